/*
 * Horizontal slider drawn as a wedge that widens from a point at the left to a round cap at the
 * right, with a circular thumb whose inner circle grows as it moves right. The thumb position
 * thumbX runs from height/2 to centerX. onLayout derives these bounds from the view size and
 * places the thumb from progress, touches move thumbX directly, and release converts it back to
 * progress. Both mappings scale by max alone.
 */
package com.base.common.imageanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cuji.cam.camera.R;

import com.camera.function.main.ui.module.OnProgressChangedListener;

public class MySeekBarView extends View {

    public int max = 200;
    public int min = 0;
    public int progress = 0;
    /**
     * height is still 0 when this initializer runs, so centerX starts at 1 until onLayout sets it
     * to the right end of thumb travel.
     */
    public int centerX = this.height / 2 + 1;
    public Paint thumbPaint;
    public Paint pressPaint;
    public Paint backgroundPaint;
    public int thumbX;
    /**
     * Radius of the inner pressPaint circle, from 0 at the left end up to height/2 at the right
     * end.
     */
    public int thumbRadius;
    public Path progressPath;
    public int width;
    public int height;
    public Path fillPath;

    public MySeekBarView(Context context) {
        super(context);
        initPaints(context);
    }

    public MySeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public MySeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Clamps thumbX into height/2 to centerX so the thumb circle never passes either rounded end.
     */
    public final void clampThumbX() {
        if (thumbX <= height / 2)
            thumbX = height / 2;
        if (thumbX > centerX)
            thumbX = centerX;
        if (thumbX > centerX)
            thumbX = centerX;
    }

    public final int computeThumbRadius(int thumbX) {
        int d = thumbX - height / 2;
        // Travel length is width minus twice the half-height. Example: width 200, height 40 and
        // thumbX 100 give d 80, fraction 80/160 = 0.5 and radius 10.
        float parcent = d * 1.0f / (width - height / 2 - height / 2);
        int r = (int) (parcent * height / 2.0f);
        return r;
    }

    public final void initPaints(Context context) {
        thumbPaint = new Paint();
        thumbPaint.setColor(context.getResources().getColor(R.color.accent_color));
        thumbPaint.setDither(true);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);

        pressPaint = new Paint();
        pressPaint.setDither(true);
        pressPaint.setAntiAlias(true);
        pressPaint.setStyle(Paint.Style.FILL);
        pressPaint.setColor(context.getResources().getColor(R.color.accent_color));

        backgroundPaint = new Paint();
        backgroundPaint.setDither(true);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(context.getResources().getColor(R.color.dark_seek_divider_color));

        progressPath = new Path();
        fillPath = new Path();
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getProgress() {
        // Maps thumbX back to 0..max; with the numbers above, (100-20)/(180-20)*200 = 100. With
        // max 0 the stored value is returned unchanged.
        if (max != 0) {
            progress = (int) ((thumbX - height / 2) * 1.0f / (centerX - height / 2) * max);
        }
        return progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The background is a round cap at centerX plus the wedge drawn next, narrowing to a point
        // at the left end.
        canvas.drawCircle(centerX, height / 2, height / 2, backgroundPaint);
        if (fillPath != null) {
            fillPath.reset();
            fillPath.moveTo(height / 2, height / 2);
            fillPath.lineTo(centerX, 0);
            fillPath.lineTo(centerX, height);
            fillPath.close();
            canvas.drawPath(fillPath, backgroundPaint);
        }
        if (progressPath != null) {
            progressPath.reset();
            progressPath.moveTo(height / 2, height / 2);
            // The progress wedge has the same shape, cut off at thumbX with half-height
            // thumbRadius, so its right edge matches the inner circle's size.
            progressPath.lineTo(thumbX, height / 2 - thumbRadius);
            progressPath.lineTo(thumbX, height / 2 + thumbRadius);
            progressPath.close();
            canvas.drawPath(progressPath, pressPaint);
        }
        // At the right end the inner radius equals height/2; then pressPaint is drawn first and
        // the thumb circle covers it, otherwise the inner circle is painted on top of the thumb.
        if (thumbRadius == height / 2) {
            canvas.drawCircle(thumbX, height / 2, thumbRadius, pressPaint);
            canvas.drawCircle(thumbX, height / 2, height / 2, thumbPaint);
        } else {
            canvas.drawCircle(thumbX, height / 2, height / 2, thumbPaint);
            canvas.drawCircle(thumbX, height / 2, thumbRadius, pressPaint);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = bottom - top;
        width = right - left;
        // Right end of travel, one half-height in from the right edge: width 200 and height 40
        // give 180.
        centerX = Math.abs(width - height / 2);
        thumbX = (int) (progress * 1.0f / max * (centerX - height / 2)) + height / 2;
        thumbRadius = computeThumbRadius(thumbX);
        progressPath.moveTo(0, height / 2);

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestLayout();
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Down and move only reposition the thumb; progress is left unchanged until release.
            case MotionEvent.ACTION_DOWN:
                thumbX = (int) event.getX();
                clampThumbX();
                thumbRadius = computeThumbRadius(thumbX);
                break;
            case MotionEvent.ACTION_MOVE:
                thumbX = (int) event.getX();
                clampThumbX();
                thumbRadius = computeThumbRadius(thumbX);
                break;
            case MotionEvent.ACTION_UP:
                thumbX = (int) event.getX();
                clampThumbX();
                thumbRadius = computeThumbRadius(thumbX);
                // Converts the released position to an integer progress and back, so the thumb
                // snaps to that value.
                setProgress(getProgress());
                break;

        }
        invalidate();
        return true;
    }

    public void setBackgroundPaint(int color) {
        backgroundPaint.setColor(color);
    }

    public void setMax(int max) {
        // Only values no larger than the current max and no smaller than min are taken, so max can
        // be lowered but never raised.
        if (max > this.max | max < min)
            return;
        this.max = max;

    }

    public void setMin(int min) {
        // Only values between the current min and max are taken, so min can only be raised.
        if (min > max | min < this.min)
            return;
        this.min = min;

    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
    }

    public void setPressPaintColor(int color) {
        pressPaint.setColor(color);
    }

    public void setProgress(int progress) {
        if (progress < min) {
            this.progress = min;
        } else if (progress > max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }
        // Same mapping as onLayout: progress 50 with max 200, height 40 and centerX 180 gives
        // 50/200*160 + 20 = 60.
        int progressX = (int) (this.progress * 1.0f / max * (centerX - height / 2)) + height / 2;
        thumbX = progressX;
        thumbRadius = computeThumbRadius(thumbX);
        invalidate();

    }

    public void setmPaintColor(int color) {
        thumbPaint.setColor(color);
    }

}
