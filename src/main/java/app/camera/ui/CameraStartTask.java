package app.camera.ui;

import com.camera.function.main.ui.CameraActivity;

/**
 * Posted by CameraResumeTask 23 once the screen is laid out: lays out the preview for the saved
 * ratio and shows the exposure bar of the open camera. Kind 0 follows a rear-camera start, kind 1
 * a front-camera start; both finish the start the same way.
 */
public final class CameraStartTask implements Runnable {
    public final CameraResumeTask owner;
    public final int kind;

    public CameraStartTask(CameraResumeTask owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CameraActivity activity = this.owner.activity;
        if (activity.isFinishing()) {
            return;
        }
        activity.layoutManager.updateFloatingButton();
        if (activity.focusManager != null && activity.focusManager.cameraManager.running) {
            CameraActivity.showExposure(activity);
        }
        activity.cameraStarted = true;
    }
}
