/*
 * Listener for one star's animation in a RateStarView, identified by targetIndex. Starting any
 * star sets the view's animating flag. Only one star's end triggers further work. Repeat and
 * cancel do nothing.
 */
package app.rate;

import android.animation.Animator;

import app.camera.ui.DelayedRunnable;

import com.base.common.UI.RateStar.RateStarView;

public final class StarAnimatorListener implements Animator.AnimatorListener {
    public final RateStarView rateStarView;
    public final int targetIndex;

    public StarAnimatorListener(RateStarView paramRateStarView, int paramInt) {
        this.rateStarView = paramRateStarView;
        this.targetIndex = paramInt;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {}

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Only the last star's animation (index selectedRating - 1) schedules the follow-up, 200 ms
        // after it ends.
        int index = this.rateStarView.selectedRating - 1;
        // For example, with selectedRating 4, only the listener with targetIndex 3 posts. A rating
        // of 0 gives -1, which matches no non-negative index.
        if (this.targetIndex == index) {
            Runnable delayedRunnable = new DelayedRunnable(this, 27);
            this.rateStarView.postDelayed(delayedRunnable, 200L);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {}

    @Override
    public final void onAnimationStart(Animator animator) {
        // The flag is set here, and nothing in this listener clears it.
        this.rateStarView.animating = true;
    }
}
