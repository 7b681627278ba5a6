/*
 * Decodes the activity's imagePath into a bitmap and hands the result to UI code in one of two
 * ways, chosen by mode.
 */
package app.camera.ui;

import android.graphics.Bitmap;

import com.base.common.utils.ConfigUtils;
import com.camera.function.main.ui.ShowPictureActivity;

public final class BitmapLoaderTask implements Runnable {
    public final int mode;
    public final ShowPictureActivity activity;

    public BitmapLoaderTask(final ShowPictureActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Bitmap mBitmap = ConfigUtils.getBitmapByPath(activity, activity.imagePath);
                // In mode 0, a runnable carrying this task and the bitmap is posted on the decor
                // view to run 300 ms later.
                activity.getWindow().getDecorView().postDelayed(new com.google.android.gms.internal.play_billing.i0_2(this, mBitmap, 9, false), 300);
                break;
            default:
                Bitmap bitmap = ConfigUtils.getBitmapByPath(activity, activity.imagePath);
                // Any other mode uses runOnUiThread so that BitmapDisplayTask touches the view
                // only on the UI thread.
                activity.runOnUiThread(new BitmapDisplayTask(this, bitmap));
                break;
        }
    }
}
