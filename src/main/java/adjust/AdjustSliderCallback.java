/*
 * Drives the hue and effect sliders of the photo activity through one callback class whose mode
 * picks the branch. onValueChanged updates the value label only for user changes, but it always
 * pushes the value into a processor and requests a GPU redraw. onStartTracking posts the
 * activity's delayed runnable after 500 ms in every mode.
 */
package adjust;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.adjust.AdjustPhotoActivity;

public final class AdjustSliderCallback implements AdjustListener, CheckPointSizeListener {
   /**
    * 0 sets the hue processor's primary angle and the seek bar gradient, 1 its secondary value, 2
    * the effect processor's primary value, and anything else its secondary value.
    */
   public final int mode;
   public final AdjustPhotoActivity activity;

   public AdjustSliderCallback(AdjustPhotoActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public void onStartTracking() {
      // All four branches do the same thing. The runnable is posted when the touch starts, and a
      // later user value change removes it again through removeCallbacks.
      switch (this.mode) {
         case 0:
            AdjustPhotoActivity appActivity = this.activity;
            if (appActivity.adjustValueText != null) {
               appActivity.adjustValueText.postDelayed(appActivity.delayedModeRunnable, 500L);
            }
            break;
         case 1:
            appActivity = this.activity;
            if (appActivity.adjustValueText != null) {
               appActivity.adjustValueText.postDelayed(appActivity.delayedModeRunnable, 500L);
            }

            return;
         case 2:
            appActivity = this.activity;
            if (appActivity.adjustValueText != null) {
               appActivity.adjustValueText.postDelayed(appActivity.delayedModeRunnable, 500L);
            }

            return;
         default:
            appActivity = this.activity;
            if (appActivity.adjustValueText != null) {
               appActivity.adjustValueText.postDelayed(appActivity.delayedModeRunnable, 500L);
            }
      }

   }

   @Override
   public void onValueChanged(float value, boolean fromUser) {
      // Unlike the seek bar listener, this updates the processor even when fromUser is false, so
      // values set from code also reach the render.
      switch (this.mode) {
         case 0:
            AdjustPhotoActivity appActivity = this.activity;
            if (fromUser) {
               if (appActivity.adjustValueText != null) {
                  appActivity.adjustValueText.removeCallbacks(appActivity.delayedModeRunnable);
                  appActivity.adjustValueText.setVisibility(View.VISIBLE);
               }

               // Shows the value divided by 3.6 and truncated toward zero, so 180 displays as 50
               // and 360 as 100.
               appActivity.adjustValueText.setText(String.valueOf((int)(value / 3.6F)));
            }

            GradientDrawable drawable = (GradientDrawable)appActivity.hueSeekBar.getProgressDrawable();
            // Only the middle stop of the gradient is replaced; a value of 120 passes -2.0 to
            // hueToColor.
            appActivity.hueGradientColors[1] = AdjustPhotoActivity.hueToColor(appActivity, -value / 60.0F);
            drawable.setColors(appActivity.hueGradientColors);
            appActivity.hueSeekBar.setProgressDrawable(drawable);
            ColorAdjustFilter photoProcessor = appActivity.hueProcessor;
            // primaryValue keeps the raw value, while the uniform gets it wrapped. The remainder
            // keeps its sign, so -90 stays -90, and 540 folds to 180, about 3.14 radians.
            photoProcessor.primaryValue = value;
            // degrees to radians
            photoProcessor.setFloat(photoProcessor.primaryLocation, value % 360.0F * 3.1415927F / 180.0F);
            appActivity.gpuImageView.requestRender();
            break;
         case 1:
            appActivity = this.activity;
            if (fromUser) {
               if (appActivity.adjustValueText != null) {
                  appActivity.adjustValueText.removeCallbacks(appActivity.delayedModeRunnable);
                  appActivity.adjustValueText.setVisibility(View.VISIBLE);
               }

               // Shown as a percent offset from 1.0, so a value of 1.25 displays 25.
               appActivity.adjustValueText.setText(String.valueOf((int)((value - 1 * 1.0F) * 100.0F)));
            }

            photoProcessor = appActivity.hueProcessor;
            photoProcessor.secondaryValue = value;
            // Sent to the shader without any conversion, unlike the hue angle.
            photoProcessor.setFloat(photoProcessor.secondaryLocation, value);
            appActivity.gpuImageView.requestRender();
            break;
         case 2:
            appActivity = this.activity;
            if (fromUser) {
               if (appActivity.adjustValueText != null) {
                  appActivity.adjustValueText.removeCallbacks(appActivity.delayedModeRunnable);
                  appActivity.adjustValueText.setVisibility(View.VISIBLE);
               }

               // Truncated only for display, so 12.7 shows 12 while the processor receives 12.7.
               appActivity.adjustValueText.setText(String.valueOf((int)value));
            }

            appActivity.effectProcessor.setPrimaryValue(value);
            appActivity.gpuImageView.requestRender();
            break;
         default:
            appActivity = this.activity;
            if (fromUser) {
               if (appActivity.adjustValueText != null) {
                  appActivity.adjustValueText.removeCallbacks(appActivity.delayedModeRunnable);
                  appActivity.adjustValueText.setVisibility(View.VISIBLE);
               }

               appActivity.adjustValueText.setText(String.valueOf((int)value));
            }

            appActivity.effectProcessor.setSecondaryValue(value);
            appActivity.gpuImageView.requestRender();
      }

   }
}
