/*
 * Turns a page selection in the mode ViewPager into one of four mode flags on CameraActivity and
 * has the activity apply it. The scroll callbacks do nothing.
 */
package app.camera.ui;

import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import com.camera.function.main.ui.CameraActivity;

/**
 * ViewPager 页面切换监听器。
 */
public final class ModePageListener implements ViewPager.OnPageChangeListener {
    /**
     * Holds the four mode flags and applyModeSelection that each page selection drives.
     */
    public final CameraActivity activity;

    public ModePageListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        CameraActivity cameraActivity = this.activity;
        // Positions 0 to 3 each set exactly one of the first, second, third and fourth
        // ModeSelected flags to true and the other three to false. The flags are set before
        // applyModeSelection runs, so it sees the new mode. Any other position changes nothing.
        // Each case also reads new_user_statistics from the default preferences, with true as its
        // default.
        switch (position) {
            case 0:
                cameraActivity.firstModeSelected = true;
                cameraActivity.secondModeSelected = false;
                cameraActivity.thirdModeSelected = false;
                cameraActivity.fourthModeSelected = false;
                cameraActivity.applyModeSelection();
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                return;
            case 1:
                cameraActivity.firstModeSelected = false;
                cameraActivity.secondModeSelected = true;
                cameraActivity.thirdModeSelected = false;
                cameraActivity.fourthModeSelected = false;
                cameraActivity.applyModeSelection();
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                return;
            case 2:
                cameraActivity.firstModeSelected = false;
                cameraActivity.secondModeSelected = false;
                cameraActivity.thirdModeSelected = true;
                cameraActivity.fourthModeSelected = false;
                cameraActivity.applyModeSelection();
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                return;
            case 3:
                cameraActivity.firstModeSelected = false;
                cameraActivity.secondModeSelected = false;
                cameraActivity.thirdModeSelected = false;
                cameraActivity.fourthModeSelected = true;
                cameraActivity.applyModeSelection();
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
