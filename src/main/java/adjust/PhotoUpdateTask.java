/*
 * Performs one UI step of the photo activity, chosen by mode. The steps are laying out the views
 * for GPU editing, selecting the hue tool, fading out the value label, or capturing the filtered
 * GPU image into the static currentBitmap and showing it in mainImage. A captured bitmap becomes
 * the image that ImageSetTask later loads into the GPU view.
 */
package adjust;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.adjust.AdjustPhotoActivity;

public final class PhotoUpdateTask implements Runnable {
   public final int mode;
   public final AdjustPhotoActivity activity;

   public PhotoUpdateTask(AdjustPhotoActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            AdjustPhotoActivity appActivity = this.activity;

            try {
               // This runs only once a shared bitmap exists and mainImage has a bitmap rect. Any
               // exception is swallowed, leaving the views as far as they got.
               if (AdjustPhotoActivity.currentBitmap != null && appActivity.mainImage.getBitmapRect() != null) {
                  appActivity.mainImage.setVisibility(View.VISIBLE);
                  // The overlay is bound with the rect that mainImage reports, so it follows where
                  // the image is drawn, and is then hidden while the GPU view takes over.
                  appActivity.adjustView.bindBitmap(AdjustPhotoActivity.currentBitmap, appActivity.mainImage.getBitmapRect());
                  appActivity.adjustView.setVisibility(View.GONE);
                  appActivity.gpuImageView.setVisibility(View.VISIBLE);
                  appActivity.curveView.setVisibility(View.GONE);
                  appActivity.hslView.setVisibility(View.GONE);
                  appActivity.gpuImageView.setImage(AdjustPhotoActivity.currentBitmap);
                  appActivity.gpuImageView.setImage(AdjustPhotoActivity.currentBitmap);
               }
            } catch (Exception e) {
            }
            break;
         case 1:
            appActivity = this.activity;
            // The click runs the hue button's own listener as if it were tapped, and the scroll
            // brings the button's left edge into view.
            appActivity.hueButton.performClick();
            appActivity.adjustContent.smoothScrollTo(appActivity.hueButton.getLeft(), 0);
            break;
         case 2:
            appActivity = this.activity;

            try {
               // fade out the value label
               AlphaAnimation animation = new AlphaAnimation(1 * 1.0F, 0.0F);
               animation.setDuration(500L);
               // The label is set to GONE right after the 500 ms fade starts, and any exception
               // here, such as a null label, is swallowed.
               appActivity.adjustValueText.startAnimation(animation);
               appActivity.adjustValueText.setVisibility(View.GONE);
            } catch (Exception e) {
            }
            break;
         case 3:
            appActivity = this.activity;
            // Modes 3 and above are identical. The filtered render replaces the shared bitmap even
            // when mainImage is null, and only the preview update is skipped then.
            AdjustPhotoActivity.currentBitmap = appActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
            if (appActivity.mainImage != null) {
               appActivity.mainImage.setImageBitmap(AdjustPhotoActivity.currentBitmap);
            }
            break;
         case 4:
            appActivity = this.activity;
            AdjustPhotoActivity.currentBitmap = appActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
            if (appActivity.mainImage != null) {
               appActivity.mainImage.setImageBitmap(AdjustPhotoActivity.currentBitmap);
            }
            break;
         default:
            appActivity = this.activity;
            AdjustPhotoActivity.currentBitmap = appActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
            if (appActivity.mainImage != null) {
               appActivity.mainImage.setImageBitmap(AdjustPhotoActivity.currentBitmap);
            }
      }

   }
}
