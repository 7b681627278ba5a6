package com.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The adjust screen's colour-matrix preview: the photo drawn where the main image shows it
 * (bindBitmap's rect) through the colour filter of the contrast, saturation, exposure and tone
 * sliders.
 */
public class AdjustImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private RectF bitmapRect;

    public AdjustImageView(Context context) {
        super(context);
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindBitmap(Bitmap bitmap, RectF rect) {
        this.bitmap = bitmap;
        this.bitmapRect = new RectF(rect);
        invalidate();
    }

    public void setColorMatrixColorFilter(ColorMatrixColorFilter filter) {
        paint.setColorFilter(filter);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled() && bitmapRect != null) {
            canvas.drawBitmap(bitmap, null, bitmapRect, paint);
        }
    }
}
