/*
 * Drives one of two animations from a ValueAnimator's float value, with kind choosing how the
 * target is cast. Kind 0 stores the value as an ImageOverlay's progress and redraws its host view.
 * Any other kind moves a BubbleSeekBar thumb, recomputes progress, moves the floating bubble
 * window and updates its text, redraws, and passes the float progress to the listener.
 */
package adjust;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

import app.camera.ui.ZoomLabelUpdater;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;
import seekbar.ProgressListener;

public final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
   public final int kind;
   public final Object target;

   public AnimatorUpdater(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      switch (this.kind) {
         case 0: {
            float animatedValue = (Float)animator.getAnimatedValue();
            ImageOverlay overlay = (ImageOverlay)this.target;
            overlay.animationProgress = animatedValue;
            View view = overlay.hostView;
            // With no host view the progress is still stored, just not redrawn now.
            if (view != null) {
               view.invalidate();
            }
            return;
         }
         default: {
            float animatedValue = (Float)animator.getAnimatedValue();
            BubbleSeekBar seekBar = (BubbleSeekBar)this.target;
            seekBar.thumbX = animatedValue;
            // Progress is computed from thumbX, so the thumb is moved first.
            seekBar.progress = seekBar.calculateProgress();
            // The bubble window is moved only while the bubble is shown and its view has a parent.
            if (!seekBar.hideBubble && seekBar.bubbleView.getParent() != null) {
               seekBar.bubbleCenterX = seekBar.calculateBubbleCenterX();
               WindowManager.LayoutParams layoutParams = seekBar.bubbleLayoutParams;
               // Adding 0.5 before the int cast rounds positive positions to the nearest pixel:
               // 12.6 becomes 13.1, then 13.
               layoutParams.x = (int)(seekBar.bubbleCenterX + 0.5F);
               seekBar.windowManager.updateViewLayout(seekBar.bubbleView, layoutParams);
               String text;
               if (seekBar.showFloatProgress) {
                  text = String.valueOf(seekBar.getProgressFloat());
               } else {
                  text = String.valueOf(seekBar.getProgress());
               }

               seekBar.bubbleView.setProgressText(text);
            }

            seekBar.invalidate();
            ProgressListener listener = seekBar.progressListener;
            if (listener != null) {
               // The listener must be a ZoomLabelUpdater, since it is cast to one.
               seekBar.getProgress();
               ((ZoomLabelUpdater)listener).updateLabels(seekBar.getProgressFloat());
            }
         }
      }
   }
}
