/*
 * Turns GestureDetector callbacks into actions on the target that mode selects. On a
 * PinchImageView, a double tap builds an end matrix from the outer matrix g and starts a
 * MatrixAnimator toward it. A fling starts a ScrollAnimator, and single tap and long press go to
 * the listeners held in e and f. An animator running in o blocks both double tap and fling. On
 * CameraActivity, a down either closes the effect panel and restyles three buttons from
 * SharedPreferences, or resets focus state under the camera controller's lock and refocuses at the
 * touch.
 */
package app.imagezoom.gesture;

import android.animation.Animator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.camera.preview.CameraController;
import app.camera.focus.CameraFocusManager;
import app.camera.ui.FocusRingDrawer;

import com.base.common.imageanim.PinchImageView;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

import pinchanim.MatrixAnimator;
import pinchanim.MatrixPool;
import pinchanim.ScrollAnimator;

// Modes 0, 1, 3 and 5 (imagezoom ImageViewTouch, PhotoView ClickTarget) are left out: nothing creates them.
/**
 * One listener serves several view types, and mode picks the cast applied to target in every
 * callback. 2 is CameraActivity and 4 PinchImageView. A target that does not match its mode
 * throws ClassCastException on the first callback that casts it. Modes without a case get the
 * SimpleOnGestureListener defaults.
 */
