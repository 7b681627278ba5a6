package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.singleton.MediaUtils;

import com.cuji.cam.camera.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void registerCameras() {
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, rear);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // The tap guard (RenderUtils.isRapidRepeat) keeps the last tap in static fields on the wall
        // clock: a test's first tap is not a repeat of the previous test's last one.
        app.camera.render.RenderUtils.lastTapTime = 0L;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static CameraActivity start() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void previewOpensWithSavedRatio() {
        prefs().edit().putString("preference_ratio", "3").apply();
        CameraActivity activity = start();
        assertEquals(1, CameraActivity.ratioMode);
        assertTrue(activity.focusManager.cameraManager.running);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertOverlaysCover(activity, MediaUtils.dpToPx(35), width);
        // The camera screen starts the app's services.
        java.util.List<String> started = new java.util.ArrayList<>();
        for (android.content.Intent intent; (intent = shadowOf(activity).getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getShortClassName());
        }
        assertTrue(started.toString(), started.containsAll(java.util.Arrays.asList(
                "com.camera.function.main.service.LocalIntentService", "com.camera.function.main.service.NotificationService",
                "com.camera.function.main.service.VersionUpdateService", "com.dramenia.FeedbackGetFeedBackService")));
    }

    @Test
    public void gridAndTimerButtonsCycleTheirSettings() {
        CameraActivity activity = start();
        touch(activity.gridButton);
        assertEquals("preference_grid_3x3", prefs().getString("preference_grid", ""));
        touch(activity.gridButton);
        assertEquals("preference_grid_none", prefs().getString("preference_grid", ""));
        touch(activity.timerButton);
        assertEquals("3", prefs().getString("preference_timer", ""));
        touch(activity.timerButton);
        assertEquals("10", prefs().getString("preference_timer", ""));
        touch(activity.timerButton);
        assertEquals("0", prefs().getString("preference_timer", ""));
    }

    @Test
    public void ratioButtonCyclesFourThreeSquareFull() {
        CameraActivity activity = start();
        activity.renderer.onSurfaceChanged(null, 720, 1280);
        touch(activity.ratioIcon);
        // The change runs under the switch's freeze-frame mask, and the camera stays the one in use
        activity.renderer.runCommands(activity.renderer.commandQueue);
        assertEquals(View.VISIBLE, activity.switchMask.getVisibility());
        idle(2);
        assertEquals("3", prefs().getString("preference_ratio", ""));
        assertEquals(View.GONE, activity.switchMask.getVisibility());
        assertFalse(activity.renderer.isFrontCamera);
        // The dust and light leak cover CameraTask 7's square 35 dp down, then the whole display
        android.util.DisplayMetrics display = activity.getResources().getDisplayMetrics();
        assertOverlaysCover(activity, MediaUtils.dpToPx(35), display.widthPixels);
        touch(activity.ratioIcon);
        idle(1);
        assertEquals("4", prefs().getString("preference_ratio", ""));
        assertOverlaysCover(activity, 0, display.heightPixels);
        touch(activity.ratioIcon);
        idle(1);
        assertEquals("2", prefs().getString("preference_ratio", ""));
    }

    /** The dust and light-leak images lie on the preview's full width from top, height high. */
    static void assertOverlaysCover(CameraActivity activity, int top, int height) {
        idle(1);
        int[] preview = new int[2];
        activity.findViewById(R.id.preview).getLocationInWindow(preview);
        for (View image : new View[]{activity.dustImage, activity.lightLeakImage}) {
            int[] at = new int[2];
            image.getLocationInWindow(at);
            assertTrue(image.isShown());
            assertEquals(new Rect(0, top, activity.getResources().getDisplayMetrics().widthPixels, top + height),
                    new Rect(at[0] - preview[0], at[1] - preview[1], at[0] - preview[0] + image.getWidth(), at[1] - preview[1] + image.getHeight()));
        }
    }

    @Test
    public void nextStartShowsTheKeptExposureAndRatio() {
        CameraActivity first = start();
        touch(first.ratioIcon);
        idle(1);
        com.camera.function.edit.EditActivityTest.slide(first.exposureBar, first.exposureBar.getMax() * 3 / 4);
        int kept = first.exposureBar.getProgress();
        int compensation = first.focusManager.cameraManager.camera.getParameters().getExposureCompensation();
        first.finish();

        CameraActivity next = start();
        assertEquals(compensation, next.focusManager.cameraManager.camera.getParameters().getExposureCompensation());
        assertEquals(kept, next.exposureBar.getProgress());
        assertEquals(R.drawable.ic_ratio_1_1, shadowOf(next.ratioIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsButtonOpensSettings() {
        CameraActivity activity = start();
        touch(activity.settingsView);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void idleScreenSleepsAndWakesOnTouch() {
        CameraActivity activity = start();
        // The last touch was 90 s ago (the idle check reads the wall clock)
        activity.lastActiveTime -= 90_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(View.VISIBLE, activity.sleepView.getVisibility());
        assertFalse(activity.focusManager.cameraManager.running);
        activity.findViewById(R.id.preview).getRootView().dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
        assertEquals(View.GONE, activity.sleepView.getVisibility());
        assertTrue(activity.focusManager.cameraManager.running);
    }

    @Test
    public void idleCheckComesBackAfterATouch() {
        CameraActivity activity = start();
        View root = activity.findViewById(R.id.preview).getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 400, 0));
        // The first check finds the touch recent; the next one, 90 s after it, finds the screen idle
        idle(86);
        activity.lastActiveTime -= 90_000;
        idle(86);
        assertEquals(View.VISIBLE, activity.sleepView.getVisibility());
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The GL thread does not run under Robolectric: its queued commands are run here. */
    static void drawFrame(CameraActivity activity) {
        activity.renderer.runCommands(activity.renderer.commandQueue);
        idle(2);
    }

    /** A finger on the view's centre, dispatched to its window there (the whole view shows), with no time passing. */
    static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void switchCamera(CameraActivity activity) {
        activity.renderer.onSurfaceChanged(null, 720, 1280);
        // A finger on the switch button, at the end of the shutter's row, reaches the button
        touch(activity.switchCameraButton);
        idle(1);
        drawFrame(activity);
        drawFrame(activity);
    }

    @Test
    public void aResizedScreenLaysThePreviewOutAgain() {
        MediaUtils.retryCount = 2;
        CameraActivity activity = start();
        RuntimeEnvironment.setQualifiers("+land");
        activity.getWindow().getDecorView().requestLayout();
        idle(1);
        View preview = activity.findViewById(R.id.preview);
        assertEquals(app.camera.render.RenderUtils.getScreenHeight() * 4 / 3, preview.getLayoutParams().width);
    }

    @Test
    public void switchButtonOpensTheOtherCamera() {
        CameraActivity activity = start();
        switchCamera(activity);
        assertTrue(activity.renderer.isFrontCamera);
        assertEquals(1, activity.focusManager.cameraManager.cameraId);
        assertEquals(View.GONE, activity.switchMask.getVisibility());
        assertEquals("default_front_camera", prefs().getString("preference_default_camera", ""));
    }

    @Test
    public void flashButtonsCycleTheirModes() {
        // A device with a flash: the flash button takes taps
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraActivity activity = start();
        touch(activity.flashButton);
        assertEquals("flash_auto", prefs().getString("preference_flash", ""));
        assertEquals("auto", activity.focusManager.cameraManager.camera.getParameters().getFlashMode());
        // The front flash button shows with the front camera
        switchCamera(activity);
        touch(activity.frontFlashButton);
        assertEquals("front_flash_on", prefs().getString("preference_front_flash", ""));
        touch(activity.frontFlashButton);
        assertEquals("front_led_on", prefs().getString("preference_front_flash", ""));
        assertEquals(View.VISIBLE, activity.exposureBar.getVisibility());
    }

    /** A camera that hands its picture over when the test delivers it, as a device does some time after the call. */
    @Implements(Camera.class)
    public static class SlowCamera extends ShadowCamera {
        static Camera.PictureCallback picture;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
            SlowCamera.picture = picture;
        }
    }

    @Test
    @Config(shadows = SlowCamera.class)
    public void frontFlashKeepsTheScreenWhiteUntilThePictureIsTaken() {
        CameraActivity activity = start();
        switchCamera(activity);
        touch(activity.frontFlashButton);
        assertEquals("front_flash_on", prefs().getString("preference_front_flash", ""));
        CaptureModesTest.tap(activity);
        assertEquals(View.VISIBLE, activity.screenFlashView.getVisibility());
        idle(1);
        // The camera has been asked for the picture and has not delivered it yet
        assertTrue(SlowCamera.picture != null);
        assertEquals(View.VISIBLE, activity.screenFlashView.getVisibility());
        SlowCamera.picture.onPictureTaken(new byte[0], null);
        idle(1);
        assertEquals(View.GONE, activity.screenFlashView.getVisibility());
    }

    @Test
    public void freshStartShowsTheDustAndLightLeakTheShotGets() {
        CameraActivity activity = start();
        // CameraRenderer.saveWithEffects blends dust 9 and light leak 16 at opacity 30 when none is chosen
        assertTrue(activity.dustImage.isShown() && activity.lightLeakImage.isShown());
        assertEquals(activity.renderer.dustResIds[9], shadowOf(activity.dustImage.getDrawable()).getCreatedFromResId());
        assertEquals(activity.renderer.frameResIds[16], shadowOf(activity.lightLeakImage.getDrawable()).getCreatedFromResId());
        assertEquals(0.3f, activity.dustImage.getAlpha(), 1e-4f);
        assertEquals(0.3f, activity.lightLeakImage.getAlpha(), 1e-4f);
        assertEquals(R.drawable.ic_pot_dust_on, shadowOf(activity.dustButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_light_lake_on, shadowOf(activity.lightLeakButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void exposureBarAndLockReachTheCamera() {
        CameraActivity activity = start();
        Camera camera = activity.focusManager.cameraManager.camera;
        com.camera.function.edit.EditActivityTest.slide(activity.exposureBar, activity.exposureBar.getMax());
        assertEquals(camera.getParameters().getMaxExposureCompensation(), camera.getParameters().getExposureCompensation());
        touch(activity.exposureLockButton);
        assertTrue(activity.exposureLockButton.isSelected());
        assertEquals(View.INVISIBLE, activity.exposureBar.getVisibility());
        // A camera that supports it gets the auto-exposure lock
        assertEquals(camera.getParameters().isAutoExposureLockSupported(), camera.getParameters().getAutoExposureLock());
    }

    @Test
    public void shutterTakesAPictureAfterTheSelfTimer() {
        prefs().edit().putString("preference_timer", "3").apply();
        CameraActivity activity = start();
        CaptureModesTest.tap(activity);
        assertEquals(View.VISIBLE, activity.countdownView.getVisibility());
        idle(4);
        assertEquals(View.GONE, activity.countdownView.getVisibility());
        assertTrue(activity.isCapturing);
    }

    static void swipe(CameraActivity activity, float fromX, float toX) {
        drag(activity.getWindow().getDecorView(), activity.topBar.getBottom() + 100, fromX, toX);
    }

    /** A finger dragged sideways across a shown view, at its middle. */
    public static void drag(View view, float fromX, float toX) {
        idle(1);
        assertTrue(view.isShown() && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        drag(view.getRootView(), at[1] + view.getHeight() / 2f, fromX, toX);
    }

    /** A finger dragged sideways at y, dispatched to the window. */
    public static void drag(View window, float y, float fromX, float toX) {
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 220, MotionEvent.ACTION_UP, toX, y, 0));
        idle(2);
    }

    @Test
    public void swipingThePreviewChangesTheMode() {
        CameraActivity activity = start();
        MediaUtils.retryCount = 2;
        MediaUtils.lastTime = 0;
        swipe(activity, 250, 50);
        assertEquals(3, MediaUtils.retryCount);
        assertEquals(1.0f, CameraActivity.previewRatio, 0.001f);
        assertTrue(activity.indicatorView.indicatorScroller.getChildAt(3).isSelected());
        // Back to the first page: it is labelled after the mode it runs, video (the shutter records)
        for (int page = 3; page > 0; page--) {
            MediaUtils.lastTime = 0;
            swipe(activity, 50, 250);
        }
        assertEquals(0, MediaUtils.retryCount);
        assertTrue(CameraApplication.stopped);
        assertEquals("Video", ((android.widget.TextView) activity.indicatorView.indicatorScroller.getChildAt(0)).getText().toString());
        // The mode is static state: the next test starts in the photo mode
        MediaUtils.retryCount = 2;
        CameraApplication.stopped = false;
    }

    @Test
    public void tapOnThePreviewStartsFocusThere() {
        CameraActivity activity = start();
        float y = activity.topBar.getBottom() + 100;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 120, y, 0));
        // 3 is the idle state; a tap leaves it for a running (0) or set (1) focus
        assertNotEquals(3, activity.focusManager.focusState);
    }

    /** Two fingers spread apart around the middle of the 320-px screen, at y. */
    static MotionEvent twoFingers(int action, long time, float spread, float y) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[0].id = 0;
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 160 - spread;
        coords[1].x = 160 + spread;
        coords[0].y = coords[1].y = y;
        return MotionEvent.obtain(0, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchWithinThePreviewZoomsInAndOut() {
        CameraActivity activity = start();
        Camera camera = activity.focusManager.cameraManager.camera;
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        camera.setParameters(parameters);
        View window = activity.getWindow().getDecorView();
        float y = activity.topBar.getBottom() + 100;
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 74, y, 0));
        window.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 86, y));
        // Apart, from 74..246 to 2..318, then back together
        for (int i = 1; i <= 8; i++) {
            window.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 10 + 20 * i, 86 + 9 * i, y));
        }
        int zoomedIn = camera.getParameters().getZoom();
        assertTrue(zoomedIn > 0);
        for (int i = 7; i >= 0; i--) {
            window.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 330 - 20 * i, 86 + 9 * i, y));
        }
        assertTrue(camera.getParameters().getZoom() < zoomedIn);
    }

    /** A camera that delivers a real JPEG, as a device does. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
            picture.onPictureTaken(jpeg, null);
        }
    }

    /** A click on a view that shows on the laid-out screen, as a finger reaches it. */
    public static void tap(View view) {
        idle(1);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** A finger on the view's centre, dispatched to its window there; the whole view shows on the screen. */
    public static void tapInWindow(View view) {
        idle(1);
        touch(view);
        idle(1);
    }

    /** Scrolls the button's strip to it, as a finger would, and taps it there. */
    public static void tapOnStrip(View button) {
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        tapInWindow(button);
    }

    /** The row at position of a list on the screen, scrolled into view and laid out by the window. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(1);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger on the drawn shutter: its centre in window coordinates, dispatched to the window. */
    public static void touchShutter(CameraActivity activity, int action) {
        int[] at = new int[2];
        activity.shutterButton.getLocationInWindow(at);
        float x = at[0] + activity.shutterButton.indicatorX, y = at[1] + activity.shutterButton.centerY;
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    @Config(shadows = JpegCamera.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shutterSavesTheCameraJpegWithTheChosenDustIntoDcimAndShowsIt() throws Exception {
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
        JpegCamera.jpeg = out.toByteArray();
        com.camera.function.main.selector.MediaFixtures.install();
        CameraActivity activity = start();
        tap(activity.dustButton);
        tap(row(activity.effectRecyclerView, 10).findViewById(R.id.root));
        assertEquals("10", prefs().getString("preference_particle", ""));
        assertTrue(activity.dustImage.isShown());
        prefs().edit().putString("preference_lighter", "0").apply();

        touchShutter(activity, MotionEvent.ACTION_DOWN);
        touchShutter(activity, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Saving blinks the gallery thumbnail's ring; then the ring stops and the saving overlay goes
        CircleImageView gallery = activity.findViewById(R.id.civ_gallery);
        assertNotEquals(0, Color.alpha(gallery.getBorderColor()));
        drawFrame(activity);
        assertFalse(activity.galleryAnimator.isRunning());
        assertEquals(View.GONE, activity.savingOverlay.getVisibility());

        File saved = new File(activity.getFilesDir(), "temp.jpg");
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(64, written.getWidth());
        // The blue shot carries the (green) dust overlay blended in, and the overlay still shows.
        assertTrue(Color.green(written.getPixel(32, 24)) > 20);
        assertTrue(activity.dustImage.isShown());
        // One shot leaves one MediaStore row: the copy in DCIM/cuji cam that the picture screen shows.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), shown.getComponent().getClassName());
        File copy = new File(shown.getStringExtra("saved_image_file"));
        assertEquals(java.util.Collections.singletonList(copy.getPath()), CaptureModesTest.rows(activity));
        assertEquals("DCIM/cuji cam", copy.getParentFile().getParentFile().getName() + "/" + copy.getParentFile().getName());
        org.junit.Assert.assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(copy.toPath()));
    }
}
