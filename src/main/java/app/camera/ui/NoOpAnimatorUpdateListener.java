/*
 * Animator update listener that ignores every frame, for places that need a listener but no
 * per-frame work.
 */
package app.camera.ui;

import android.animation.ValueAnimator;

public final class NoOpAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
    }
}
