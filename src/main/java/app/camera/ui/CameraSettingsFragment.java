/*
 * Builds the camera settings screen from the preference XML and keeps each entry's summary in step
 * with the value stored in default shared preferences. onCreate fills in the date-stamp choices
 * from today's date and wires numbered change and click listeners that each receive this fragment.
 * It also sets up the rear and front picture-quality lists, which are disabled in collage mode.
 * When neither paid flag is set, it opens a billing connection with itself as the callback;
 * onPurchasesUpdated rewrites the paid flags and the remove-ad icon, and onDestroy ends that
 * connection. The static helpers choose preview and picture sizes from a list of camera sizes by
 * comparing heights.
 */
package app.camera.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.Purchase;
import com.cuji.cam.camera.R;

import billing.BillingManager;
import billing.PurchaseCallback;
import subtitle.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class CameraSettingsFragment extends PreferenceFragment implements PurchaseCallback {
    public final static int DEFAULT_INDEX = 0;
    /**
     * Both resolution preferences are looked up in onCreate and then reconfigured by
     * setupResolutionPref, which needs both to be assigned first.
     */
    public ListPreference rearResolutionPref;
    public ListPreference frontResolutionPref;
    /**
     * Non-null only from onCreate, for a user with neither paid flag, until onDestroy.
     */
    public BillingManager billingManager;
    /**
     * Read from the "isCollageMode" argument; when true, both resolution lists are shown disabled.
     */
    public boolean collageMode;
    public long lastClickTime;

    public CameraSettingsFragment() {
        new ArrayList<>();
    }

    /**
     * Returns the size with the greatest height, keeping the earliest one on ties, or null for an
     * empty list; width is never compared. Heights 720, 1080, 1080 give the first 1080 entry.
     */
    public static Camera.Size findLargestSize(ArrayList sizes) {
        if (sizes.size() == 0) {
            return null;
        }
        Camera.Size largestSize = (Camera.Size) sizes.get(0);
        for (int i = 1; i < sizes.size(); i++) {
            Camera.Size sz = (Camera.Size) sizes.get(i);
            if (sz.height > largestSize.height) {
                largestSize = sz;
            }
        }
        return largestSize;
    }

    /**
     * Aims at a target height halfway between the tallest size and the best preview size, and only
     * considers sizes at least as tall as the value from AppUtils.getRealScreenWidth(). Returns
     * null only for an empty list, and falls back to the best preview size when no candidate
     * qualifies.
     */
    public static Camera.Size findBestPictureSize(ArrayList sizes) {
        if (sizes.size() == 0) {
            return null;
        }

        int screenHeight = AppUtils.getRealScreenWidth();
        Camera.Size supportSize = findLargestSize(sizes);
        Camera.Size bestPreviewSize = findBestPreviewSize(sizes);
        // Integer average, rounding down. With heights 720, 1080, 2160 and 3000 and a screen value
        // of 1080, the preview pick is 1080, so the target is (3000 + 1080) / 2 = 2040.
        int standardPreviewHeight = (supportSize.height + bestPreviewSize.height) / 2;
        ArrayList bestPictureSizes = new ArrayList();

        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size sz = (Camera.Size) sizes.get(i);

            // The first pass keeps sizes at or above the target. In the example above that is 2160
            // and 3000, and 2160 wins at 120 away from 2040 against 960. Ties keep the earlier
            // size because the comparison is strict.
            if (sz.height >= standardPreviewHeight && sz.height >= screenHeight) {
                bestPictureSizes.add(sz);
            }
        }

        if (bestPictureSizes.size() > 0) {
            Camera.Size bestPictureSize = (Camera.Size) bestPictureSizes.get(0);

            for (int i = 1; i < bestPictureSizes.size(); i++) {
                Camera.Size sz = (Camera.Size) bestPictureSizes.get(i);
                if (Math.abs(sz.height - standardPreviewHeight) < Math.abs(bestPictureSize.height - standardPreviewHeight)) {
                    bestPictureSize = sz;
                }
            }
            // On the MI MAX, avoid picking the 3840x2160 size
            if (Build.MODEL.equals("MI MAX") &&
                    Build.MANUFACTURER.equals("Xiaomi") &&
                    bestPictureSize.height == 2160 &&
                    bestPictureSize.width == 3840) {
                // Returns the first candidate whose height is not 2160 and whose width is not
                // 3840; if every candidate matches either, the 3840x2160 pick is kept.
                for (int i = 0; i < bestPictureSizes.size(); i++) {
                    Camera.Size sz = (Camera.Size) bestPictureSizes.get(i);
                    if (!(sz.height == 2160 || sz.width == 3840)) {
                        return sz;
                    }
                }
            }
            return bestPictureSize;

        } else {
            // The second pass runs only when nothing is at or above the target. It keeps sizes
            // between the screen value and the target, inclusive, and again takes the one closest
            // to the target.
            bestPictureSizes.clear();

            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size sz = (Camera.Size) sizes.get(i);
                if (sz.height <= standardPreviewHeight && sz.height >= screenHeight) {
                    bestPictureSizes.add(sz);
                }
            }

            if (bestPictureSizes.size() > 0) {
                Camera.Size bestPictureSize = (Camera.Size) bestPictureSizes.get(0);
                for (int i = 1; i < bestPictureSizes.size(); i++) {
                    Camera.Size sz = (Camera.Size) bestPictureSizes.get(i);
                    if (Math.abs(standardPreviewHeight - sz.height) < Math.abs(standardPreviewHeight - bestPictureSize.height)) {
                        bestPictureSize = sz;
                    }
                }
                return bestPictureSize;
            }

        }
        return bestPreviewSize;
    }

    /**
     * Starts from the first size and moves to a later one only if it is strictly closer to the
     * screen value and not below it. The first size is therefore returned even when it is below
     * the screen value and nothing later qualifies. Heights 720, 1080, 1440 with a screen value of
     * 1080 give 1080.
     */
    public static Camera.Size findBestPreviewSize(ArrayList sizes) {
        if (sizes.size() == 0) {
            return null;
        }

        int screenHeight = AppUtils.getRealScreenWidth();
        Camera.Size bestPreviewSize = (Camera.Size) sizes.get(0);
        for (int i = 1; i < sizes.size(); i++) {
            Camera.Size sz = (Camera.Size) sizes.get(i);
            if (Math.abs(sz.height - screenHeight) < Math.abs(bestPreviewSize.height - screenHeight)
                    && sz.height >= screenHeight) {
                bestPreviewSize = sz;
            }
        }
        return bestPreviewSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle, because getArguments() returning null would throw here.
        collageMode = getArguments().getBoolean("isCollageMode", false);
        addPreferencesFromResource(R.xml.preferences);

        // Billing is only connected for users who have neither the one-time paid flag nor the
        // time-based one.
        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_pay", false) &&
                !PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("IS_PAY_BY_TIME", false)) {
            billingManager = new BillingManager(getActivity(), this);
        }

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the calendar month.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String date_format[] = {};
        // The four branches differ only in zero-padding: a month or day below 10 gets a leading 0,
        // so month 3 and day 5 appear as 03 and 05. Each array holds five entries in a fixed
        // order: the default label, year/month/day, day/month/year, month/day/year, then the none
        // label.
        if (month < 10 && day < 10) {
            date_format = new String[]{"" + getResources().getString(R.string.preference_default_date), year + "/" + "0" + month + "/" + "0" + day, "0" + day + "/" + "0" + month + "/" + year, "0" + month + "/" + "0" + day + "/" + year, getResources().getString(R.string.preference_none)};
        } else if (month < 10 && day >= 10) {
            date_format = new String[]{"" + getResources().getString(R.string.preference_default_date), year + "/" + "0" + month + "/" + day, day + "/" + "0" + month + "/" + year, "0" + month + "/" + day + "/" + year, getResources().getString(R.string.preference_none)};
        } else if (month >= 10 && day < 10) {
            date_format = new String[]{"" + getResources().getString(R.string.preference_default_date), year + "/" + month + "/" + "0" + day, "0" + day + "/" + month + "/" + year, month + "/" + "0" + day + "/" + year, getResources().getString(R.string.preference_none)};
        } else if (month >= 10 && day >= 10) {
            date_format = new String[]{"" + getResources().getString(R.string.preference_default_date), year + "/" + month + "/" + day, day + "/" + month + "/" + year, month + "/" + day + "/" + year, getResources().getString(R.string.preference_none)};

        }
        ListPreference listPreference = (ListPreference) findPreference("preference_stamp_dateformat");
        listPreference.setEntries(date_format);
        // The summary mirrors the stored choice; with no stored value or an unrecognised one, the
        // summary from the XML stays as it is.
        String date_format_type = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_stamp_dateformat", null);
        if (date_format_type != null) {
            if (date_format_type.equals("preference_stamp_dateformat_default")) {
                listPreference.setSummary(getResources().getString(R.string.preference_default_date));
            } else if (date_format_type.equals("preference_stamp_dateformat_yyyymmdd")) {
                listPreference.setSummary("yyyy/mm/dd");
            } else if (date_format_type.equals("preference_stamp_dateformat_ddmmyyyy")) {
                listPreference.setSummary("dd/mm/yyyy");
            } else if (date_format_type.equals("preference_stamp_dateformat_mmddyyyy")) {
                listPreference.setSummary("mm/dd/yyyy");
            } else if (date_format_type.equals("preference_stamp_dateformat_none")) {
                listPreference.setSummary(getResources().getString(R.string.preference_none));
            }
        }
        // Change listeners created in this class use indices 0 to 6 and click listeners use 0 to
        // 8, each index once.
        listPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this,5));
        listPreference.setOnPreferenceClickListener(new PreferenceClickListener(this,2));
        ListPreference pref = (ListPreference) findPreference("preference_volume");
        // The stored volume-key action picks a localized summary in the same way; any other value
        // keeps the XML summary.
        String app_volume_key = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_volume", null);
        if (app_volume_key != null) {
            if (app_volume_key.equals("volume_take_pictures")) {
                pref.setSummary(getResources().getString(R.string.preference_take_pictures));
            } else if (app_volume_key.equals("volume_record_video")) {
                pref.setSummary(getResources().getString(R.string.preference_record_video));
            } else if (app_volume_key.equals("volume_zoom")) {
                pref.setSummary(getResources().getString(R.string.preference_zoom));
            } else if (app_volume_key.equals("volume_system_volume")) {
                pref.setSummary(getResources().getString(R.string.preference_system_volum));
            }
        }

        pref.setOnPreferenceChangeListener(new SettingsChangeListener(this, 6));
        pref.setOnPreferenceClickListener(new PreferenceClickListener(this, 3));

        // Show the installed app version
        Preference versionPreference = findPreference("preference_version");
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
            // The summary format is "v", then the version name, then the version code in
            // parentheses. If the package lookup fails, the summary is left unchanged.
            versionPreference.setSummary("v" + versionName + "(" + versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
        }

        versionPreference.setOnPreferenceClickListener(new PreferenceClickListener(this,4));

        Preference pref_feedback = findPreference("preference_feedback");
        pref_feedback.setOnPreferenceClickListener(new PreferenceClickListener(this,5));
        Preference pref_rate = findPreference("preference_rate");
        pref_rate.setOnPreferenceClickListener(new PreferenceClickListener(this,6));
        Preference pref_share = findPreference("preference_share");
        pref_share.setOnPreferenceClickListener(new PreferenceClickListener(this,7));

        Preference pref_remove_ad = findPreference("preference_remove_ad");
        pref_remove_ad.setOnPreferenceClickListener(new PreferenceClickListener(this, 8));

        findPreference("preference_f_camera_mirror").setOnPreferenceChangeListener(new SettingsChangeListener(this,0));

        // preference_shutter_sound
        findPreference("preference_shutter_sound").setOnPreferenceChangeListener(new SettingsChangeListener(this,1));

        // preference_vignette
        Preference pref_vignette = findPreference("preference_vignette");
        pref_vignette.setOnPreferenceChangeListener(new SettingsChangeListener(this,2));

        rearResolutionPref = (ListPreference) findPreference("rear_camera_resolution");
        frontResolutionPref = (ListPreference) findPreference("front_camera_resolution");

        String sizes[] = {"1", "2", "3"};

        // setupResolutionPref below replaces these entries and values with the resource arrays; it
        // does not touch the default value set here.
        rearResolutionPref.setEntries(sizes);
        rearResolutionPref.setEntryValues(sizes);
        rearResolutionPref.setDefaultValue("1");

        frontResolutionPref.setEntries(sizes);
        frontResolutionPref.setEntryValues(sizes);
        frontResolutionPref.setDefaultValue("1");

        // Both calls must run after the two preferences are looked up, since setupResolutionPref
        // dereferences them.
        setupResolutionPref(Camera.CameraInfo.CAMERA_FACING_FRONT);
        setupResolutionPref(Camera.CameraInfo.CAMERA_FACING_BACK);

        // In collage mode the resolution lists stay visible but cannot be opened.
        if (collageMode) {
            rearResolutionPref.setEnabled(false);
            frontResolutionPref.setEnabled(false);
        } else {
            rearResolutionPref.setEnabled(true);
            frontResolutionPref.setEnabled(true);
        }

        rearResolutionPref.setOnPreferenceClickListener(
                new PreferenceClickListener(this,0)
        );
        frontResolutionPref.setOnPreferenceClickListener(
                new PreferenceClickListener(this,1)
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers paid users, for whom no billing manager was created; the reference
        // is dropped once the connection ends.
        if (billingManager != null) {
            billingManager.endConnection();
            billingManager = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // #CC000000 is black with alpha 0xCC, about 80% opaque.
        getView().setBackgroundColor(Color.parseColor("#CC000000"));
        ((ListView) getView().findViewById(android.R.id.list)).setDivider(null);
        ((ListView) getView().findViewById(android.R.id.list)).setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((ListView) getView().findViewById(android.R.id.list)).setVerticalScrollBarEnabled(false);
        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_pay", false)) {
            PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("IS_PAY_BY_TIME", false);
        }
    }

    /**
     * Points one camera's quality list at its resource arrays, sets the summary from the stored
     * key and installs that list's change listener. CAMERA_FACING_BACK configures the rear list,
     * and any other value configures the front list. When nothing is stored yet, the default value
     * from resources is written to the preference and the summary shows medium quality. Any
     * exception is caught and ignored, so onCreate carries on.
     */
    public void setupResolutionPref(int cameraID) {
        try {
            if (cameraID == Camera.CameraInfo.CAMERA_FACING_BACK) {
                rearResolutionPref.setEntries(R.array.preference_camera_quality_entries);
                rearResolutionPref.setEntryValues(R.array.preference_rear_camera_quality_values);
                String set_res = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("rear_camera_resolution", null);
                if (set_res != null) {
                    if (set_res.equals("rear_camera_quality_high")) {
                        rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_high));
                    } else if (set_res.equals("rear_camera_quality_medium")) {
                        rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
                    } else if (set_res.equals("rear_camera_quality_low")) {
                        rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_low));
                    }
                } else {
                    rearResolutionPref.setValue(getResources().getString(R.string.preference_default_rear_camera_quality));
                    rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
                }
                rearResolutionPref.setOnPreferenceChangeListener(
                        new SettingsChangeListener(this,3));
            } else {
                frontResolutionPref.setEntries(R.array.preference_camera_quality_entries);
                frontResolutionPref.setEntryValues(R.array.preference_front_camera_quality_values);

                String set_res = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("front_camera_resolution", null);
                if (set_res != null) {
                    if (set_res.equals("front_camera_quality_high")) {
                        frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_high));
                    } else if (set_res.equals("front_camera_quality_medium")) {
                        frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
                    } else if (set_res.equals("front_camera_quality_low")) {
                        frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_low));
                    }
                } else {
                    frontResolutionPref.setValue(getResources().getString(R.string.preference_default_front_camera_quality));
                    frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
                }
                frontResolutionPref.setOnPreferenceChangeListener(
                        new SettingsChangeListener( this,4));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onQueryStart() {

    }

    /**
     * PurchaseCallback entry point that receives the current purchase list. A one-time unlock sets
     * the permanent paid and ad-free flags and clears the time-based flag. A yearly subscription,
     * applied after the loop, clears is_pay and sets the time-based flags. A non-empty list
     * without a yearly subscription clears IS_PAY_BY_TIME. A null or empty list only resets the
     * remove-ad icon and leaves the stored flags untouched.
     */
    @Override
    public void onPurchasesUpdated(List purchaseItems) {
        Preference pref_remove_ad = findPreference("preference_remove_ad");
        if (purchaseItems != null && purchaseItems.size() > 0) {
            boolean isYearlySubscriptionPurchased = false;
            // Purchases that match neither product are skipped, so the icon changes only when a
            // known product is found.
            for (int i = 0; i < purchaseItems.size(); i++) {
                Purchase purchaseItem = (Purchase) purchaseItems.get(i);
                if (purchaseItem.getProducts().contains("cuji_cam_unlock_prime")) {
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_pay", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_remove_ad", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("IS_PAY_BY_TIME", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("take_filter_photo_to_prime", true).apply();
                    pref_remove_ad.setIcon(R.drawable.ic_done_removed_ad);
                } else if (purchaseItem.getProducts().contains("cuji_yearly_subscribe")) {
                    isYearlySubscriptionPurchased = true;
                }
            }
            if (isYearlySubscriptionPurchased) {
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_pay", false).apply();
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("IS_PAY_BY_TIME", true).apply();
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_prime_month", true).apply();
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("take_filter_photo_to_prime", true).apply();
                pref_remove_ad.setIcon(R.drawable.ic_done_removed_ad);
            } else {
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("IS_PAY_BY_TIME", false).apply();
            }
        } else {
            pref_remove_ad.setIcon(R.drawable.ic_remove_ad);
        }
    }
}
