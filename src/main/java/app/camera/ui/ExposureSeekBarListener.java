/*
 * Applies exposure compensation live while the user drags a seek bar, and saves the final position
 * when the drag ends. Progress is an offset from the range's minimum index. It reaches the camera
 * controller only while the controller reports running, and only under the controller's lock.
 * Releasing the bar stores the progress and sets the activity's exposureChanged flag.
 */
package app.camera.ui;

import android.preference.PreferenceManager;
import android.widget.SeekBar;

import app.camera.preview.CameraController;
import app.camera.preview.CameraFrameInfo;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

public final class ExposureSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CameraActivity activity;
    public final CameraController exposureController;
    public final CameraFrameInfo exposureRange;

    public ExposureSeekBarListener(CameraActivity activity, CameraController exposureController, CameraFrameInfo exposureRange) {
        this.activity = activity;
        this.exposureController = exposureController;
        this.exposureRange = exposureRange;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Locking on the controller keeps the running check and setExposure together against other
        // code that synchronizes on the same object.
        synchronized (exposureController) {
            if (exposureController.running) {
                try {
                    // Progress 0 maps to the minimum index. For example, with minExposureIndex
                    // -12, progress 12 sets index 0.
                    exposureController.setExposure(exposureRange.minExposureIndex + progress);
                }
                catch (RuntimeException e) {
                    // A RuntimeException from the controller becomes an on-screen message instead
                    // of escaping the callback.
                    activity.showMessage(com.bumptech.glide.c_2.f, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation));
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The raw seek bar progress is stored, not the exposure index, so a reader must add
        // minExposureIndex again.
        int finalCameraExposureValue = seekBar.getProgress();
        //设置曝光度保存前后摄各一份
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("front_camera_exposure", finalCameraExposureValue).apply();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("rear_camera_exposure", finalCameraExposureValue).apply();
        activity.exposureChanged = true;
    }
}
