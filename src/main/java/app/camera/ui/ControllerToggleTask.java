/*
 * Works like the callback task but starts its walk through a DelayedRetryTask target, whose owner
 * leads through two CameraTask targets to an ExposureCompensationTask owner. It then shows the
 * round focus ring for mode 0, or the line ring otherwise. A chain of any other shape fails its
 * casts with ClassCastException.
 */
package app.camera.ui;

import app.callback.CameraTask;
import app.camera.focus.CameraFocusManager;

public final class ControllerToggleTask implements Runnable {
    public final int mode;
    public final CameraTask task;

    public ControllerToggleTask(CameraTask task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // With no focus manager, nothing is shown.
                CameraFocusManager roundFocusManager = ((ExposureCompensationTask) ((com.google.android.gms.internal.play_billing.i0_2) ((CameraTask) ((CameraTask) ((DelayedRetryTask) this.task.target).owner.target).target).target).owner).activity.focusManager;
                if (roundFocusManager != null) {
                    roundFocusManager.showRoundFocusRing(true);
                }
                break;
            default:
                CameraFocusManager lineFocusManager = ((ExposureCompensationTask) ((com.google.android.gms.internal.play_billing.i0_2) ((CameraTask) ((CameraTask) ((DelayedRetryTask) this.task.target).owner.target).target).target).owner).activity.focusManager;
                if (lineFocusManager != null) {
                    lineFocusManager.showLineFocusRing(true);
                }
                break;
        }
    }
}
