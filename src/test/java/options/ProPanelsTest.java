/*
 * Robolectric tests of CameraActivity's pro-mode panels and its "more" menu. Before each test it
 * runs CameraActivityTest's registerCameras. The pro-mode test seeds the camera's parameter
 * strings and swipes into pro mode. It then checks the lists built from those values, and that
 * each tap reaches preferences, labels, row art and the camera parameters. The two menu tests walk
 * the grid, timer, vignette and switch rows, checking moreValues, each row's art, the renderer's
 * filter groups and the start of the settings screen. Helpers advance the looper a second, find
 * laid-out rows and read the resource an image came from.
 */
package options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.singleton.MediaUtils;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraActivityTest;
import com.cuji.cam.camera.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProPanelsTest {

    /**
     * JUnit runs this before each test, on a fresh CameraActivityTest instance.
     */
    @Before
    public void registerCameras() {
        new CameraActivityTest().registerCameras();
    }

    static void idle() {
        // Runs every main-looper task due within the next second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row at position of a list on the screen, as the window lays it out. */
    static View item(CameraActivity activity, int listId, int position) {
        return CameraActivityTest.row(activity.findViewById(listId), position);
    }

    /** The resource a row's image was made from. */
    static int art(ImageView image) {
        // Robolectric's shadow records the resource id a drawable was loaded from, so row art can
        // be compared with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static void switchMoreRow(CameraActivity activity, int position, String value, int art) {
        // After the tap, the row is looked up again to read its value and image.
        CameraActivityTest.tapInWindow(item(activity, R.id.more_list, position));
        assertEquals(value, activity.moreValues.get(position));
        assertEquals(art, art(item(activity, R.id.more_list, position).findViewById(R.id.iv_more)));
    }

    @Test
    public void proModeListsWhatTheCameraSupportsAndAChoiceReachesTheCamera() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        idle();
        // The camera is reached through focusManager.cameraManager; the keys below are the raw
        // strings Camera.Parameters parses into supported lists and current values.
        Camera camera = activity.focusManager.cameraManager.camera;
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("scene-mode-values", "auto,night,sunset");
        parameters.set("scene-mode", "auto");
        parameters.set("whitebalance-values", "auto,daylight");
        parameters.set("whitebalance", "auto");
        parameters.set("effect-values", "none,mono");
        parameters.set("effect", "none");
        parameters.set("iso-values", "auto,100,400");
        parameters.set("iso", "auto");
        camera.setParameters(parameters);
        // Pause and resume so the lists are built again from the seeded parameters.
        controller.pause().resume();
        idle();
        // swipe the preview from photo mode (4) on to pro mode (5)
        MediaUtils.retryCount = 4;
        MediaUtils.lastTime = 0;
        // The swipe starts 100 px below the top bar and goes 200 px left, from x 250 to 50, in 60
        // ms.
        float y = activity.topBar.getBottom() + 100;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, y, 0));
        idle();
        assertEquals(5, MediaUtils.retryCount);
        // Each list keeps the order of its values string.
        assertEquals("[auto, night, sunset]", activity.sceneItems.toString());
        assertEquals("[auto, daylight]", activity.whiteBalanceItems.toString());
        assertEquals("[none, mono]", activity.colorItems.toString());
        assertEquals("[auto, 100, 400]", activity.isoItems.toString());
        // focusItems is checked only for containment, with the whole list as the failure message.
        assertTrue(activity.focusItems.toString(), activity.focusItems.contains("focus_mode_auto"));

        // Each row shows its value's placeholder; the chosen one its selected art (the colour list a bar under it).
        CameraActivityTest.tapInWindow(item(activity, R.id.scene_list, 1));
        assertEquals("night", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_scene", null));
        assertEquals("Night", activity.sceneLabel.getText().toString());
        assertEquals("night", camera.getParameters().getSceneMode());
        assertEquals(R.drawable.scene_night_selected, art(item(activity, R.id.scene_list, 1).findViewById(R.id.iv_scene)));
        assertEquals(R.drawable.scene_auto, art(item(activity, R.id.scene_list, 0).findViewById(R.id.iv_scene)));
        CameraActivityTest.tapInWindow(item(activity, R.id.white_balance_list, 1));
        assertEquals("daylight", camera.getParameters().getWhiteBalance());
        CameraActivityTest.tapInWindow(item(activity, R.id.color_list, 1));
        assertEquals("mono", camera.getParameters().getColorEffect());
        assertTrue(item(activity, R.id.color_list, 1).findViewById(R.id.iv_marking).isShown());
        assertFalse(item(activity, R.id.color_list, 0).findViewById(R.id.iv_marking).isShown());
        CameraActivityTest.tapInWindow(item(activity, R.id.iso_list, 2));
        // Camera.Parameters has no ISO getter, so the raw "iso" key is read.
        assertEquals("400", camera.getParameters().get("iso"));
        assertEquals(R.drawable.iso_400_selected, art(item(activity, R.id.iso_list, 2).findViewById(R.id.iv_iso)));
    }

    @Test
    public void moreMenuRowsOfEveryGridAndTimerStepTakeTapsAndVignetteSwitchesTheFilter() {
        // apply() updates the in-memory preferences at once, so the activity sees the square grid
        // and the 3 s timer when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_grid", "preference_grid_square").putString("preference_timer", "3").apply();
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        idle();
        CameraActivityTest.tap(activity.moreButton);
        idle();
        // The square grid restored on start: its row still takes a tap
        assertEquals("grid_square", activity.moreValues.get(1));
        CameraActivityTest.tap(item(activity, R.id.more_list, 1));
        assertEquals("grid_3x3", activity.moreValues.get(1));
        // 3 s -> 5 s -> 10 s -> 15 s -> off, each step from the row as it shows
        for (String step : new String[]{"timer_5s", "timer_10s", "timer_15s", "timer_0s"}) {
            CameraActivityTest.tap(item(activity, R.id.more_list, 3));
            assertEquals(step, activity.moreValues.get(3));
        }
        // Row 6 toggles vignette: on adds renderer.vignetteGroup to filterGroups, and off removes
        // it.
        CameraActivityTest.tap(item(activity, R.id.more_list, 6));
        assertEquals("vignette_on", activity.moreValues.get(6));
        assertTrue(activity.renderer.filterGroups.contains(activity.renderer.vignetteGroup));
        CameraActivityTest.tap(item(activity, R.id.more_list, 6));
        assertEquals("vignette_off", activity.moreValues.get(6));
        assertFalse(activity.renderer.filterGroups.contains(activity.renderer.vignetteGroup));
    }

    @Test
    public void moreMenuSwitchesItsOptionsAndOpensSettings() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        idle();
        CameraActivityTest.tap(activity.moreButton);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_more).getVisibility());
        // With no saved grid, one tap on row 1 stores preference_grid_square.
        CameraActivityTest.tapInWindow(item(activity, R.id.more_list, 1));
        assertEquals("preference_grid_square", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_grid", null));
        assertEquals("grid_square", activity.moreValues.get(1));
        // Each switch's row then shows the art of its new state
        switchMoreRow(activity, 2, "touch_on", R.drawable.more_touch_on);
        switchMoreRow(activity, 4, "sound_on", R.drawable.more_sound_on);
        switchMoreRow(activity, 5, "mirror_off", R.drawable.more_mirror_off);
        switchMoreRow(activity, 7, "tilt_shift_on", R.drawable.more_tilt_shift_on);
        switchMoreRow(activity, 8, "reduction_on", R.drawable.more_reduction_on);
        switchMoreRow(activity, 9, "food_on", R.drawable.more_food_on);
        switchMoreRow(activity, 11, "straighten_on", R.drawable.more_straighten_on);
        // Row 0 starts SettingActivity; Robolectric records the intent, and getNextStartedActivity
        // returns it.
        CameraActivityTest.tapInWindow(item(activity, R.id.more_list, 0));
        assertEquals("com.camera.function.main.ui.SettingActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
