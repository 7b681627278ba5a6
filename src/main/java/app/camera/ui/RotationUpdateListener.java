/*
 * On every animation frame, copies the rotated view's X and Y rotation into the owning touch
 * listener, then asks it to update visibility with the fixed mode 1.
 */
package app.camera.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final RotationTouchListener owner;
  public final int mode = 1;

  public RotationUpdateListener(RotationTouchListener owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    RotationTouchListener owner = this.owner;
    View v = owner.rotatedView;
    owner.rotationX = v.getRotationX();
    owner.rotationY = v.getRotationY();
    owner.updateVisibility(mode);
  }
}
