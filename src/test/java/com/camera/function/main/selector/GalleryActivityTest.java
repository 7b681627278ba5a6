/*
 * Robolectric tests of the gallery screen against a test MediaStore provider and real files. Each
 * test first puts three pictures in two DCIM folders, dated about a day apart. The gallery loads
 * them in the background, groups them by day with a header row before each day, and lists the
 * favourites album, all pictures and each folder. Tests cover opening an album and a picture,
 * selecting all to favourite and share, reloading after a file is removed from disk, and returning
 * from a delete in the detail screen. openGallery, albumNames and reloadAndWait wrap the waiting
 * that background loads need.
 */
package com.camera.function.main.selector;

import static com.camera.function.main.ui.CameraActivityTest.row;
import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import album.AlbumItem;
import albumdata.SelectedImageHolder;
import database.FavoriteDbHelper;
import favorite.FavoriteList;

import com.camera.function.main.selector.adapter.ProductionImageAdapter;
import com.camera.function.main.selector.entry.Image;
import com.cuji.cam.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private Application app;
    private File first;
    private File second;
    private File other;

    @Before
    public void putMedia() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The provider must be installed before any insert, and the read permission granted before
        // the gallery queries it.
        MediaFixtures.install();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // FavoriteList.images is static and outlives a test, so it is emptied to start clean.
        FavoriteList.images.clear();
        // date_added is in seconds. a is oldest (1_700_000_000), then c (+100_000 s, over a day
        // later), then b (+200_000 s), so each picture falls on its own day.
        first = MediaFixtures.putImage(app, "cuji cam", "a.jpg", 1_700_000_000L);
        second = MediaFixtures.putImage(app, "cuji cam", "b.jpg", 1_700_200_000L);
        other = MediaFixtures.putImage(app, "Other", "c.jpg", 1_700_100_000L);
    }

    private GalleryActivity openGallery() throws InterruptedException {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The load runs off the main thread and posts back, so this polls and idles the looper
        // until rows appear. waitFor gives up quietly after its tries, and the asserts that follow
        // then report the failure.
        MediaFixtures.waitFor(() -> gallery.adapter.getItemCount() > 0);
        return gallery;
    }

    @Test
    public void albumsLoadFromMediaStoreAndAPictureOpensInDetail() throws Exception {
        GalleryActivity gallery = openGallery();
        ArrayList<String> names = new ArrayList<>();
        for (Object album : gallery.albumList) {
            names.add(((AlbumItem) album).name);
        }
        // The first two album entries are the favourites album and all pictures, followed by the
        // folders.
        assertEquals(app.getString(R.string.my_favorite), names.get(0));
        assertEquals(app.getString(R.string.all_pictures), names.get(1));
        assertTrue(names.contains("cuji cam") && names.contains("Other"));
        // Three days, newest first: a header then the picture of that day.
        assertEquals(6, gallery.adapter.getItemCount());
        assertEquals(0, ((Image) gallery.adapter.images.get(0)).itemType);
        assertEquals(second.getPath(), ((Image) gallery.adapter.images.get(1)).path);

        // Choose the "cuji cam" album on the albums page, then tap its newest picture.
        tap(row(gallery.folderListView, names.indexOf("cuji cam")));
        // Only a and b are in "cuji cam", so the album shows two headers and two pictures, four
        // rows.
        MediaFixtures.waitFor(() -> gallery.adapter.getItemCount() == 4);
        assertTrue(gallery.isAlbumOpened);
        // The grid shows the picture's thumbnail.
        View picture = row(gallery.recyclerView, 1);
        android.widget.ImageView thumbnail = ((ProductionImageAdapter.ViewHolder) gallery.recyclerView.getChildViewHolder(picture)).imageView;
        // The thumbnail is decoded asynchronously, so the test waits for a drawable before
        // checking it.
        MediaFixtures.waitFor(() -> thumbnail.getDrawable() != null);
        assertTrue(thumbnail.getDrawable() != null);
        tap(picture);
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // select_position is 0 although the tapped row is 1. The position counts only media and
        // leaves out header rows.
        assertEquals(0, detail.getIntExtra("select_position", -1));
        // The static holder receives the album's paths newest first, which the detail screen pages
        // through.
        assertEquals(second.getPath(), SelectedImageHolder.paths.get(0));
        assertEquals(first.getPath(), SelectedImageHolder.paths.get(1));
    }

    @Test
    public void selectAllThenFavouriteAndShareSeveral() throws Exception {
        // The video is newest of all, a fourth day, so select all picks four items.
        File video = MediaFixtures.putVideo(app, "cuji cam", "v.mp4", 1_700_300_000L, 3000);
        GalleryActivity gallery = openGallery();
        tap(gallery.topRightButton);
        assertEquals(4, gallery.adapter.selectedImages.size());
        assertEquals(View.VISIBLE, gallery.shareButton.getVisibility());
        // The count text starts with the number of selected items, so four items gives "4 ".
        assertTrue(gallery.selectedCountText.getText().toString().startsWith("4 "));
        assertEquals(View.VISIBLE, gallery.selectedCountText.getVisibility());

        tap(gallery.favoriteButton);
        assertEquals(4, FavoriteList.images.size());
        // Favouriting clears the selection, which is why select all is tapped again before the
        // next action.
        assertTrue(gallery.adapter.selectedImages.isEmpty());
        // Favouriting the same set again adds no rows.
        gallery.lastClickTime = 0;
        tap(gallery.topRightButton);
        tap(gallery.favoriteButton);
        // The favourites table is queried directly, so a duplicate insert would be counted even if
        // the in-memory list skipped it.
        try (Cursor rows = FavoriteDbHelper.getInstance(app).getReadableDatabase()
                .query("favorite_table", null, null, null, null, null, null)) {
            assertEquals(4, rows.getCount());
        }

        gallery.lastClickTime = 0;
        tap(gallery.topRightButton);
        tap(gallery.shareButton);
        // Share starts a chooser, and the real ACTION_SEND_MULTIPLE intent rides in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(4, streams.size());
        // The video's stream is a FileProvider URI built under the app's fileprovider authority.
        assertTrue(streams.contains(FileProvider.getUriForFile(app, "com.cuji.cam.camera.fileprovider", video)));
        assertFalse(gallery.adapter.multiPickMode);
    }

    private static ArrayList<String> albumNames(GalleryActivity gallery) {
        ArrayList<String> names = new ArrayList<>();
        for (Object album : gallery.albumList) {
            names.add(((AlbumItem) album).name);
        }
        return names;
    }

    /**
     * Keeps the adapter's list object, runs the reload, then waits until the adapter holds a
     * different list. This works only because a reload replaces the list rather than changing it
     * in place.
     */
    private static void reloadAndWait(GalleryActivity gallery, Runnable reload) throws InterruptedException {
        List<Image> before = gallery.adapter.images;
        reload.run();
        MediaFixtures.waitFor(() -> gallery.adapter.images != before);
    }

    @Test
    public void aReloadListsAVideoOnceAndNoFileDeletedBehindTheAppsBack() throws Exception {
        File video = MediaFixtures.putVideo(app, "cuji cam", "v.mp4", 1_700_300_000L, 3000);
        // c.jpg's file is deleted while its MediaStore row stays, so the reload must check the
        // files themselves.
        other.delete();
        GalleryActivity gallery = openGallery();
        // The reload is triggered by the app's own broadcast action, limited to this package.
        reloadAndWait(gallery, () -> gallery.sendBroadcast(new Intent("reload_image_from_sdcard").setPackage(app.getPackageName())));
        // Three days, each a header then its one item: the video, then b.jpg and a.jpg.
        assertEquals(6, gallery.adapter.getItemCount());
        assertEquals(video.getPath(), ((Image) gallery.adapter.images.get(1)).path);
        // "Other" held only c.jpg, so with that file gone the folder disappears from the albums.
        assertFalse(albumNames(gallery).contains("Other"));
    }

    @Test
    public void afterADeleteInDetailAndBackTheOpenAlbumStaysShown() throws Exception {
        GalleryActivity gallery = openGallery();
        ArrayList<String> names = albumNames(gallery);
        tap(row(gallery.folderListView, names.indexOf("cuji cam")));
        MediaFixtures.waitFor(() -> gallery.adapter.getItemCount() == 4);
        // Row 1 of the open album is b, its newest picture.
        tap(row(gallery.recyclerView, 1));
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        tap(detail.findViewById(R.id.delete));
        // The delete button opens a confirm dialog, and its own delete button does the deleting.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete));
        // Resets the detail screen's click time so the back tap below is not turned away.
        detail.lastClickTime = 0;
        // Going back triggers a new load in the gallery, so the test waits for the list to be
        // replaced.
        reloadAndWait(gallery, () -> tap(detail.findViewById(R.id.back)));
        assertEquals("cuji cam", gallery.titleText.getText().toString());
        // Only a is left in the album, so one header plus one picture gives two rows; the title
        // still names the album.
        assertEquals(2, gallery.adapter.getItemCount());
        assertEquals(first.getPath(), ((Image) gallery.adapter.images.get(1)).path);
    }
}
