/*
 * Reads app settings and the media store for a camera gallery. The save folder comes from a shared
 * preference, and queryLatestMedia scans the newest images or videos for one stored under that
 * folder. getFileInDir builds output file paths inside the same folder, creating the folder when
 * it is missing. As a Supplier it hands out the connectivity system service. The context field
 * must be set, through the one-argument constructor, before any method is called.
 */
package app.singleton;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import app.callback.PathUtils;
import app.camera.render.ElapsedTimer;
import app.camera.render.VideoScanListener;

import app.function.Supplier;

import java.io.File;
import java.io.IOException;

public final class MediaRepository implements Supplier {
    public Context context;
    public static MediaRepository instance;

    public MediaRepository() {
    }

    public MediaRepository(Context context) {
        this.context = context;
    }

    /**
     * Returns null when read permission is not granted. From API 33 the image permission is
     * checked even for video queries.
     */
    public ElapsedTimer queryLatestMedia(boolean isVideo) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") != 0) return null;
        } else if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0) return null;

        Uri queryUri;
        String[] projection;
        String selection;
        String[] selectionArgs;
        String sortOrder;

        if (isVideo) {
            queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATA};
            selection = null;
            selectionArgs = null;
            // Newest first, with the row id breaking ties between equal timestamps.
            sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC," + MediaStore.Video.Media._ID + " DESC";
        } else {
            queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
            selection = "mime_type=? or mime_type=?";
            selectionArgs = new String[]{"image/jpeg", "image/png"};
            sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC," + MediaStore.Images.Media._ID + " DESC";
        }

        Cursor cursor = null;
        ElapsedTimer result = null;

        try {
            cursor = context.getContentResolver().query(queryUri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                // The trailing separator keeps a sibling folder that shares the same name prefix
                // from matching.
                String saveDirPath = getSaveDirectory().getAbsolutePath() + File.separator;
                boolean matched = false;
                do {
                    String filePath = cursor.getString(2);
                    boolean inSaveDir = saveDirPath == null || (filePath != null && filePath.contains(saveDirPath));
                    if (inSaveDir) {
                        long dateTaken = cursor.getLong(1);
                        // 172800000 ms is 48 hours, so rows dated more than two days ahead of the
                        // clock are passed over.
                        boolean notInFuture = dateTaken <= System.currentTimeMillis() + 172800000L;
                        if (notInFuture) {
                            matched = true;
                            break;
                        }
                    }
                } while (cursor.moveToNext());
                // When no row lies in the save folder with a plausible date, the newest row
                // overall is used instead.
                if (!matched) cursor.moveToFirst();

                long id = cursor.getLong(0);
                long dateTaken = cursor.getLong(1);
                // Orientation is column 3 only in the image projection, so videos take 0.
                int rotation = isVideo ? 0 : cursor.getInt(3);
                Uri uri = ContentUris.withAppendedId(queryUri, id);
                result = new ElapsedTimer();
                // The returned ElapsedTimer carries the row id, whether it is a video, and the
                // date taken. An exception thrown while querying or reading the cursor makes the
                // method return null, and the cursor is closed either way.
                result.accumulated = id;
                result.running = isVideo;
                result.startTime = dateTaken;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public String getSaveLocationPref() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("preference_save_location", "cuji cam");
    }

    public File getSaveDirectory() {
        String saveFolder = getSaveLocationPref();
        // Drops one trailing slash, so an absolute value such as /sdcard/Pics/ becomes
        // /sdcard/Pics. A relative name like Pics resolves under the public DCIM folder.
        if (saveFolder.length() > 0 && saveFolder.lastIndexOf('/') == saveFolder.length() - 1) {
            saveFolder = saveFolder.substring(0, saveFolder.length() - 1);
        }
        return saveFolder.startsWith("/")
                ? new File(saveFolder)
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), saveFolder);
    }

    public File getFileInDir(String fileName) throws IOException {
        File dir = getSaveDirectory();
        // Only a missing folder is created. A failure of mkdirs is reported as an IOException with
        // no message.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new IOException();
            }
            if (!dir.isDirectory()) {
                MediaScannerConnection.scanFile(context,
                        new String[]{dir.getAbsolutePath()},
                        null,
                        new VideoScanListener(this));
            }
        }
        // Only the path is built here; the file itself is not created.
        return new File(PathUtils.concat(new StringBuilder().append(dir.getPath()), File.separator, fileName));
    }

    // Supplier impl
    @Override
    public Object get() {
        // Supplier result: the system connectivity service, fetched anew on each call.
        return (ConnectivityManager) context.getSystemService("connectivity");
    }
}
