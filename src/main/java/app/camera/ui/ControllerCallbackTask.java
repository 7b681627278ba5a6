/*
 * Reaches the activity's focus manager by walking a fixed chain of three CameraTask targets to a
 * task whose owner is an ExposureCompensationTask. It then shows the round focus ring for mode 0,
 * or the line ring for any other mode. The casts assume exactly that chain; any other shape throws
 * ClassCastException.
 */
package app.camera.ui;

import app.callback.CameraTask;
import app.camera.focus.CameraFocusManager;

public final class ControllerCallbackTask implements Runnable {
    public final int mode;
    public final CameraTask task;

    public ControllerCallbackTask(CameraTask task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // With no focus manager, nothing is shown.
                CameraFocusManager roundFocusManager = ((ExposureCompensationTask) ((com.google.android.gms.internal.play_billing.i0_2) ((CameraTask) ((CameraTask) ((CameraTask) this.task.target).target).target).target).owner).activity.focusManager;
                if (roundFocusManager != null) {
                    roundFocusManager.showRoundFocusRing(true);
                }
                break;
            default:
                CameraFocusManager lineFocusManager = ((ExposureCompensationTask) ((com.google.android.gms.internal.play_billing.i0_2) ((CameraTask) ((CameraTask) ((CameraTask) this.task.target).target).target).target).owner).activity.focusManager;
                if (lineFocusManager != null) {
                    lineFocusManager.showLineFocusRing(true);
                }
                break;
        }
    }
}
