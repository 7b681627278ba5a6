/*
 * Runs on the UI thread to show a decoded bitmap in the owner's activity's main image, fitted to
 * the screen with zoom scaling turned off.
 */
package app.camera.ui;

import android.graphics.Bitmap;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public final class BitmapDisplayTask implements Runnable {
    public final BitmapLoaderTask owner;

    public final Bitmap bitmap;

    public BitmapDisplayTask(BitmapLoaderTask owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        BitmapDisplayTask local = this;
        BitmapLoaderTask owner = local.owner;
        owner.activity.mainImage.setImageBitmap(local.bitmap);
        owner.activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // With scaling off, the fitted view stays fixed instead of following pinch gestures.
        owner.activity.mainImage.setScaleEnabled(false);
    }
}
