/*
 * Touch listener that gives a view a press animation and a larger hit area. A down event shrinks
 * the view to half size. Move events clear the shared pressed flag whenever the finger leaves the
 * view's hit rectangle grown by 40 pixels on each side. Up or cancel scales the view back over 70
 * ms. Only when that animation ends does it decide whether to click, by rechecking the up point
 * and reading pressed at that moment. onTouch resets pressed to true right after scheduling the
 * restore.
 */
package app.rate;

import android.animation.Animator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public final class ExpandedTouchListener implements View.OnTouchListener {
    public boolean pressed = true;
    public final int hitSlop = 40;
    public final Rect hitRect = new Rect();

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.5F).scaleY(0.5F).setDuration(30L).setListener(null).start();
                break;
            case MotionEvent.ACTION_MOVE:
                view.getHitRect(this.hitRect);
                this.hitRect.inset(-this.hitSlop, -this.hitSlop);
                // Event coordinates are local to the view. Adding getLeft and getTop moves them
                // into the parent coordinates that getHitRect uses. For example, with left at 100
                // and x at 30, the point checked is 130, against a rectangle starting at 60.
                if (!this.hitRect.contains(view.getLeft() + (int)event.getX(), view.getTop() + (int)event.getY())) {
                    this.pressed = false;
                    break;
                }
                if (!this.pressed) {
                    this.pressed = true;
                    break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The action and coordinates are copied now because Android recycles MotionEvent
                // objects after dispatch, long before the animation ends. A cancel makes released
                // false, so no click follows.
                final boolean released = event.getAction() == MotionEvent.ACTION_UP;
                final float upX = event.getX();
                final float upY = event.getY();
                view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(70L).setListener(new Animator.AnimatorListener() {
                    @Override
                    public final void onAnimationCancel(Animator paramAnimator) {}

                    @Override
                    public final void onAnimationEnd(Animator paramAnimator) {
                        view.getHitRect(hitRect);
                        hitRect.inset(-hitSlop, -hitSlop);
                        if (released && pressed && hitRect.contains(view.getLeft() + (int)upX, view.getTop() + (int)upY))
                            view.performClick();
                    }

                    @Override
                    public final void onAnimationRepeat(Animator paramAnimator) {}

                    @Override
                    public final void onAnimationStart(Animator paramAnimator) {}
                }).start();
                this.pressed = true;
                break;
        }
        // Every event is consumed, so the view's own click handling runs only through performClick
        // above.
        return true;
    }
}
