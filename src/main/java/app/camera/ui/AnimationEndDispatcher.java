/*
 * Routes the start and end callbacks of a view Animation to one of several targets, chosen by the
 * mode given at construction. Mode 0 treats target as a CameraTask whose inner target is an
 * ActivityActionTask, and hides that activity's fade view when the animation ends. Mode 1 clears
 * the animation of an EffectsButton. Mode 2 drives a DragGestureState and any other mode drives a
 * CropHandle; both branch on the target's animationState so that start and end do matching work.
 * The target is cast on every callback, so a target that does not match its mode throws
 * ClassCastException.
 */
package app.camera.ui;

import android.view.View;
import android.view.animation.Animation;

import app.callback.CameraTask;
import app.camera.render.CropHandle;
import app.camera.render.DragGestureState;

import com.camera.function.main.ui.module.EffectsButton;

public final class AnimationEndDispatcher implements Animation.AnimationListener {
    /**
     * Picks which cast and which branch each callback uses.
     */
    public final int mode;
    public final Object target;

    public AnimationEndDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Modes 0 and 1 need no start work; only mode 2 and the default branch react here.
        switch (mode) {
            case 0:
            case 1:
                break;
            case 2:
                // For a drag state, states 1 and 2 begin the animation and show the ring view,
                // while state 3 only begins it; other states do nothing.
                switch (((DragGestureState) target).animationState) {
                    case 1:
                        ((DragGestureState) target).beginAnimation();
                        ((DragGestureState) target).ringView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ((DragGestureState) target).beginAnimation();
                        ((DragGestureState) target).ringView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ((DragGestureState) target).beginAnimation();
                        break;
                }
                break;
            default:
                // For a crop handle, state 2 only shows the round view and state 3 only refreshes.
                // States 1 and 4 refresh first and then show the view.
                switch (((CropHandle) target).animationState) {
                    case 1:
                        ((CropHandle) target).refreshHandle();
                        ((CropHandle) target).roundView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ((CropHandle) target).roundView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ((CropHandle) target).refreshHandle();
                        break;
                    case 4:
                        ((CropHandle) target).refreshHandle();
                        ((CropHandle) target).roundView.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                ((ActivityActionTask) ((CameraTask) target).target).activity.fadeView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                final EffectsButton effectsButton = ((EffectsButton) target);
                effectsButton.clearAnimation();
                break;
            case 2:
                // Each known drag state ends the same way; states outside 1 to 3 skip
                // endAnimation.
                switch (((DragGestureState) target).animationState) {
                    case 1:
                        ((DragGestureState) target).endAnimation();
                        break;
                    case 2:
                        ((DragGestureState) target).endAnimation();
                        break;
                    case 3:
                        ((DragGestureState) target).endAnimation();
                        break;
                }
                break;
            default:
                switch (((CropHandle) target).animationState) {
                    case 1:
                        ((CropHandle) target).drawHandle();
                        break;
                    case 2:
                        ((CropHandle) target).drawHandle();
                        break;
                    // State 3 refreshes before drawing, which pairs with its start branch that
                    // only refreshed; the other states only draw.
                    case 3:
                        ((CropHandle) target).refreshHandle();
                        ((CropHandle) target).drawHandle();
                        break;
                    case 4:
                        ((CropHandle) target).drawHandle();
                        break;
                }
                break;
        }
    }

    /**
     * Repeats need no handling.
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