public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;

    public final Object target;

    public ZoomGestureListener(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    /**
     * Double tap zooms around the tapped point. Mode 4 always returns true.
     */
    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTap(MotionEvent motionEvent) {
        int mode = this.mode;

        switch (mode) {
            case 4:
                PinchImageView pinchImageView = (PinchImageView) this.target;
                // The zoom runs only when i is 1; with any other value the tap is still consumed.
                if (pinchImageView.i == 1) {
                    // While the animator in o is running, the tap is consumed and nothing changes,
                    // so a second double tap cannot start a competing animation.
                    Animator animator = pinchImageView.o;
                    if(animator != null && animator.isRunning()) {
                        return true;
                    }

                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    if (pinchImageView.e()) {
                        // zoom toward the tapped point, then shift the result so the image stays inside the view
                        Matrix innerMatrix = MatrixPool.obtainMatrix();
                        pinchImageView.d(innerMatrix);
                        // innerScale is the x scale (index 0 of getScale) of the pooled matrix
                        // after it is passed to d.
                        float innerScale = MatrixPool.getScale(innerMatrix)[0];
                        Matrix outerMatrix = pinchImageView.g;
                        // The on-screen scale is outer times inner, because the drawable is mapped
                        // by the inner matrix first and then by the outer one, as testMatrix does
                        // below.
                        float currentScale = MatrixPool.getScale(outerMatrix)[0] * innerScale;
                        float width = pinchImageView.getWidth();
                        float height = pinchImageView.getHeight();
                        float maxScale = pinchImageView.getMaxScale();
                        // This toggles the zoom: below 4 the target is 4, and at 4 or more it
                        // falls back to innerScale. The result is then capped at maxScale and
                        // floored at innerScale, and the floor wins if maxScale is smaller.
                        // Example: inner 0.5, outer 1 and maxScale 3 give current 0.5, next 4,
                        // target 3, final 3 and a ratio of 6.
                        float nextScale = currentScale < 4.0f ? 4.0f : innerScale;
                        float targetScale = nextScale > maxScale ? maxScale : nextScale;
                        float finalScale = targetScale < innerScale ? innerScale : targetScale;
                        Matrix animEnd = MatrixPool.obtainMatrixCopy(outerMatrix);
                        float scaleRatio = finalScale / currentScale;
                        // Scaling about the tap keeps the tapped point fixed, and the translation
                        // then moves that point to the view's centre.
                        animEnd.postScale(scaleRatio, scaleRatio, x, y);
                        animEnd.postTranslate((width / 2.0f) - x, (height / 2.0f) - y);
                        // testMatrix applies inner and then animEnd, so mapping the drawable's
                        // intrinsic bounds shows where the image would sit at the end of the
                        // animation.
                        Matrix testMatrix = MatrixPool.obtainMatrixCopy(innerMatrix);
                        testMatrix.postConcat(animEnd);
                        RectF bound = MatrixPool.obtainRect(pinchImageView.getDrawable().getIntrinsicWidth(), pinchImageView.getDrawable().getIntrinsicHeight());
                        testMatrix.mapRect(bound);
                        // For each axis, an image smaller than the view is centred. Otherwise a
                        // gap at the start edge is closed by moving back, and a gap at the far
                        // edge by moving forward. Example: width 1000 with bounds -200 to 900 has
                        // no left gap but a right edge 100 short, so offsetX is 100. Bounds 100 to
                        // 700 are narrower than the view, so offsetX is 500 - 400 = 100.
                        float offsetX = bound.right - bound.left < width ? (width / 2.0f) - ((bound.right + bound.left) / 2.0f) : bound.left > 0.0f ? -bound.left : bound.right < width ? width - bound.right : 0.0f;
                        float offsetY = bound.bottom - bound.top < height ? (height / 2.0f) - ((bound.bottom + bound.top) / 2.0f) : bound.top > 0.0f ? -bound.top : bound.bottom < height ? height - bound.bottom : 0.0f;
                        animEnd.postTranslate(offsetX, offsetY);
                        // a() runs before o is replaced by the new animator from the outer matrix
                        // to animEnd.
                        pinchImageView.a();
                        pinchImageView.o = new MatrixAnimator(pinchImageView, outerMatrix, animEnd);
                        pinchImageView.o.start();
                        // Each object taken from MatrixPool in this branch is handed back after
                        // the animator starts.
                        MatrixPool.recycleRect(bound);
                        MatrixPool.recycleMatrix(testMatrix);
                        MatrixPool.recycleMatrix(animEnd);
                        MatrixPool.recycleMatrix(innerMatrix);
                    }
                }
                return true;
            default:
                return super.onDoubleTap(motionEvent);
        }


    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        int mode = this.mode;
        Object obj = this.target;
        switch (mode) {
            case 4:
                PinchImageView pinchImageView = (PinchImageView) obj;
                // A click listener in e receives the view; the tap counts as handled with or
                // without one.
                View.OnClickListener onClickListener = pinchImageView.e;
                if (onClickListener != null) {
                    onClickListener.onClick(pinchImageView);
                }
                return true;
            default:
                return super.onSingleTapConfirmed(motionEvent);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        int mode = this.mode;
        Object obj = this.target;
        switch (mode) {
            case 2:
                // a touch while the effect panel is open closes it and refreshes the effect button icons
                if (((CameraActivity) obj).effectPanel.getVisibility() == View.VISIBLE) {
                    ((CameraActivity) this.target).effectPanel.setVisibility(View.GONE);
                    ((CameraActivity) this.target).effectOptions.setVisibility(View.GONE);
                    ((CameraActivity) this.target).effectSelector.setVisibility(View.GONE);
                    CameraActivity mainActivity = (CameraActivity) this.target;
                    // All four panel flags are cleared along with hiding the panel views.
                    mainActivity.filterPanelOpen = false;
                    mainActivity.particlePanelOpen = false;
                    mainActivity.lighterPanelOpen = false;
                    mainActivity.effectPanelShown = false;

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                    // Each button shows its off icon in white when its stored id is "0", and
                    // otherwise its on icon tinted with confirm_text_color. The defaults 1, 9 and
                    // 16 are not "0", so a button whose preference is unset shows as on.
                    String filterId = sharedPreferences.getString("preference_lut_filter", String.valueOf(1));

                    if (filterId.equals(String.valueOf(0))) {
                        ((CameraActivity) this.target).lutFilterIcon.setImageResource(R.drawable.ic_filter);
                        ((CameraActivity) this.target).lutFilterIcon.setColorFilter(Color.WHITE);
                    } else {
                        ((CameraActivity) this.target).lutFilterIcon.setImageResource(R.drawable.ic_filter_on);
                        ((CameraActivity) this.target).lutFilterIcon.setColorFilter(((CameraActivity) this.target).getResources().getColor(R.color.confirm_text_color));
                    }

                    String particleId = sharedPreferences.getString("preference_particle", String.valueOf(9));

                    if (particleId.equals(String.valueOf(0))) {
                        ((CameraActivity) this.target).dustButton.setImageResource(R.drawable.ic_pot_dust_off);
                        ((CameraActivity) this.target).dustButton.setColorFilter(Color.WHITE);
                    } else {
                        ((CameraActivity) this.target).dustButton.setImageResource(R.drawable.ic_pot_dust_on);
                        ((CameraActivity) this.target).dustButton.setColorFilter(((CameraActivity) this.target).getResources().getColor(R.color.confirm_text_color));
                    }

                    String lighterId = sharedPreferences.getString("preference_lighter", String.valueOf(16));

                    if (lighterId.equals(String.valueOf(0))) {
                        ((CameraActivity) this.target).lightLeakButton.setImageResource(R.drawable.ic_light_lake_off);
                        ((CameraActivity) this.target).lightLeakButton.setColorFilter(Color.WHITE);
                    } else {
                        ((CameraActivity) this.target).lightLeakButton.setImageResource(R.drawable.ic_light_lake_on);
                        ((CameraActivity) this.target).lightLeakButton.setColorFilter(((CameraActivity) this.target).getResources().getColor(R.color.confirm_text_color));
                    }


                } else {
                    // Tap to focus runs only when the controller exists and its running flag is
                    // set, and both the check and the work happen while holding the controller's
                    // monitor.
                    CameraController controller = ((CameraActivity) this.target).focusManager.cameraManager;
                    if (controller != null) {
                        synchronized (controller) {

                            if (controller.running) {
                                try {
                                    CameraFocusManager focusManager = ((CameraActivity) this.target).focusManager;
                                    // A pending focusResetTask is removed from the handler and
                                    // cleared before the new focus starts.
                                    Runnable focusRunnable = focusManager.focusResetTask;
                                    if (focusRunnable != null) {
                                        focusManager.handler.removeCallbacks(focusRunnable);
                                        focusManager.focusResetTask = null;
                                    }
                                    // The manager's start time and state and the ring's active
                                    // flag and start time are reset before focusAt receives the
                                    // event.
                                    focusManager.focusStartTime = -1L;
                                    focusManager.focusState = 3;
                                    FocusRingDrawer focusRing = focusManager.focusStateHolder;
                                    if (focusManager.autoFocusTriggered) {
                                        focusManager.autoFocusTriggered = false;
                                    }
                                    focusRing.focusActive = false;
                                    focusRing.focusStartTime = 0L;
                                    ((CameraActivity) this.target).focusManager.focusAt(motionEvent);
                                } catch (Exception | Error unused) {
                                }

                            }
                        }
                    }
                }


                // Mode 2 reports false for every down, whichever branch ran.
                return false;

            default:
                return super.onDown(motionEvent);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
        int mode = this.mode;
        Object obj = this.target;
        switch (mode) {
            case 4:
                PinchImageView pinchImageView = (PinchImageView) obj;
                // A long press goes to the listener in f with the view as argument; with no
                // listener it is ignored.
                View.OnLongClickListener onLongClickListener2 = pinchImageView.f;
                if (onLongClickListener2 != null) {
                    onLongClickListener2.onLongClick(pinchImageView);
                    return;
                }
                return;
            default:
                super.onLongPress(motionEvent);
                return;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        int mode = this.mode;

        Object obj = this.target;
        switch (mode) {
            case 2:
                // Mode 2 consumes every fling without acting on it.
                return true;
            case 4:
                PinchImageView pinchImageView = (PinchImageView) obj;
                Animator animator = pinchImageView.o;
                // A fling starts scrolling only when no animator in o is running, i is 0 and e()
                // is true; it is consumed in every case.
                if (animator == null || !animator.isRunning()) {
                    if (pinchImageView.i == 0 && pinchImageView.e()) {
                        // GestureDetector gives velocities in pixels per second, and dividing by
                        // 60 gives a step per sixtieth of a second, so 1200 px/s becomes 20 px.
                        float stepX = velocityX / 60.0f;
                        float stepY = velocityY / 60.0f;
                        // a() runs before the new ScrollAnimator is stored in p and started.
                        pinchImageView.a();
                        pinchImageView.p = new ScrollAnimator(pinchImageView, stepX, stepY);
                        pinchImageView.p.start();
                    }
                }
                return true;
            default:
                return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
        }
    }

}
