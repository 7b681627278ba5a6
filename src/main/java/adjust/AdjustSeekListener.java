/*
 * Turns seek bar moves into photo edits on the activity. Each listener gets a mode at
 * construction, and onProgressChanged branches on it to write adjustment fields, push values into
 * the effect processor and ask the GPU view to redraw. Only user-driven changes are applied. Modes
 * 0 and 1 show the value label while dragging and re-post the activity's delayed runnable when the
 * touch ends.
 */
package adjust;

import android.view.View;
import android.widget.SeekBar;

import com.adjust.AdjustPhotoActivity;

public final class AdjustSeekListener implements SeekBar.OnSeekBarChangeListener {
   /**
    * Picks the branch in both callbacks: 0 drives the brightness, saturation, contrast and tone
    * fields, 1 the zoom level, 2 the processor's primary value, and anything else its secondary
    * value.
    */
   public final int mode;
   public final AdjustPhotoActivity activity;

   public AdjustSeekListener(AdjustPhotoActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   private final void onSeekIdle(SeekBar seekBar) {
   }

   private final void onSeekPaused(SeekBar seekBar) {
   }

   private final void onSeekReset(SeekBar seekBar) {
   }

   private final void onSeekCleared(SeekBar seekBar) {
   }

   private final void onSeekSkipped(SeekBar seekBar) {
   }

   private final void onSeekIgnored(SeekBar seekBar) {
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      switch (this.mode) {
         case 0:
            if (fromUser) {
               AdjustPhotoActivity appActivity = this.activity;
               // A hide still pending from the last drag is cancelled, so the label stays while
               // this one runs.
               if (appActivity.adjustValueText != null) {
                  appActivity.adjustValueText.removeCallbacks(appActivity.delayedModeRunnable);
                  appActivity.adjustValueText.setVisibility(View.VISIBLE);
               }

               appActivity.adjustValueText.setText(String.valueOf(progress));
               // Only the first enabled flag in this order is applied, so if several are set, the
               // later adjustments keep their old values.
               if (appActivity.brightnessEnabled) {
                  // progress is clamped to the range 40..160
                  if (progress <= 20) {
                     appActivity.maxHighlight = 40.0F;
                  } else if (progress >= 80) {
                     appActivity.maxHighlight = 160.0F;
                  } else {
                     appActivity.maxHighlight = (float)progress * 2.0F;
                  }

                  // Progress 10 gives 40 and 0.4, progress 50 gives 100 and 1.0, and progress 90
                  // gives 160 and 1.6.
                  appActivity.brightnessValue = (float)(appActivity.maxHighlight * (float)1 / 100.0);
               } else if (appActivity.saturationEnabled) {
                  // Progress 50 stores 100 and a saturation of 1.0, and progress 0 gives 0.
                  appActivity.saturationValue = 1 * (appActivity.maxShadow = (float)progress * 2.0F) / 100.0F;
               } else if (appActivity.contrastEnabled) {
                  // Centred on 50: progress 70 gives 20 and progress 30 gives -20.
                  appActivity.contrastValue = (appActivity.minHighlight = progress - 50) * (float)1;
               } else if (appActivity.toneEnabled) {
                  // Progress 0 gives -20, 50 gives 0 and 100 gives 20.
                  appActivity.toneValue = (appActivity.minShadow = (float)progress * 0.4F - 20.0F) * (float)1;
               }

               // Runs after every branch, even when no flag is set, so the matrix is rebuilt from
               // whatever values are stored.
               AdjustPhotoActivity.updateColorMatrix(appActivity);
            }

            return;
         case 1:
            if (fromUser) {
               AdjustPhotoActivity appActivity = this.activity;
               if (appActivity.adjustValueText != null) {
                  appActivity.adjustValueText.removeCallbacks(appActivity.delayedModeRunnable);
                  appActivity.adjustValueText.setVisibility(View.VISIBLE);
               }

               appActivity.adjustValueText.setText(String.valueOf(progress));
               // Halved before use, so progress 30 becomes 15.0.
               appActivity.zoomLevel = (float)progress / 2.0F;
               appActivity.effectProcessor.setPrimaryValue(appActivity.zoomLevel);
               appActivity.gpuImageView.requestRender();
            }

            return;
         // The raw progress goes straight to the processor, and the label is not shown.
         case 2:
            if (fromUser) {
               AdjustPhotoActivity appActivity = this.activity;
               appActivity.effectProcessor.setPrimaryValue(progress);
               appActivity.gpuImageView.requestRender();
            }

            return;
         default:
            if (fromUser) {
               AdjustPhotoActivity appActivity = this.activity;
               appActivity.effectProcessor.setSecondaryValue(progress);
               appActivity.gpuImageView.requestRender();
            }
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
      int mode = this.mode;
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
      // Only modes 0 and 1 schedule the runnable, matching the branches that showed the label. The
      // 500 ms delay lets a new drag cancel it through removeCallbacks.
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
      }

   }
}
