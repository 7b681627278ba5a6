/*
 * Robolectric tests of the settings screen. They cover toggling a preference, the items that start
 * other screens or show a dialog, the title colour, and whether the volume-key choice takes effect
 * on the camera screen. open builds the activity, returns its CameraSettingsFragment and hands the
 * activity back through a one-element array. tap finds a preference's row by identity in the list
 * adapter and clicks it. The tests zero the fragment's lastClickTime between taps that must all be
 * handled.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import app.camera.ui.CameraSettingsFragment;

import com.cuji.cam.camera.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Opens the settings screen the way the app does and returns its preference fragment. */
    public static CameraSettingsFragment open(SettingActivity[] out) {
        // Idling the main looper runs the work posted during setup before the fragment is looked
        // up.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        out[0] = settings;
        return (CameraSettingsFragment) settings.getFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps the row of a preference in the fragment's list. */
    public static void tap(CameraSettingsFragment fragment, String key) {
        // Compares adapter items with == against the Preference object, so only that exact
        // instance matches. If no row matches, an AssertionError is thrown instead of clicking.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        Preference preference = fragment.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                // The click is sent with a null view and an id of 0, so the list's item-click
                // handling receives only the position.
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    @Test
    public void settingsShowTheFragmentSaveAChangeAndGoBack() {
        SettingActivity[] settings = new SettingActivity[1];
        CameraSettingsFragment fragment = open(settings);
        // Uses the default shared preferences, the same store the fragment writes to.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings[0]);
        assertFalse(prefs.getBoolean("preference_vignette", false));

        tap(fragment, "preference_vignette");
        // One tap turns the checkbox on and saves the change right away.
        assertTrue(prefs.getBoolean("preference_vignette", false));
        List<Intent> sent = shadowOf(settings[0].getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked; its action must be vignette_setting.
        assertEquals("vignette_setting", sent.get(sent.size() - 1).getAction());

        CameraActivityTest.tap(settings[0].findViewById(R.id.back));
        assertTrue(settings[0].isFinishing());
    }

    @Test
    public void itemsOpenFeedbackPrimeShareTheStorePageAndRate() {
        SettingActivity[] settings = new SettingActivity[1];
        CameraSettingsFragment fragment = open(settings);
        ShadowActivity shadow = shadowOf(settings[0]);
        // The first tap needs no reset, because the fragment has not yet handled any click.
        tap(fragment, "preference_feedback");
        assertEquals("com.dramenia.FeedbackMainActivity", shadow.getNextStartedActivity().getComponent().getClassName());
        // unpaid: remove ad opens the prime screen
        fragment.lastClickTime = 0;
        tap(fragment, "preference_remove_ad");
        assertEquals("com.camera.function.main.billing.PrimeActivity", shadow.getNextStartedActivity().getComponent().getClassName());
        fragment.lastClickTime = 0;
        tap(fragment, "preference_share");
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
        fragment.lastClickTime = 0;
        // The version row's summary is read before its tap.
        assertEquals("v1.0(1)", fragment.findPreference("preference_version").getSummary().toString());
        tap(fragment, "preference_version");
        assertEquals("market://details?id=com.cuji.cam.camera", shadow.getNextStartedActivity().getDataString());
        // a second tap within a second is ignored
        tap(fragment, "preference_rate");
        assertNull(ShadowDialog.getLatestDialog());
        fragment.lastClickTime = 0;
        tap(fragment, "preference_rate");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void itemTitlesAreLightOnTheDarkScreen() {
        SettingActivity[] settings = new SettingActivity[1];
        ListView list = open(settings).getView().findViewById(android.R.id.list);
        // Child 1 of the list is the rear resolution row. Its title colour must have a luminance
        // above 0.5 to read as light.
        TextView title = list.getChildAt(1).findViewById(android.R.id.title);
        assertEquals(settings[0].getString(R.string.settings_rear_resolution), title.getText().toString());
        assertTrue(Color.luminance(title.getCurrentTextColor()) > 0.5f);
    }

    @Test
    public void theVolumeKeyActionChosenInTheSettingsRunsOnTheCameraScreen() {
        // Cameras are registered before the camera screen is built.
        new CameraActivityTest().registerCameras();
        SettingActivity[] settings = new SettingActivity[1];
        ((ListPreference) open(settings).findPreference("preference_volume")).setValue("volume_zoom");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The shadow camera is given zoom support with a maximum of 10 before the key press.
        Camera.Parameters parameters = camera.focusManager.cameraManager.camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "10");
        camera.focusManager.cameraManager.camera.setParameters(parameters);
        camera.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // One volume-up press raises the zoom from 0 to 1.
        assertEquals(1, camera.focusManager.cameraManager.camera.getParameters().getZoom());
    }
}
