/*
 * Copies a ValueAnimator's current float into a TakePhotoButton field on every frame and then
 * redraws the button. TakePhotoButton holds one instance per mode: one for the release bounce and
 * one for setScale.
 */
package com.camera.function.main.ui.module;

import android.animation.ValueAnimator;

/**
 * Mode 0 moves the shutter back to its place, any other mode animates the scale.
 */
public final class TakePhotoAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TakePhotoButton button;

    public TakePhotoAnimatorListener(TakePhotoButton button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    public final int mode;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                // The cast needs a Float animated value. TakePhotoButton builds both of its
                // animators with ofFloat.
                button.indicatorX = (float) valueAnimator.getAnimatedValue();
                button.invalidate();
                break;
            default:
                // Because the value is stored here, the next setScale call starts its animation
                // from wherever this one stopped.
                button.currentScale = (float) valueAnimator.getAnimatedValue();
                button.invalidate();
                break;
        }
    }
}
