/*
 * Draws a held bitmap at the canvas origin with its paint and reports the bitmap's dimensions as
 * the drawable's size. The size, opacity, alpha and color-filter methods behave the same for type
 * 0 and every other type. Only draw differs: types other than 0 ignore any exception thrown while
 * drawing.
 */
package app.imagezoom.gesture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class BitmapDrawableWrapper
        extends Drawable {
    /**
     * Set at construction; only draw's behavior depends on it.
     */
    public final int type;
    /**
     * bitmap and paint start null and must be assigned first, because the size methods and
     * setAlpha/setColorFilter dereference them without checks.
     */
    public Bitmap bitmap;
    public Paint paint;

    public BitmapDrawableWrapper(int type) {
        this.type = type;
    }

    @Override
    public final void draw(Canvas canvas) {
        switch (type) {
            case 0: {
                Bitmap current = bitmap;
                // A recycled bitmap is skipped, because drawing one throws.
                if ((current != null) && (!current.isRecycled())) {
                    canvas.drawBitmap(current, 0.0F, 0.0F, paint);
                }
                break;
            }
            default: {
                Bitmap current = bitmap;
                if (current != null) {
                    // Any exception from the recycled check or the draw is swallowed, so a failed
                    // draw leaves the canvas unchanged.
                    try {
                        if (!current.isRecycled()) {
                            canvas.drawBitmap(current, 0.0F, 0.0F, paint);
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        switch (type) {
            case 0:
                // The intrinsic size is the bitmap's pixel size, with no padding or scaling added.
                return this.bitmap.getHeight();
        }
        return this.bitmap.getHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        switch (type) {
            case 0:
                return this.bitmap.getWidth();
        }
        return this.bitmap.getWidth();
    }

    @Override
    public final int getMinimumHeight() {
        switch (type) {
            case 0:
                return this.bitmap.getHeight();
        }
        return this.bitmap.getHeight();
    }

    @Override
    public final int getMinimumWidth() {
        switch (type) {
            case 0:
                return this.bitmap.getWidth();
        }
        return this.bitmap.getWidth();
    }

    @Override
    public final int getOpacity() {
        switch (type) {
            case 0:
                // -3 is PixelFormat.TRANSLUCENT, so callers treat the drawable as possibly partly
                // transparent.
                return -3;
        }
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
        switch (type) {
            case 0:
                // Alpha is applied through the shared paint, so it affects every later draw.
                this.paint.setAlpha(alpha);
                return;
        }
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        switch (type) {
            case 0:
                this.paint.setColorFilter(colorFilter);
                return;
        }
        this.paint.setColorFilter(colorFilter);
    }
}
