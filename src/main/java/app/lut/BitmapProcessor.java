/*
 * Contract for transforming a bitmap and later freeing whatever the implementation holds.
 */
package app.lut;

import android.graphics.Bitmap;

public interface BitmapProcessor {

    Bitmap apply(Bitmap bitmap);

    void release();
}
