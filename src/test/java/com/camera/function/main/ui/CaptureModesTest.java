/*
 * Robolectric tests of the camera screen's capture modes: video recording from the shutter on the
 * Video page and from the volume key, a burst while the shutter is held, and collage layouts that
 * merge several shots into one picture. The CountingCamera shadow replaces every takePicture call,
 * counts it and hands back one JPEG built in setUp. setUp also resets the static state that these
 * tests share with CameraActivityTest and the app's singletons. Helpers drive the shutter, reach
 * the Video page and switch off overlays, and rows and assertVideoRow read back what reached
 * MediaStore through the shadow content resolver.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.singleton.MediaUtils;
import com.cuji.cam.camera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import com.camera.function.main.selector.MediaFixtures;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureModesTest.CountingCamera.class)
public class CaptureModesTest {

    /** A camera that delivers a 64x48 JPEG and counts the shots. */
    @Implements(Camera.class)
    public static class CountingCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instances itself; setUp sets it to 0, so
         * each test counts only its own shots.
         */
        static int shots;
        /**
         * Set in setUp before any screen starts; every shot returns this same array.
         */
        static byte[] jpeg;

        /**
         * Counts the shot first and then calls the picture callback right away on the calling
         * thread, passing a null Camera; the shutter and raw callbacks are never invoked.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
            shots++;
            picture.onPictureTaken(jpeg, null);
        }
    }

    /**
     * Runs before each test, so static fields left behind by an earlier test in the same JVM
     * cannot leak into the next one.
     */
    @Before
    public void setUp() {
        new CameraActivityTest().registerCameras();
        // A blank 64x48 bitmap compressed to JPEG at quality 90 gives a real JPEG that decodes
        // back to 64x48. The collage tests' 48 and 96 pixel sizes are derived from these
        // dimensions.
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        CountingCamera.jpeg = out.toByteArray();
        // Resets the shot count, the stopped flag that toVideoPage asserts on, and
        // MediaUtils.retryCount.
        CountingCamera.shots = 0;
        CameraApplication.stopped = false;
        MediaUtils.retryCount = 2;
    }

    static void touch(CameraActivity activity, int action) {
        CameraActivityTest.touchShutter(activity, action);
    }

    /**
     * Sends down and then up with no idle between them. A single call to touch with ACTION_DOWN
     * alone is what starts the burst in holdingTheShutterTakesABurstUntilRelease.
     */
    static void tap(CameraActivity activity) {
        touch(activity, MotionEvent.ACTION_DOWN);
        touch(activity, MotionEvent.ACTION_UP);
    }

    @Test
    public void shutterInRecordModeRecordsAndRegistersTheVideo() throws Exception {
        // The overlay preferences are written before toVideoPage starts the screen.
        noOverlays();
        CameraActivity activity = toVideoPage();
        tap(activity);
        CameraActivityTest.idle(3);
        assertTrue(activity.recording);
        // With no overlays, the recording runs through the renderer's mediaRecorder. The
        // fresh-install test checks videoWriter instead.
        assertNotNull(activity.renderer.mediaRecorder);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_video_time).getVisibility());
        // Read while recording, so that assertVideoRow can later compare it with the path stored
        // in MediaStore.
        String path = activity.renderer.videoPath;
        assertTrue(path, path.endsWith(".mp4"));
        // The stop checks read the wall clock: shorter takes are stopped later
        Thread.sleep(1300);
        tap(activity);
        CameraActivityTest.idle(1);
        assertFalse(activity.recording);
        // Stopping leaves the recorder field null again.
        assertNull(activity.renderer.mediaRecorder);
        assertVideoRow(activity, path);
    }

    /** A started screen with the microphone allowed, brought by two swipes to the right to the Video page, whose shutter records. */
    static CameraActivity toVideoPage() {
        // Microphone permission is granted only after the screen has started.
        CameraActivity activity = CameraActivityTest.start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Runs exactly twice (page 2, then page 1), one swipe per page.
        for (int page = 2; page > 0; page--) {
            MediaUtils.lastTime = 0;
            CameraActivityTest.swipe(activity, 50, 250);
        }
        // setUp cleared this flag, so a true value here shows the swipes changed it.
        assertTrue(CameraApplication.stopped);
        return activity;
    }

    /** On a fresh install the default dust and light leak send the recording to the GL encoder: its clip opens in the save folder. */
    @Test
    public void freshInstallRecordingOpensItsClipInTheSaveFolder() throws Exception {
        // noOverlays is not called, so the particle and lighter preferences keep their defaults.
        CameraActivity activity = toVideoPage();
        tap(activity);
        CameraActivityTest.idle(3);
        assertTrue(activity.recording);
        // In this case videoWriter is set, not the mediaRecorder checked by the other recording
        // test.
        assertNotNull(activity.renderer.videoWriter);
        File clip = new File(activity.renderer.videoPath);
        // The clip file exists while recording is still going on, and its parent must be the
        // repository's save directory.
        assertTrue(clip.exists());
        assertEquals(activity.mediaRepository.getSaveDirectory(), clip.getParentFile());
        // The same 1.3 second wait as in the shutter test, before the second tap stops the
        // recording.
        Thread.sleep(1300);
        tap(activity);
        CameraActivityTest.idle(1);
        assertFalse(activity.recording);
    }

    /** No dust or light leak: the camera's MediaRecorder records (with one the GL encoder does, which needs a device). */
    static void noOverlays() {
        // Both overlay preferences are stored as the string "0", and apply() writes them before
        // the screen reads them.
        CameraActivityTest.prefs().edit().putString("preference_particle", "0").putString("preference_lighter", "0").apply();
    }

    /** The path is registered with MediaStore on a worker thread. */
    static void assertVideoRow(CameraActivity activity, String path) throws InterruptedException {
        // The application context's resolver is the one whose shadow records the insert
        // statements.
        ContentResolver resolver = activity.getApplicationContext().getContentResolver();
        // Polls at most 50 times, 100 ms apart (about 5 seconds), and stops as soon as any insert
        // is recorded. If nothing arrives, get(0) below fails with an index error.
        for (int i = 0; i < 50 && shadowOf(resolver).getInsertStatements().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Only the first recorded insert is checked: its URI must be the video collection and its
        // _data column must hold the path.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, shadowOf(resolver).getInsertStatements().get(0).getUri());
        assertEquals(path, shadowOf(resolver).getInsertStatements().get(0).getContentValues().getAsString("_data"));
    }

    @Test
    public void volumeKeySetToRecordStartsAndStopsARecordingInAPhotoMode() throws Exception {
        // The volume action is stored before the screen starts, and no swipe follows, so the
        // recording starts from the photo mode.
        CameraActivityTest.prefs().edit().putString("preference_volume", "volume_record_video").apply();
        noOverlays();
        CameraActivity activity = CameraActivityTest.start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The screen opens in its 4:3 photo mode; the key goes through the window's key dispatch
        KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        activity.getWindow().getDecorView().dispatchKeyEvent(press);
        CameraActivityTest.idle(3);
        assertTrue(activity.recording);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_video_time).getVisibility());
        String path = activity.renderer.videoPath;
        Thread.sleep(1300);
        activity.getWindow().getDecorView().dispatchKeyEvent(press);
        CameraActivityTest.idle(1);
        assertFalse(activity.recording);
        // Unlike toVideoPage, the key recording does not set CameraApplication.stopped.
        assertFalse(CameraApplication.stopped);
        // After stopping, the shutter's main bitmap is the photo drawable again.
        assertEquals(R.drawable.ic_take_photo, shadowOf(activity.shutterButton.mainBitmap).getCreatedFromResId());
        // Recording by key never triggers takePicture.
        assertEquals(0, CountingCamera.shots);
        assertVideoRow(activity, path);
    }

    @Test
    public void holdingTheShutterTakesABurstUntilRelease() {
        MediaFixtures.install();
        CameraActivity activity = CameraActivityTest.start();
        // Only ACTION_DOWN is sent here. The shots are taken while the touch stays down.
        touch(activity, MotionEvent.ACTION_DOWN);
        CameraActivityTest.idle(2);
        // A snapshot of the count taken while the shutter is still held; at least two shots must
        // have fired by now.
        int shots = CountingCamera.shots;
        assertTrue("shots " + shots, shots >= 2);
        touch(activity, MotionEvent.ACTION_UP);
        CameraActivityTest.idle(2);
        // No further shot may arrive after the release.
        assertEquals(shots, CountingCamera.shots);
        assertFalse(activity.longPressCapture);
        // Each shot is kept as its own file with its own row, and no picture screen opens.
        List<String> rows = rows(activity);
        // The set size and the list size must both equal the shot count, so each shot has exactly
        // one row and no path repeats.
        assertEquals(shots, new java.util.HashSet<>(rows).size());
        assertEquals(shots, rows.size());
        for (String path : rows) {
            // Each registered file must exist and be non-empty.
            assertTrue(path, new File(path).length() > 0);
        }
        // A burst starts no other activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void collageButtonComposesTwoShotsIntoOnePicture() {
        CameraActivity activity = CameraActivityTest.start();
        // The more menu's collage item shows the layouts
        CameraActivityTest.tap(activity.moreButton);
        // Row 10 of the more list is the collage item, and the 1x2 button is tapped in the collage
        // fragment.
        CameraActivityTest.tap(CameraActivityTest.row(activity.findViewById(R.id.more_list), 10));
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
        CameraActivityTest.tap(fragment.getView().findViewById(R.id.ib_collage_1x2));
        assertTrue(activity.findViewById(R.id.ib_auto_collage).isShown());
        View indicator = activity.findViewById(R.id.rl_collage_indicator);
        // The collage indicator must be shown and lie vertically inside the decor view: its top is
        // at least 0 and its bottom is no lower than the window height.
        int[] at = new int[2];
        indicator.getLocationInWindow(at);
        assertTrue(indicator.isShown() && at[1] >= 0 && at[1] + indicator.getHeight() <= activity.getWindow().getDecorView().getHeight());
        tap(activity);
        CameraActivityTest.idle(1);
        // The next tap comes a second later (the shutter drops faster repeats)
        app.camera.render.RenderUtils.lastTapTime = 0;
        tap(activity);
        CameraActivityTest.idle(1);
        // Two taps produce two shots, the number the 1x2 layout needs.
        assertEquals(2, CountingCamera.shots);
        // 1x2: two half-width strips on a square canvas as tall as a shot
        Bitmap saved = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "temp.jpg").getPath());
        // A 64x48 shot gives a 48-pixel-tall canvas, and square means it is 48 wide too, which
        // makes each strip 24 pixels wide.
        assertEquals(48, saved.getWidth());
        assertEquals(48, saved.getHeight());
    }

    /** The paths of the picture rows in MediaStore. */
    static List<String> rows(android.content.Context context) {
        // Queries only the _data column of the image collection with no selection, so every image
        // row is returned in the resolver's order. The cursor is closed by the try-with-resources
        // block.
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    @Test
    public void twoByTwoCollageOfLandscapeShotsSavesOnePictureIntoTheAppsDcimFolder() {
        MediaFixtures.install();
        CameraActivity activity = CameraActivityTest.start();
        // The fragment is looked up before the menu opens; only its view is used once the collage
        // row has been tapped.
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
        // The more menu's collage row opens the collage panel.
        CameraActivityTest.tap(activity.moreButton);
        CameraActivityTest.tap(CameraActivityTest.row(activity.findViewById(R.id.more_list), 10));
        CameraActivityTest.tap(fragment.getView().findViewById(R.id.ib_collage_2x2));
        // Four taps, each preceded by zeroing lastTapTime so that the shutter does not drop it as
        // a fast repeat.
        for (int i = 0; i < 4; i++) {
            app.camera.render.RenderUtils.lastTapTime = 0;
            tap(activity);
            CameraActivityTest.idle(1);
        }
        assertEquals(4, CountingCamera.shots);
        // Four 48x48 squares of the 64x48 shots
        List<String> rows = rows(activity);
        // The whole 2x2 collage is saved as one row, unlike a burst, which saves one row per shot.
        assertEquals(1, rows.size());
        File saved = new File(rows.get(0));
        // The check compares the parent folder together with its own parent, so the file must sit
        // in that exact two-level folder.
        assertEquals("DCIM/cuji cam", saved.getParentFile().getParentFile().getName() + "/" + saved.getParentFile().getName());
        // Two 48x48 squares side by side make the width 96.
        assertEquals(96, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }
}
