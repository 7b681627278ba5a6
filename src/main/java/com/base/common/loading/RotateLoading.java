/*
 * A spinner that draws two arcs rotating around the view's centre. start() builds a repeating
 * 0-to-360 animator once and reuses it; each frame stores the angle and redraws. The started flag
 * decides whether onDraw draws anything, so stop() hides the arcs even though the last angle is
 * kept. startLoading, stopLoading and stopAnimation only forward to start and stop.
 */
package com.base.common.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The loading spinner: two white arcs turning around the centre while started. start() begins
 * the turning, stop() ends it and clears the arcs; the other names do the same.
 */
public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float angle;
    private boolean started;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public boolean isStart() {
        return started;
    }

    public void start() {
        // The animator is created once and reused by later starts: one full turn per second,
        // repeating forever at constant speed.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                angle = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        started = true;
        // Guards against restarting a running animator, which would snap the angle back to 0.
        if (!animator.isStarted()) {
            animator.start();
        }
        invalidate();
    }

    public void stop() {
        // Clearing the flag makes onDraw skip the arcs; the animator is only cancelled, so the
        // angle keeps its last value.
        started = false;
        if (animator != null) {
            animator.cancel();
        }
        invalidate();
    }

    public void startLoading() {
        start();
    }

    public void stopLoading() {
        stop();
    }

    public void stopAnimation() {
        stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endlessly repeating animator so it stops invalidating a view that has left
        // the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        // Inset by the stroke width so the thick stroke stays inside the view's bounds.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Two 100-degree arcs half a turn apart, leaving two 80-degree gaps between them.
        canvas.drawArc(bounds, angle, 100, false, paint);
        canvas.drawArc(bounds, angle + 180, 100, false, paint);
    }
}
