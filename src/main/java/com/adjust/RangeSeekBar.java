/*
 * A touch drag maps the finger's x to a fraction of the track through calculateTouchPercent and
 * stores it on the left thumb. getRangeSeekBarState turns each thumb's fraction back into a value
 * in minValue..maxValue. setProgress and setRange go the other way, placing the thumb from a value
 * without calling the listener. progressWidth is set in onSizeChanged, and both touch mapping and
 * drawing depend on it.
 */
package com.adjust;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import adjust.AdjustListener;
import adjust.ImageOverlay;
import adjust.RangeSeekBarState;

/**
 * The adjust screen's slider: a track drawn with a horizontal gradient (the hue, saturation and
 * HSL bars recolour it through getProgressDrawable / setProgressDrawable) and one thumb (mode 1)
 * or two (mode 2). Values run from minValue to maxValue (-100..100 unless setRange is called);
 * the listener hears every change and the end of each drag.
 */
public class RangeSeekBar extends View {
    public boolean touchEnabled = true;
    public float touchDownX;
    public int seekBarMode = 1;
    public int steps = 200;
    public float minValue = -100f;
    public float maxValue = 100f;
    /**
     * Track length in pixels: the view width less the inset from getProgressLeft on both sides. It
     * stays 0 until the first size change, and until then every touch maps to 0.
     */
    public int progressWidth;
    public final ImageOverlay leftThumb = new ImageOverlay(this);
    public final ImageOverlay rightThumb = new ImageOverlay(this);
    /**
     * The thumb that touches move and scale; the touch handler sets it to leftThumb on every down
     * or move.
     */
    public ImageOverlay currentThumb = leftThumb;
    public AdjustListener rangeChangeListener;
    public boolean pressed;
    private Drawable progressDrawable;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF888888, 0xFFFFFFFF});
        track.setCornerRadius(2 * density);
        progressDrawable = track;
        thumbPaint.setColor(Color.WHITE);
        // With the default range -100..100 this puts the thumb at (0 + 100) / 200 = 0.5, the
        // middle of the track.
        setProgress(0);
    }

    public void setRange(float min, float max) {
        // The current value is read before the bounds change so the thumb keeps that value under
        // the new range; for example 50 in -100..100 becomes fraction (50 - 0) / 100 = 0.5 after
        // setRange(0, 100).
        float value = getRangeSeekBarState()[0].value;
        minValue = min;
        maxValue = max;
        setProgress(value);
    }

    /** Puts the (left) thumb on the value, without telling the listener. */
    public void setProgress(float value) {
        leftThumb.setPercent((value - minValue) / (maxValue - minValue));
        invalidate();
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
        invalidate();
    }

    public void setOnRangeChangedListener(AdjustListener listener) {
        rangeChangeListener = listener;
    }

    public RangeSeekBarState[] getRangeSeekBarState() {
        RangeSeekBarState left = new RangeSeekBarState();
        // Value is the range start plus the thumb's fraction of the span; fraction 0.25 in
        // -100..100 gives -100 + 200 * 0.25 = -50.
        left.value = minValue + (maxValue - minValue) * leftThumb.percent;
        RangeSeekBarState right = new RangeSeekBarState();
        right.value = minValue + (maxValue - minValue) * rightThumb.percent;
        return new RangeSeekBarState[]{left, right};
    }

    public int getProgressLeft() {
        // The track starts 12 dp in from the left padding; onSizeChanged subtracts this inset
        // twice, so the track ends the same distance from the right edge.
        return getPaddingLeft() + Math.round(12 * density);
    }

    public float calculateTouchPercent(float x) {
        if (progressWidth <= 0) {
            return 0f;
        }
        // The fraction is clamped to 0..1. With a left inset of 36 px and a 200 px track, x = 136
        // gives (136 - 36) / 200 = 0.5, and a touch left of the track gives 0.
        return Math.max(0f, Math.min(1f, (x - getProgressLeft()) / progressWidth));
    }

    public void scaleCurrentThumb() {
        currentThumb.scale = 1.2f;
        invalidate();
    }

    public void resetCurrentThumb() {
        currentThumb.scale = 1.0f;
        invalidate();
    }

    public void setPressedState(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on every size change so the touch mapping and the drawn track follow the
        // current width.
        progressWidth = w - getProgressLeft() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height asks for 32 dp unless the spec forces another
        // size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(Math.round(32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getProgressLeft();
        int centerY = getHeight() / 2;
        int half = Math.round(2 * density);
        // The track is a 4 dp high strip centred vertically, spanning progressWidth from the left
        // inset.
        progressDrawable.setBounds(left, centerY - half, left + progressWidth, centerY + half);
        progressDrawable.draw(canvas);
        leftThumb.draw(canvas, thumbPaint, left, progressWidth, centerY, 8 * density);
        // The right thumb is drawn only in two-thumb mode 2.
        if (seekBarMode == 2) {
            rightThumb.draw(canvas, thumbPaint, left, progressWidth, centerY, 8 * density);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, events are still consumed, so the slider holds the gesture without
        // changing.
        if (!touchEnabled) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                currentThumb = leftThumb;
                scaleCurrentThumb();
                currentThumb.setPercent(calculateTouchPercent(event.getX()));
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (rangeChangeListener != null) {
                    // Every down and move reports the new left value with true while the finger is
                    // on the bar.
                    rangeChangeListener.onValueChanged(getRangeSeekBarState()[0].value, true);
                }
                setPressedState(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetCurrentThumb();
                setPressedState(false);
                if (rangeChangeListener != null) {
                    // On lift or cancel the last value is reported again with false, and only then
                    // is onStartTracking called.
                    rangeChangeListener.onValueChanged(getRangeSeekBarState()[0].value, false);
                    rangeChangeListener.onStartTracking();
                }
                return true;
            default:
                return true;
        }
    }
}
