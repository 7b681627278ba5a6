package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import app.singleton.MediaUtils;

import com.cuji.cam.camera.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
        activity.gridButton.performClick();
        assertEquals("preference_grid_3x3", prefs().getString("preference_grid", ""));
        activity.gridButton.performClick();
        assertEquals("preference_grid_none", prefs().getString("preference_grid", ""));
        activity.timerButton.performClick();
        assertEquals("3", prefs().getString("preference_timer", ""));
        activity.timerButton.performClick();
        assertEquals("10", prefs().getString("preference_timer", ""));
        activity.timerButton.performClick();
        assertEquals("0", prefs().getString("preference_timer", ""));
    }

    @Test
    public void ratioButtonCyclesFourThreeSquareFull() {
        CameraActivity activity = start();
        activity.ratioIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3", prefs().getString("preference_ratio", ""));
        activity.ratioIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4", prefs().getString("preference_ratio", ""));
        activity.ratioIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", prefs().getString("preference_ratio", ""));
    }

    @Test
    public void settingsButtonOpensSettings() {
        CameraActivity activity = start();
        activity.settingsView.performClick();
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

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The GL thread does not run under Robolectric: its queued commands are run here. */
    static void drawFrame(CameraActivity activity) {
        activity.renderer.runCommands(activity.renderer.commandQueue);
        idle(2);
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
        activity.renderer.onSurfaceChanged(null, 720, 1280);
        activity.switchCameraButton.performClick();
        drawFrame(activity);
        drawFrame(activity);
        assertTrue(activity.renderer.isFrontCamera);
        assertEquals(1, activity.focusManager.cameraManager.cameraId);
        assertEquals(View.GONE, activity.switchMask.getVisibility());
        assertEquals("default_front_camera", prefs().getString("preference_default_camera", ""));
    }

    @Test
    public void flashButtonsCycleTheirModes() {
        CameraActivity activity = start();
        activity.flashButton.performClick();
        assertEquals("flash_auto", prefs().getString("preference_flash", ""));
        assertEquals("auto", activity.focusManager.cameraManager.camera.getParameters().getFlashMode());
        activity.frontFlashButton.performClick();
        assertEquals("front_flash_on", prefs().getString("preference_front_flash", ""));
        activity.frontFlashButton.performClick();
        assertEquals("front_led_on", prefs().getString("preference_front_flash", ""));
        assertEquals(View.VISIBLE, activity.exposureBar.getVisibility());
    }

    @Test
    public void exposureBarAndLockReachTheCamera() {
        CameraActivity activity = start();
        Camera camera = activity.focusManager.cameraManager.camera;
        activity.exposureBar.setProgress(activity.exposureBar.getMax());
        assertEquals(camera.getParameters().getMaxExposureCompensation(), camera.getParameters().getExposureCompensation());
        activity.exposureLockButton.performClick();
        assertTrue(activity.exposureLockButton.isSelected());
        assertEquals(View.INVISIBLE, activity.exposureBar.getVisibility());
        // A camera that supports it gets the auto-exposure lock
        assertEquals(camera.getParameters().isAutoExposureLockSupported(), camera.getParameters().getAutoExposureLock());
    }

    @Test
    public void shutterTakesAPictureAfterTheSelfTimer() {
        prefs().edit().putString("preference_timer", "3").apply();
        CameraActivity activity = start();
        activity.takePicture();
        assertEquals(View.VISIBLE, activity.countdownView.getVisibility());
        idle(4);
        assertEquals(View.GONE, activity.countdownView.getVisibility());
        assertTrue(activity.isCapturing);
    }

    static void swipe(CameraActivity activity, float fromX, float toX) {
        float y = activity.topBar.getBottom() + 100;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, toX, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, toX, y, 0));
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

    static MotionEvent twoFingers(int action, long time, float spread, float y) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 300 - spread;
        coords[1].x = 300 + spread;
        coords[0].y = coords[1].y = y;
        return MotionEvent.obtain(0, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsTheCamera() {
        CameraActivity activity = start();
        Camera camera = activity.focusManager.cameraManager.camera;
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        camera.setParameters(parameters);
        float y = activity.topBar.getBottom() + 100;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 140, y, 0));
        activity.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 100, y));
        for (int i = 1; i <= 8; i++) {
            activity.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 10 + 20 * i, 100 + 20 * i, y));
        }
        assertTrue(camera.getParameters().getZoom() > 0);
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

    @Test
    @Config(shadows = JpegCamera.class)
    public void shutterSavesTheCameraJpegAndShowsIt() {
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        JpegCamera.jpeg = out.toByteArray();
        CameraActivity activity = start();
        activity.shutterButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        activity.shutterButton.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 40, 40, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CircleImageView gallery = activity.findViewById(R.id.civ_gallery);
        assertNotEquals(0, Color.alpha(gallery.getBorderColor()));
        idle(1);
        assertFalse(activity.galleryAnimator.isRunning());
        assertEquals(View.GONE, activity.savingOverlay.getVisibility());
        Bitmap saved = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "temp.jpg").getPath());
        assertEquals(64, saved.getWidth());
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), shown.getComponent().getClassName());
    }
}
