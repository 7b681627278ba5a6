/*
 * LUT whose bitmap is set from outside through the public field and returned as is; release
 * recycles it and clears the field.
 */
package app.lut;

import android.graphics.Bitmap;

import com.filter.easylut.lutimage.CoordinateToColor$Type;

import app.lutimage.BitmapLut;

import app.util.Clock;

public final class RecycledBitmapLut extends BitmapLut {
    
    public Bitmap bitmap;

    public RecycledBitmapLut(Clock clock, CoordinateToColor$Type type) {
        super(clock, type);
    }

    @Override
    public final Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public final void release() {
        // A bitmap that is already recycled is left alone and the field keeps it; any exception is
        // printed, not rethrown.
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
