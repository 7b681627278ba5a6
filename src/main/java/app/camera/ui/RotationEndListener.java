/*
 * When a rotation animation ends, copies the rotated view's final X and Y rotation into the owning
 * touch listener so its stored angles match the view. Both mode branches do the same work, so the
 * mode value does not change the result.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class RotationEndListener extends AnimatorListenerAdapter {
  public final int mode;
  public final RotationTouchListener owner;

  public RotationEndListener(RotationTouchListener owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
      switch (mode) {
          case 0: {
              super.onAnimationEnd(animator);
              RotationTouchListener o = owner;
              View v = o.rotatedView;
              o.rotationX = v.getRotationX();
              o.rotationY = v.getRotationY();
              break;
          }
          default: {
              super.onAnimationEnd(animator);
              RotationTouchListener o = owner;
              View v = o.rotatedView;
              o.rotationX = v.getRotationX();
              o.rotationY = v.getRotationY();
              break;
          }
      }
  }
}
