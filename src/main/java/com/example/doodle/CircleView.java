/*
 * Draws the brush-size preview as a filled circle at the view's centre, with radius displayRadius
 * times scale. Callers set the public fields, then call redraw so that paintAlpha reaches the
 * paint.
 */
package com.example.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The brush size preview: a circle of displayRadius × scale in the brush alpha; 0 hides it. */
public class CircleView extends View {
    public int radius;
    public int displayRadius;
    public float scale = 1f;
    public int paintAlpha = 255;
    public Paint paint;
    public Bitmap sourceBitmap;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
    }

    public void redraw() {
        // setColor on the paint also replaces its alpha, so redraw puts paintAlpha back after a
        // colour change.
        paint.setAlpha(paintAlpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (displayRadius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, displayRadius * scale, paint);
        }
    }
}
