/*
 * Reloads an image into the activity's GPU view, reached through the host listener's target, which
 * is cast to AdjustPhotoActivity on every run. Mode 0 loads the static backup bitmap, and every
 * other mode loads the static current bitmap.
 */
package adjust;

import com.adjust.AdjustPhotoActivity;

public final class ImageSetTask implements Runnable {
   public final int mode;
   public final ModeTouchListener host;

   public ImageSetTask(ModeTouchListener host, int mode) {
      this.mode = mode;
      this.host = host;
   }

   @Override
   public final void run() {
      // The static field is read when the task runs, not when it was created, so a currentBitmap
      // swapped in later is the one loaded.
      switch (this.mode) {
         case 0:
            ((AdjustPhotoActivity) this.host.target).gpuImageView.setImage(AdjustPhotoActivity.backupBitmap);
            return;
         case 1:
            ((AdjustPhotoActivity) this.host.target).gpuImageView.setImage(AdjustPhotoActivity.currentBitmap);
            return;
         case 2:
            ((AdjustPhotoActivity) this.host.target).gpuImageView.setImage(AdjustPhotoActivity.currentBitmap);
            return;
         case 3:
            ((AdjustPhotoActivity) this.host.target).gpuImageView.setImage(AdjustPhotoActivity.currentBitmap);
            return;
         case 4:
            ((AdjustPhotoActivity) this.host.target).gpuImageView.setImage(AdjustPhotoActivity.currentBitmap);
            return;
         default:
            ((AdjustPhotoActivity) this.host.target).gpuImageView.setImage(AdjustPhotoActivity.currentBitmap);
      }
   }
}
