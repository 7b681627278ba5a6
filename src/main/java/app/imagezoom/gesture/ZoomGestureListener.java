package app.imagezoom.gesture;

import android.animation.Animator;
import android.content.Intent;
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
import com.camera.function.main.selector.adapter.CardAdapter;
import com.camera.function.main.selector.adapter.CardTapListener;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

import pinchanim.MatrixAnimator;
import pinchanim.MatrixPool;
import pinchanim.ScrollAnimator;

import touchtarget.ClickTarget;

/**
 * One listener serves several view types, and mode picks the cast applied to target in every
 * callback. 0 is the selector ImageViewTouch, 1 ClickTarget, 2 CameraActivity, 3 the it.sephiroth
 * ImageViewTouch, 4 PinchImageView and 5 the com.base ImageViewTouch. A target that does not match
 * its mode throws ClassCastException on the first callback that casts it. Modes without a case get
 * the SimpleOnGestureListener defaults.
 */
public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;

    public final Object target;

    /**
     * mode is fixed for the listener's lifetime, so the target passed here must match it.
     */
    public ZoomGestureListener(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    /**
     * Double tap zooms around the tapped point. Modes 0, 3 and 5 still return the default false,
     * so the tap is not reported as consumed. Mode 4 always returns true.
     */
    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTap(MotionEvent motionEvent) {
        int mode = this.mode;

        switch (mode) {
            case 0:

                ImageViewTouch imageViewTouch = (ImageViewTouch) this.target;

                // Acts only when F is set. C flips between 1 and -1 on each double tap, so taps
                // alternate between zooming in and resetting to 1.0. A broadcast limited to this
                // app's package tells receivers which way it went.
                if (imageViewTouch.F) {
                    imageViewTouch.k = true;
                    float maxScale = imageViewTouch.getMaxScale();
                    float scale;
                    if (imageViewTouch.C == 1) {
                        imageViewTouch.getContext().sendBroadcast(new Intent("image_double_tab_disable").setPackage(imageViewTouch.getContext().getPackageName()));
                        imageViewTouch.C = -1;
                        scale = maxScale / 5.0f;
                    } else {
                        imageViewTouch.getContext().sendBroadcast(new Intent("image_double_tab_enable").setPackage(imageViewTouch.getContext().getPackageName()));
                        imageViewTouch.C = 1;
                        scale = 1.0f;
                    }

                    // A target below 1 is raised by 1, so this branch never zooms below 1.0. For
                    // example, maxScale 3 gives 0.6, which is applied as 1.6. maxScale 10 gives
                    // 2.0, which is applied unchanged.
                    imageViewTouch.m(scale < 1.0f ? scale + 1.0f : scale, motionEvent.getX(), motionEvent.getY(), 200.0F);
                    imageViewTouch.invalidate();
                }

                imageViewTouch.getClass();
                return super.onDoubleTap(motionEvent);

            case 3:


                it.sephiroth.android.library.imagezoom.ImageViewTouch imageViewTouch1 = (it.sephiroth.android.library.imagezoom.ImageViewTouch) this.target;

                // Modes 3 and 5 step the zoom by C while D == 1. At the top D turns -1, and the
                // next tap resets to 1.0.
                if (imageViewTouch1.G) {
                    imageViewTouch1.k = true;

                    float scale = imageViewTouch1.getScale();
                    float next = imageViewTouch1.getMaxScale();


                    if (imageViewTouch1.D == 1) {
                        // A step of C is taken only while two more steps would still fit under
                        // maxScale. Otherwise next stays at maxScale, so the last step lands
                        // exactly on the maximum. For example, with scale 1, C 1 and maxScale 3,
                        // taps go 1 -> 2 -> 3 -> 1.
                        if (scale + 2.0F * imageViewTouch1.C <= next) {
                            next = scale + imageViewTouch1.C;
                        } else {
                            imageViewTouch1.D = -1;
                        }
                    } else {
                        imageViewTouch1.D = 1;
                        next = 1.0f;
                    }

                    // Clamped into [minScale, maxScale], so a reset to 1.0 below minScale or a
                    // step past the maximum still lands in range.
                    imageViewTouch1.m(Math.min(imageViewTouch1.getMaxScale(), Math.max(next, imageViewTouch1.getMinScale())), motionEvent.getX(), motionEvent.getY(), 200.0F);
                    imageViewTouch1.invalidate();
                }

                imageViewTouch1.getClass();
                return super.onDoubleTap(motionEvent);
            case 4:
                PinchImageView pinchImageView = (PinchImageView) this.target;
                if (pinchImageView.i == 1) {
                    Animator animator = pinchImageView.o;
                    // A tap during a running animation is swallowed, so a second matrix animation
                    // never starts on top of it.
                    if(animator != null && animator.isRunning()) {
                        return true;
                    }

                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    // Zooms only while e() holds. Otherwise the tap is consumed with no zoom.
                    if (pinchImageView.e()) {
                        // zoom toward the tapped point, then shift the result so the image stays inside the view
                        Matrix innerMatrix = MatrixPool.obtainMatrix();
                        pinchImageView.d(innerMatrix);
                        float innerScale = MatrixPool.getScale(innerMatrix)[0];
                        Matrix outerMatrix = pinchImageView.g;
                        // The effective scale is the outer matrix's scale times the inner matrix's
                        // scale.
                        float currentScale = MatrixPool.getScale(outerMatrix)[0] * innerScale;
                        float width = pinchImageView.getWidth();
                        float height = pinchImageView.getHeight();
                        float maxScale = pinchImageView.getMaxScale();
                        // Below 4x the target is 4, and at or above 4x it is the inner scale. The
                        // result is capped at maxScale and never goes below innerScale. For
                        // example, inner 0.5, outer 1 and maxScale 8 give current 0.5, final 4 and
                        // ratio 8.
                        float nextScale = currentScale < 4.0f ? 4.0f : innerScale;
                        float targetScale = nextScale > maxScale ? maxScale : nextScale;
                        float finalScale = targetScale < innerScale ? innerScale : targetScale;
                        Matrix animEnd = MatrixPool.obtainMatrixCopy(outerMatrix);
                        float scaleRatio = finalScale / currentScale;
                        animEnd.postScale(scaleRatio, scaleRatio, x, y);
                        // Moves the tapped point to the center of the view.
                        animEnd.postTranslate((width / 2.0f) - x, (height / 2.0f) - y);
                        // Applying inner and then animEnd to the drawable's intrinsic bounds shows
                        // where the image would end up, which is used to correct the translation
                        // before animating.
                        Matrix testMatrix = MatrixPool.obtainMatrixCopy(innerMatrix);
                        testMatrix.postConcat(animEnd);
                        RectF bound = MatrixPool.obtainRect(pinchImageView.getDrawable().getIntrinsicWidth(), pinchImageView.getDrawable().getIntrinsicHeight());
                        testMatrix.mapRect(bound);
                        // Each axis is handled alone. A side smaller than the view is centered.
                        // Otherwise an edge pulled inside the view is pushed back to the view
                        // edge, with left or top checked first. For example, width 1000 and bounds
                        // 100..1900 give offsetX -100.
                        float offsetX = bound.right - bound.left < width ? (width / 2.0f) - ((bound.right + bound.left) / 2.0f) : bound.left > 0.0f ? -bound.left : bound.right < width ? width - bound.right : 0.0f;
                        float offsetY = bound.bottom - bound.top < height ? (height / 2.0f) - ((bound.bottom + bound.top) / 2.0f) : bound.top > 0.0f ? -bound.top : bound.bottom < height ? height - bound.bottom : 0.0f;
                        animEnd.postTranslate(offsetX, offsetY);
                        pinchImageView.a();
                        pinchImageView.o = new MatrixAnimator(pinchImageView, outerMatrix, animEnd);
                        pinchImageView.o.start();
                        // Every matrix and rect obtained from MatrixPool in this branch is
                        // recycled here.
                        MatrixPool.recycleRect(bound);
                        MatrixPool.recycleMatrix(testMatrix);
                        MatrixPool.recycleMatrix(animEnd);
                        MatrixPool.recycleMatrix(innerMatrix);
                    }
                }
                // Mode 4 reports every double tap as consumed, whether or not it zoomed.
                return true;
            case 5:

                com.base.common.imagezoom.ImageViewTouch imageViewTouch2 = (com.base.common.imagezoom.ImageViewTouch) this.target;
                if (imageViewTouch2.G) {
                    imageViewTouch2.k = true;
                    float scale = imageViewTouch2.getScale();
                    float next = imageViewTouch2.getMaxScale();
                    if (imageViewTouch2.D == 1) {
                        if (scale + 2.0F * imageViewTouch2.C <= next) {
                            next = scale + imageViewTouch2.C;
                        } else {
                            imageViewTouch2.D = -1;
                        }
                    } else {
                        imageViewTouch2.D = 1;
                        next = 1.0f;
                    }
                    imageViewTouch2.m(Math.min(imageViewTouch2.getMaxScale(), Math.max(next, imageViewTouch2.getMinScale())), motionEvent.getX(), motionEvent.getY(), 200.0F);
                    imageViewTouch2.invalidate();
                }
                imageViewTouch2.getClass();
                return super.onDoubleTap(motionEvent);
            default:
                return super.onDoubleTap(motionEvent);
        }


    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        int mode = this.mode;
        Object obj = this.target;
        switch (mode) {
            case 0:

                ImageTapListener tapListener = ((ImageViewTouch) obj).I;
                if (tapListener != null) {
                    CardAdapter adapter = ((CardTapListener) tapListener).adapter;

                    adapter.context.sendBroadcast(new Intent("dismiss_share_anima").setPackage(adapter.context.getPackageName()));
                }


                return super.onSingleTapConfirmed(motionEvent);

            case 3:
                int ignoredState = it.sephiroth.android.library.imagezoom.ImageViewTouch.J;
                it.sephiroth.android.library.imagezoom.ImageViewTouch imageViewTouch = (it.sephiroth.android.library.imagezoom.ImageViewTouch) obj;
                imageViewTouch.getClass();
                imageViewTouch.getClass();
                return true;
            case 4:
                PinchImageView pinchImageView = (PinchImageView) obj;
                // Mode 4 forwards the tap to e as a click on the view, and consumes it even when e
                // is null.
                View.OnClickListener onClickListener = pinchImageView.e;
                if (onClickListener != null) {
                    onClickListener.onClick(pinchImageView);
                }
                return true;
            case 5:
                int ignoredState2 = com.base.common.imagezoom.ImageViewTouch.J;
                ((com.base.common.imagezoom.ImageViewTouch) obj).getClass();
                return super.onSingleTapConfirmed(motionEvent);
            default:
                return super.onSingleTapConfirmed(motionEvent);
        }
    }

    /**
     * In mode 2 a down either closes the effect panel or starts touch focus, never both.
     */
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
                    // All four open flags are cleared, not only the one whose panel was showing.
                    CameraActivity mainActivity = (CameraActivity) this.target;
                    mainActivity.filterPanelShown = false;
                    mainActivity.particlePanelOpen = false;
                    mainActivity.lighterPanelOpen = false;
                    mainActivity.effectPanelShown = false;

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                    // Each preference holds an id as a string, and only "0" counts as off. Any
                    // other value shows the on icon tinted with confirm_text_color. That includes
                    // the defaults 1, 9 and 16 used when a key is missing.
                    String filterId = sharedPreferences.getString("preference_lut_filter", String.valueOf(1));

                    if (filterId.equals(String.valueOf(0))) {
                        ((CameraActivity) this.target).filterButton.setImageResource(R.drawable.ic_filter);
                        ((CameraActivity) this.target).filterButton.setColorFilter(Color.WHITE);
                    } else {
                        ((CameraActivity) this.target).filterButton.setImageResource(R.drawable.ic_filter_on);
                        ((CameraActivity) this.target).filterButton.setColorFilter(((CameraActivity) this.target).getResources().getColor(R.color.confirm_text_color));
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
                    // With no controller the touch does nothing.
                    CameraController controller = ((CameraActivity) this.target).focusManager.cameraManager;
                    if (controller != null) {
                        // The running check and the focus reset happen under the controller's
                        // lock, so they cannot interleave with other code holding the same lock.
                        synchronized (controller) {

                            if (controller.running) {
                                // Any Exception or Error from the reset or from onTouchFocus is
                                // swallowed, so the down still returns normally.
                                try {
                                    CameraFocusManager focusManager = ((CameraActivity) this.target).focusManager;
                                    // A pending focus runnable is removed so an older focus
                                    // request cannot run after this touch.
                                    Runnable focusRunnable = focusManager.focusRunnable;
                                    if (focusRunnable != null) {
                                        focusManager.handler.removeCallbacks(focusRunnable);
                                        focusManager.focusRunnable = null;
                                    }
                                    // Focus state is reset before onTouchFocus: start time -1,
                                    // state 3, pending flag cleared and ring hidden.
                                    focusManager.focusStartTime = -1L;
                                    focusManager.focusState = 3;
                                    FocusRingDrawer focusRing = focusManager.focusRing;
                                    if (focusManager.focusPending) {
                                        focusManager.focusPending = false;
                                    }
                                    focusRing.visible = false;
                                    focusRing.showStartTime = 0L;
                                    ((CameraActivity) this.target).focusManager.focusAt(motionEvent);
                                } catch (Exception | Error unused) {
                                }

                            }
                        }
                    }
                }


                // Mode 2 returns false for every down, whether the panel was closed or focus was
                // started.
                return false;

            case 3:
                it.sephiroth.android.library.imagezoom.ImageViewTouch imageViewTouch = (it.sephiroth.android.library.imagezoom.ImageViewTouch) obj;
                imageViewTouch.getClass();
                return true;
            default:
                return super.onDown(motionEvent);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
        int mode = this.mode;
        Object obj = this.target;
        switch (mode) {
            case 0:
                ImageViewTouch imageViewTouch = (ImageViewTouch) obj;
                // Ignored when the view is not long-clickable or while A.isInProgress() is true.
                if (imageViewTouch.isLongClickable() && !imageViewTouch.A.isInProgress()) {
                    imageViewTouch.setPressed(true);
                    imageViewTouch.performLongClick();
                }
                return;
            case 1:
                ClickTarget clickTarget = (ClickTarget) obj;
                // Without a listener, modes 1 and 4 ignore the long press. Mode 1 passes
                // getTargetView() to the listener, not the ClickTarget itself.
                View.OnLongClickListener onLongClickListener = clickTarget.longClickListener;
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(clickTarget.getTargetView());
                    return;
                }
                return;
            case 3:
                it.sephiroth.android.library.imagezoom.ImageViewTouch imageViewTouch2 = (it.sephiroth.android.library.imagezoom.ImageViewTouch) obj;
                if (imageViewTouch2.isLongClickable() && !imageViewTouch2.A.isInProgress()) {
                    imageViewTouch2.setPressed(true);
                    imageViewTouch2.performLongClick();
                }
                return;
            case 4:
                PinchImageView pinchImageView = (PinchImageView) obj;
                View.OnLongClickListener onLongClickListener2 = pinchImageView.f;
                if (onLongClickListener2 != null) {
                    onLongClickListener2.onLongClick(pinchImageView);
                    return;
                }
                return;
            case 5:
                com.base.common.imagezoom.ImageViewTouch imageViewTouch3 = (com.base.common.imagezoom.ImageViewTouch) obj;
                if (imageViewTouch3.isLongClickable() && !imageViewTouch3.A.isInProgress()) {
                    imageViewTouch3.setPressed(true);
                    imageViewTouch3.performLongClick();
                    return;
                }
                return;
            default:
                super.onLongPress(motionEvent);
                return;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        int mode = this.mode;
        boolean handled = false;
        Object obj = this.target;
        switch (mode) {
            case 0:

                ImageViewTouch imageViewTouch = (ImageViewTouch) obj;

                // Pans only when H is set, both events are present and single-pointer, A is not in
                // progress, and scale is not exactly 1.0, so an unzoomed image never pans. The
                // first event can be null, hence the null checks.
                if (imageViewTouch.H && motionEvent != null && motionEvent2 != null && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !imageViewTouch.A.isInProgress() && imageViewTouch.getScale() != 1.0F) {
                    imageViewTouch.k = true;
                    // GestureDetector reports distance as previous minus current position.
                    // Negating it makes the image follow the finger.
                    imageViewTouch.h(-distanceX, -distanceY);
                    imageViewTouch.invalidate();
                    handled = true;
                }
                return handled;


            case 3:

                it.sephiroth.android.library.imagezoom.ImageViewTouch imageViewTouch2 = (it.sephiroth.android.library.imagezoom.ImageViewTouch) obj;
                if (imageViewTouch2.I && motionEvent != null && motionEvent2 != null && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !imageViewTouch2.A.isInProgress() && imageViewTouch2.getScale() != 1.0F) {
                    imageViewTouch2.k = true;
                    imageViewTouch2.h(-distanceX, -distanceY);
                    imageViewTouch2.invalidate();
                    handled = true;
                }
                return handled;

            case 5:


                com.base.common.imagezoom.ImageViewTouch imageViewTouch3 = (com.base.common.imagezoom.ImageViewTouch) obj;
                if (imageViewTouch3.I && motionEvent != null && motionEvent2 != null && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !imageViewTouch3.A.isInProgress() && imageViewTouch3.getScale() != 1.0F) {
                    imageViewTouch3.k = true;
                    imageViewTouch3.h(-distanceX, -distanceY);
                    imageViewTouch3.invalidate();
                    handled = true;
                }
                return handled;

            default:
                return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);

        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        int mode = this.mode;

        Object obj = this.target;
        switch (mode) {
            case 0:
                // Uses the same gates as scrolling. A fling also needs more than 800 px/s on at
                // least one axis, and slower ones return false.
                if (((ImageViewTouch) obj).H && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !((ImageViewTouch) obj).A.isInProgress() && ((ImageViewTouch) obj).getScale() != 1.0F) {
                    // The glide covers half the finger's travel from the down event to the last
                    // event, not a distance taken from velocity. For example, a 400 px swipe
                    // glides 200 px.
                    float dx = motionEvent2.getX() - motionEvent.getX();
                    float dy = motionEvent2.getY() - motionEvent.getY();

                    // The last FlingScrollRunnable argument picks its cast: 0 here, 1 in mode 3
                    // and 2 in mode 5. It must match the target's type.
                    if (Math.abs(velocityX) > 800.0f || Math.abs(velocityY) > 800.0f) {
                        ((ImageViewTouch) obj).k = true;
                        ((ImageViewTouch) obj).i.post(new FlingScrollRunnable((ImageViewTouch) obj, System.currentTimeMillis(), dx / 2.0f, dy / 2.0f, 0));
                        ((ImageViewTouch) obj).invalidate();

                        return true;
                    }
                    return false;
                }
                return false;
            case 2:
                // Mode 2 swallows every fling.
                return true;
            case 3:
                boolean isFast = false;
                if (((it.sephiroth.android.library.imagezoom.ImageViewTouch) obj).I && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !((it.sephiroth.android.library.imagezoom.ImageViewTouch) obj).A.isInProgress() && ((it.sephiroth.android.library.imagezoom.ImageViewTouch) obj).getScale() != 1.0F) {
                    float dx = motionEvent2.getX() - motionEvent.getX();
                    float dy = motionEvent2.getY() - motionEvent.getY();
                    if (Math.abs(velocityX) > 800.0f || Math.abs(velocityY) > 800.0f) {
                        isFast = true;
                    }
                    if (isFast) {
                        ((it.sephiroth.android.library.imagezoom.ImageViewTouch) obj).k = true;
                        ((it.sephiroth.android.library.imagezoom.ImageViewTouch) obj).i.post(new FlingScrollRunnable((it.sephiroth.android.library.imagezoom.ImageViewTouch) obj, System.currentTimeMillis(), dx / 2.0f, dy / 2.0f, 1));
                        ((it.sephiroth.android.library.imagezoom.ImageViewTouch) obj).invalidate();
                        return true;
                    }
                }
                return false;
            case 4:
                PinchImageView pinchImageView = (PinchImageView) obj;
                Animator animator = pinchImageView.o;
                if (animator == null || !animator.isRunning()) {
                    // Mode 4 scrolls only when i == 0 and e() holds, and never while animation o
                    // is running. Every fling is consumed either way. Double tap in this mode
                    // needs i == 1 instead.
                    if (pinchImageView.i == 0 && pinchImageView.e()) {
                        // ScrollAnimator receives the velocity divided by 60, so 1200 px/s gives
                        // 20.
                        float stepX = velocityX / 60.0f;
                        float stepY = velocityY / 60.0f;
                        pinchImageView.a();
                        pinchImageView.p = new ScrollAnimator(pinchImageView, stepX, stepY);
                        pinchImageView.p.start();
                    }
                }
                return true;
            case 5:
                boolean isFastEnough = false;
                if (((com.base.common.imagezoom.ImageViewTouch) obj).I && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !((com.base.common.imagezoom.ImageViewTouch) obj).A.isInProgress() && ((com.base.common.imagezoom.ImageViewTouch) obj).getScale() != 1.0F) {
                    float dx = motionEvent2.getX() - motionEvent.getX();
                    float dy = motionEvent2.getY() - motionEvent.getY();
                    if (Math.abs(velocityX) > 800.0f || Math.abs(velocityY) > 800.0f) {
                        isFastEnough = true;
                    }
                    if (isFastEnough) {
                        ((com.base.common.imagezoom.ImageViewTouch) obj).k = true;
                        ((com.base.common.imagezoom.ImageViewTouch) obj).i.post(new FlingScrollRunnable((com.base.common.imagezoom.ImageViewTouch) obj, System.currentTimeMillis(), dx / 2.0f, dy / 2.0f, 2));
                        ((com.base.common.imagezoom.ImageViewTouch) obj).invalidate();
                        return true;
                    }
                }
                return false;
            default:
                return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        int mode = this.mode;
        switch (mode) {
            case 3:
                ((it.sephiroth.android.library.imagezoom.ImageViewTouch) this.target).getClass();
                return true;
            default:
                return super.onSingleTapUp(motionEvent);
        }
    }

}
