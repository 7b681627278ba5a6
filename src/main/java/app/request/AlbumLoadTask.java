/*
 * Gathers pictures, then videos, into one list and drops rows with no path or a missing file. The
 * merged list is sorted and reversed, then passed to MediaUtils to build the albums. The albums
 * are handed to the selection handler.
 */
package app.request;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.gallery.click.GallerySelectionHandler;
import app.singleton.MediaUtils;

import com.camera.function.main.selector.GalleryActivity;
import com.camera.function.main.selector.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Reads the pictures and videos from MediaStore whose files are still there, newest first, builds
 * the album list from them and hands it to the selection handler (off the UI thread).
 */
public final class AlbumLoadTask implements Runnable {
    public final GalleryActivity activity;
    public final GallerySelectionHandler handler;

    public AlbumLoadTask(GalleryActivity activity, GallerySelectionHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ArrayList<Image> images = new ArrayList<>();
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, images);
        query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, images);
        // Image itself serves as the comparator. The reverse after sorting gives the order
        // opposite to Image's comparison.
        Collections.sort(images, new Image());
        Collections.reverse(images);
        handler.onListChanged(MediaUtils.buildAlbumList(activity, images));
    }

    /**
     * The projection order fixes the column indexes read below: 0 path, 1 name, 2 date_added, 3
     * mime type, and 4 duration for videos only.
     */
    private void query(Uri uri, boolean video, ArrayList<Image> images) {
        String[] projection = video
                ? new String[]{"_data", "_display_name", "date_added", "mime_type", "duration"}
                : new String[]{"_data", "_display_name", "date_added", "mime_type"};
        // try-with-resources closes the cursor, and a null cursor skips the loop. Any exception
        // ends this query silently but keeps the rows already added, so the other query still
        // runs.
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, "date_added DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // Pictures get a duration of 0 because their projection has no fifth column.
                Image image = new Image(path, cursor.getLong(2), cursor.getString(1), video ? cursor.getLong(4) : 0);
                image.mimeType = cursor.getString(3);
                image.itemType = 1;
                images.add(image);
            }
        } catch (Exception ignored) {
        }
    }
}
