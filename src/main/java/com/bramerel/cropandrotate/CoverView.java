package com.bramerel.cropandrotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers everything outside the image rect with the background colour, so a rotated or scaled
 * image shows only inside the rect it had before.
 */
public class CoverView extends View {
    private final RectF rectF = new RectF();
    private final Paint paint = new Paint();

    public CoverView(Context context) {
        this(context, null);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF000000);
    }

    public void setRectF(RectF rect) {
        rectF.set(rect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rectF.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), rectF.top, paint);
        canvas.drawRect(0, rectF.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, rectF.top, rectF.left, rectF.bottom, paint);
        canvas.drawRect(rectF.right, rectF.top, getWidth(), rectF.bottom, paint);
    }
}
