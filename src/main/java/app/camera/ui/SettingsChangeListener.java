/*
 * Reacts to changes of settings values in a CameraSettingsFragment, with kind choosing which
 * setting is handled. Kinds 0 to 2 cast the new value to Boolean, and kind 2 also broadcasts
 * "vignette_setting" inside the app. Kinds 3 and 4 turn rear or front picture-quality values into
 * a localized summary. Kind 5 handles the date-stamp format and any other kind handles the
 * volume-key action: each sets the summary and logs an analytics event. Every branch returns true,
 * so the preference framework always stores the new value.
 */
package app.camera.ui;

import android.content.Intent;
import android.preference.Preference;

import app.analytics.EventLogger;
import com.cuji.cam.camera.R;

public final class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    public final CameraSettingsFragment fragment;

    public SettingsChangeListener(CameraSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Fixed at construction. Values 0 to 5 have their own branches, and any other value uses the
     * volume-key branch.
     */
    public final int kind;

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        switch (kind) {
            case 0: {
                // The cast throws ClassCastException if the preference does not supply a Boolean,
                // so kinds 0 to 2 suit only two-state preferences.
                boolean value = (Boolean) newValue;
                if (value) {
                    fragment.getActivity();
                } else {
                    fragment.getActivity();
                }
                return true;
            }
            case 1: {
                boolean value = (Boolean) newValue;
                if (value) {
                    fragment.getActivity();
                } else {
                    fragment.getActivity();
                }
                return true;
            }
            case 2: {
                boolean value = (Boolean) newValue;

                // 屏幕边缘渐晕效果
                fragment.getActivity().sendBroadcast(new Intent("vignette_setting").setPackage(fragment.getActivity()
                        .getPackageName()));

                if (value) {
                    fragment.getActivity();
                } else {
                    fragment.getActivity();
                }
                return true;
            }
            case 3: {
                // Matches the raw entry value. A value outside the three rear-quality keys leaves
                // the summary unchanged.
                String newVal = newValue.toString();
                if (newVal != null) {
                    if (newVal.equals("rear_camera_quality_high")) {
                        preference.setSummary(fragment.getResources().getString(R.string.picture_quality_high));
                    } else if (newVal.equals("rear_camera_quality_medium")) {
                        preference.setSummary(fragment.getResources().getString(R.string.picture_quality_medium));
                    } else if (newVal.equals("rear_camera_quality_low")) {
                        preference.setSummary(fragment.getResources().getString(R.string.picture_quality_low));
                    }
                }
                return true;
            }
            case 4: {
                // The same mapping as the rear case, but keyed on the front-camera strings. Both
                // cases share the three quality summary strings.
                String newVal = newValue.toString();
                if (newVal != null) {
                    if (newVal.equals("front_camera_quality_high")) {
                        preference.setSummary(fragment.getResources().getString(R.string.picture_quality_high));
                    } else if (newVal.equals("front_camera_quality_medium")) {
                        preference.setSummary(fragment.getResources().getString(R.string.picture_quality_medium));
                    } else if (newVal.equals("front_camera_quality_low")) {
                        preference.setSummary(fragment.getResources().getString(R.string.picture_quality_low));
                    }
                }
                return true;
            }
            case 5: {
                String newVal = newValue.toString();
                if (newVal != null) {
                    // Each known format logs one analytics event and updates the summary. The
                    // three numeric patterns show their literal text, while the default and none
                    // options use localized strings, and unknown values change nothing.
                    if (newVal.equals("preference_stamp_dateformat_default")) {
                        fragment.getActivity();
                        EventLogger.logEvent("Default");
                        preference.setSummary(fragment.getResources().getString(R.string.preference_default_date));
                    } else if (newVal.equals("preference_stamp_dateformat_yyyymmdd")) {
                        fragment.getActivity();
                        EventLogger.logEvent("yyyy/mm/dd");
                        preference.setSummary("yyyy/mm/dd");
                    } else if (newVal.equals("preference_stamp_dateformat_ddmmyyyy")) {
                        fragment.getActivity();
                        EventLogger.logEvent("dd/mm/yyyy");
                        preference.setSummary("dd/mm/yyyy");
                    } else if (newVal.equals("preference_stamp_dateformat_mmddyyyy")) {
                        fragment.getActivity();
                        EventLogger.logEvent("mm/dd/yyyy");
                        preference.setSummary("mm/dd/yyyy");
                    } else if (newVal.equals("preference_stamp_dateformat_none")) {
                        fragment.getActivity();
                        EventLogger.logEvent("None");
                        preference.setSummary(fragment.getResources().getString(R.string.preference_none));
                    }
                }
                return true;
            }
            default:
                // Any kind above 5 reaches this branch. The summary is set before the analytics
                // event is logged, and values outside the four volume-key options are ignored.
                String newVal = newValue.toString();
                if (newVal != null) {
                    if (newVal.equals("volume_take_pictures")) {
                        preference.setSummary(fragment.getResources().getString(R.string.preference_take_pictures));
                        fragment.getActivity();
                        EventLogger.logEvent("Take pictures");
                    } else if (newVal.equals("volume_record_video")) {
                        preference.setSummary(fragment.getResources().getString(R.string.preference_record_video));
                        fragment.getActivity();
                        EventLogger.logEvent("Record video");
                    } else if (newVal.equals("volume_zoom")) {
                        preference.setSummary(fragment.getResources().getString(R.string.preference_zoom));
                        fragment.getActivity();
                        EventLogger.logEvent("Zoom");
                    } else if (newVal.equals("volume_system_volume")) {
                        // The resource name preference_system_volum is used as it stands, for the
                        // "System volume" option.
                        preference.setSummary(fragment.getResources().getString(R.string.preference_system_volum));
                        fragment.getActivity();
                        EventLogger.logEvent("System volume");
                    }
                }
                return true;
        }
    }
}
