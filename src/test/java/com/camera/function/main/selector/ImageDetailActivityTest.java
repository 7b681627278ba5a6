/*
 * Robolectric tests of the full-screen pager that the gallery opens, fed by the static
 * SelectedImageHolder path list. A video and two pictures are set up newest first, and open builds
 * the screen at a chosen position as the gallery would. Tests cover delete with confirmation,
 * share targets, favourite, info and edit on the page actually shown, the video card's player, and
 * how double-tap zoom and swiping interact. The touch helper sends real touch sequences through
 * the window so the pager and zoom see genuine gestures.
 */
package com.camera.function.main.selector;

import static com.camera.function.main.ui.CameraActivityTest.tap;
import static com.camera.function.main.ui.CameraActivityTest.tapInWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import albumdata.SelectedImageHolder;
import favorite.FavoriteList;

import com.camera.function.edit.EditActivity;
import com.cuji.cam.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {
    private Application app;
    private File first;
    private File second;
    private File video;

    @Before
    public void putMedia() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MediaFixtures.install();
        FavoriteList.images.clear();
        first = MediaFixtures.putImage(app, "cuji cam", "a.jpg", 1_700_000_000L);
        second = MediaFixtures.putImage(app, "cuji cam", "b.jpg", 1_700_100_000L);
        video = MediaFixtures.putVideo(app, "cuji cam", "v.mp4", 1_700_200_000L, 3000);
        // The holder is static and the activity reads its pages from it, so each test sets a fresh
        // list in newest-first order: video, b, a.
        SelectedImageHolder.paths = new ArrayList<>(Arrays.asList(video.getPath(), second.getPath(), first.getPath()));
    }

    private ImageDetailActivity open(int position) {
        Intent intent = new Intent(app, ImageDetailActivity.class)
                .putExtra("select_image_from_where", "select_image_from_gallery").putExtra("select_position", position);
        return Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
    }

    @Test
    public void deleteAsksThenRemovesFileRowAndPage() {
        // Position 1 is b.jpg.
        ImageDetailActivity detail = open(1);
        tap(detail.findViewById(R.id.delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_photo), ((TextView) dialog.findViewById(R.id.delete_msg)).getText().toString());
        tap(dialog.findViewById(R.id.delete));
        // Deleting removes both the file and its Images row.
        assertFalse(second.exists());
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{second.getPath()}, null)) {
            assertEquals(0, rows.getCount());
        }
        // The deleted path is dropped from imagePaths and the rest keep their order, so a slides
        // into position 1.
        assertEquals(Arrays.asList(video.getPath(), first.getPath()), detail.imagePaths);
        assertTrue(detail.imageDeleted);
        // The next photo moved into the page: edit opens it.
        tap(detail.findViewById(R.id.edit));
        assertEquals(first.getPath(), shadowOf(detail).getNextStartedActivity().getStringExtra("file_path"));
    }

    @Test
    public void shareFavouriteInfoAndEditWorkOnThePictureShown() {
        // A swipe brings the picture on: the actions take the page shown, not the one opened.
        ImageDetailActivity detail = open(1);
        // A swipe from page 1 (b) lands on page 2 (a), which all the actions below must use.
        swipeLeft(detail);
        assertEquals(2, detail.snapHelper.currentPosition);
        // Share opens the bar of share targets; its close button hides it again.
        tap(detail.findViewById(R.id.share));
        // Each app's button (its name on it) sends the picture to that app.
        int[] apps = {R.id.share_facebook, R.id.share_instagram, R.id.share_twitter, R.id.share_whatsapp};
        // Packages are in the same order as the button ids, so index i pairs a button with its
        // target app.
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.twitter.android", "com.whatsapp"};
        for (int i = 0; i < apps.length; i++) {
            // Resets the click time before each button so quick repeated taps are not turned away.
            detail.lastClickTime = 0;
            tapInWindow(detail.findViewById(apps[i]));
            Intent toApp = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], toApp.getPackage());
            assertEquals("image/*", toApp.getType());
        }
        detail.lastClickTime = 0;
        tap(detail.findViewById(R.id.share_more));
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared picture goes out as a MediaStore images content URI, not a file path.
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        detail.lastClickTime = 0;
        tap(detail.findViewById(R.id.share_close));
        // Hiding the share bar is not instant, so the looper runs for a second before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(detail.mySnackbar.isShown());

        detail.lastClickTime = 0;
        tap(detail.favoriteIcon);
        // The favourite is the shown page a, not b, which the screen was opened on.
        assertEquals(first.getPath(), FavoriteList.images.get(0).path);
        assertTrue(detail.favorited);

        detail.lastClickTime = 0;
        tap(detail.findViewById(R.id.detail));
        Dialog info = ShadowDialog.getLatestDialog();
        // The info title shows "a" for a.jpg, without the extension.
        assertEquals(app.getString(R.string.image_title) + ": a", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.path)).getText().toString().endsWith(first.getPath()));

        tap(detail.findViewById(R.id.edit));
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(first.getPath(), edit.getStringExtra("file_path"));
    }

    @Test
    public void videoCardOpensThePlayer() {
        ImageDetailActivity detail = open(0);
        // Position 0 is the video, and its card holds the play icon.
        tapInWindow(detail.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_icon));
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("saved_media_file"));
    }

    /**
     * Counts the rows in the given MediaStore table whose _data column equals the file's path.
     */
    private int rows(Uri table, File file) {
        try (Cursor rows = app.getContentResolver().query(table, null, "_data=?", new String[]{file.getPath()}, null)) {
            return rows.getCount();
        }
    }

    /** Touches the pager through the window at its centre row: x from, then to, over the given ms. */
    private static void touch(ImageDetailActivity detail, float fromX, float toX, long millis) {
        View window = detail.getWindow().getDecorView();
        int[] at = new int[2];
        // Touch positions are in window coordinates, so the pager's window offset is added to the
        // fractions of its width.
        detail.recyclerView.getLocationInWindow(at);
        float width = detail.recyclerView.getWidth();
        float y = at[1] + detail.recyclerView.getHeight() / 2f;
        // Every event shares this down time, and their event times count up from it.
        long start = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, at[0] + width * fromX, y, 0));
        // A stationary touch (fromX == toX) sends no moves, only down and up. Otherwise ten moves
        // step x evenly to toX. Their times are millis*i/11, so with 120 ms the last move comes at
        // 109 ms, before the up at 120.
        for (int i = 1; i <= 10 && fromX != toX; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(start, start + millis * i / 11, MotionEvent.ACTION_MOVE,
                    at[0] + width * (fromX + (toX - fromX) * i / 10), y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_UP, at[0] + width * toX, y, 0));
    }

    private static void swipeLeft(ImageDetailActivity detail) {
        // From 90% to 10% of the width in 120 ms, a quick leftward fling toward the next page. Two
        // idle seconds let the scroll settle before positions are read.
        touch(detail, 0.9f, 0.1f, 120);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static void doubleTap(ImageDetailActivity detail) {
        // Two stationary 40 ms taps, 100 ms apart, count as a double tap. The final two-second
        // idle lets any zoom animation finish.
        touch(detail, 0.5f, 0.5f, 40);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(detail, 0.5f, 0.5f, 40);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void deletingAVideoRemovesItsVideoRowAndWritesNoPictureRow() {
        ImageDetailActivity detail = open(0);
        tap(detail.findViewById(R.id.delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete));
        assertFalse(video.exists());
        assertEquals(0, rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video));
        // The video had only a Video row, and deleting it must not write a row into the Images
        // table either.
        assertEquals(0, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, video));
    }

    @Test
    public void aPictureShownAgainAfterTheVideoBesideItStillZooms() {
        ImageDetailActivity detail = open(1);
        // Swipes right from b to the video, then back to b, so b's page is shown again after
        // leaving it.
        touch(detail, 0.1f, 0.9f, 120);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        swipeLeft(detail);
        assertEquals(1, detail.layoutManager.findFirstVisibleItemPosition());
        doubleTap(detail);
        // Zooming turns paging off, so scrollEnabled false shows the returned picture still zooms.
        assertFalse(detail.recyclerView.scrollEnabled);
    }

    @Test
    public void aDoubleTapZoomStopsPagingUntilADoubleTapZoomsBackOut() {
        ImageDetailActivity detail = open(1);
        doubleTap(detail);
        assertFalse(detail.recyclerView.scrollEnabled);
        swipeLeft(detail);
        // While zoomed, the swipe does not change the page.
        assertEquals(1, detail.layoutManager.findFirstVisibleItemPosition());
        // The test does not fix how many double taps return the picture to its unzoomed scale, so
        // it repeats up to ten until paging is back on.
        for (int i = 0; i < 10 && !detail.recyclerView.scrollEnabled; i++) {
            doubleTap(detail);
        }
        assertTrue(detail.recyclerView.scrollEnabled);
    }
}
