package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import app.camera.ui.CameraSettingsFragment;

import com.cuji.cam.camera.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Opens the settings screen the way the app does and returns its preference fragment. */
    public static CameraSettingsFragment open(SettingActivity[] out) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        out[0] = settings;
        return (CameraSettingsFragment) settings.getFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps the row of a preference in the fragment's list. */
    public static void tap(CameraSettingsFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        Preference preference = fragment.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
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
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings[0]);
        assertFalse(prefs.getBoolean("preference_vignette", false));

        tap(fragment, "preference_vignette");
        assertTrue(prefs.getBoolean("preference_vignette", false));
        List<Intent> sent = shadowOf(settings[0].getApplication()).getBroadcastIntents();
        assertEquals("vignette_setting", sent.get(sent.size() - 1).getAction());

        settings[0].findViewById(R.id.back).performClick();
        assertTrue(settings[0].isFinishing());
    }
}
