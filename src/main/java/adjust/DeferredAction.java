/*
 * Runs one of three UI steps on the activity held by the owner's host container, with the step
 * chosen by mode. Mode 0 reloads AdjustPhotoActivity.currentBitmap into the GPU view, and mode 1
 * resets the curve.
 */
package adjust;

import app.camera.ui.DelayedRunnable;

import com.adjust.AdjustPhotoActivity;

public final class DeferredAction implements Runnable {
    public final DelayedRunnable owner;
    public final int mode;

    public DeferredAction(DelayedRunnable owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ActivityContainer container = (ActivityContainer) owner.host;
                container.activity.gpuImageView.setImage(AdjustPhotoActivity.currentBitmap);
                break;
            }
            case 1: {
                ActivityContainer container = (ActivityContainer) owner.host;
                container.activity.curveView.resetCurve();
                break;
            }
            // Every mode other than 0 and 1 restores the saved curve and then clicks the RGB curve
            // bar, which runs that bar's click listener after the restore.
            default: {
                ActivityContainer container = (ActivityContainer) owner.host;
                container.activity.curveView.restoreCurve();
                container.activity.curveBarRgb.performClick();
                break;
            }
        }
    }
}
