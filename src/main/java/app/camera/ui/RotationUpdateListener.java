package app.camera.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final RotationAnimator owner;
  public final int mode = 1;

  public RotationUpdateListener(RotationAnimator owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    RotationAnimator owner = this.owner;
    View v = owner.rotatedView;
    owner.rotationX = v.getRotationX();
    owner.rotationY = v.getRotationY();
    owner.updateVisibility(mode);
  }
}
