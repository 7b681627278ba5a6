/*
 * Turns pinch gestures from ScaleGestureDetector into camera zoom changes. onScale passes the
 * detector's incremental scale factor minus one to setZoom, onScaleBegin always accepts the
 * gesture, and the start and finish hooks have no effect in any mode.
 */
package ui.gesture;

import android.view.ScaleGestureDetector;

import com.camera.function.main.ui.CameraActivity;

import app.camera.focus.CameraFocusManager;
import app.camera.render.RenderUtils;

// Mode 0 (PhotoView's TouchGestureDetector / ClickTarget internals) is left out: nothing creates it.
/**
 * One listener class serves several targets. mode picks the cast: 1 a CameraActivity, any other
 * value a CameraFocusManager. A mismatched pair throws ClassCastException.
 */
public final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener
{
    public final int mode;
    public final Object target;

    public ScaleListener(Object target, int mode) { this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector)
    {
        onScaleStart(scaleGestureDetector);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector)
    {
        onScaleFinish(scaleGestureDetector);
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector)
    {
        return onScaleChange(scaleGestureDetector);
    }

    /**
     * Returning true tells the detector the event was handled, so the next scale factor is
     * measured from this event. A spread from 100 to 105 px gives 1.05 and setZoom(0.05); a pinch
     * to 95 px gives setZoom(-0.05).
     */
    private boolean onScaleChange(ScaleGestureDetector scaleGestureDetector) {
        switch (mode) {
            case 1:

                // Mode 1 catches any exception from the zoom chain so it does not propagate out of
                // the gesture callback.
                try {
                    float scaleFactor1 =  scaleGestureDetector.getScaleFactor();
                    ((CameraActivity)target).focusManager.cameraManager.setZoom(scaleFactor1 - 1.0f);
                }
                catch(Exception e) {
                }



                return true;
            default:
                float scaleFactor2 =  scaleGestureDetector.getScaleFactor();

                ((CameraFocusManager)target).touchEnabled = true;
                ((CameraFocusManager)target).cameraManager.setZoom(scaleFactor2 - 1f);
                ((CameraFocusManager)target).activity.showZoomLabel("x " + RenderUtils.formatOneDecimal(((CameraFocusManager)target).getZoomRatio()));

                return true;
        }

    }

    private void onScaleStart(ScaleGestureDetector scaleGestureDetector) {
        switch (mode) {
            case 0:

                return;
            case 1:

                return;
        }

    }

    private void onScaleFinish(ScaleGestureDetector scaleGestureDetector) {
        switch (mode) {
            case 0:

                return;
            case 1:

                return;
        }

    }
}
