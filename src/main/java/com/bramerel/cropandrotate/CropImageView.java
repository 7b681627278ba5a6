/*
 * Keeps two rects in view coordinates: bounds, which the frame may not leave, and cropRect, the
 * frame itself. setCropRect and setCropRatio reset both, and subclasses overwrite them directly. A
 * touch goes through hit on ACTION_DOWN to pick a drag mode, then each ACTION_MOVE either offsets
 * the frame clamped to bounds or rebuilds it from the fixed opposite corner in dragCorner. Any
 * other action ends the drag.
 */
package com.bramerel.cropandrotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame drawn over the image: a rect inside the image bounds, either free (ratio -1) or
 * held to a width/height ratio. Dragging a corner resizes it, dragging inside moves it. The area
 * outside the frame is dimmed.
 */
public class CropImageView extends View {
    protected final RectF bounds = new RectF();
    protected final RectF cropRect = new RectF();
    /**
     * Width over height; zero or below means free.
     */
    protected float ratio = -1f;
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 0 none, 1..4 the corner being dragged (tl, tr, br, bl), 5 moving the whole frame. */
    private int dragMode;
    /**
     * Previous touch point; each move applies only the delta since it.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);
    }

    /**
     * Frame becomes the whole rect, but ratio is left as it was, so later corner drags still
     * follow any earlier ratio.
     */
    public void setCropRect(RectF rect) {
        bounds.set(rect);
        cropRect.set(rect);
        invalidate();
    }

    /** The frame becomes the largest rect of the ratio centred in bounds; -1 means free (bounds). */
    public void setCropRatio(RectF rect, float ratio) {
        bounds.set(rect);
        this.ratio = ratio;
        cropRect.set(fitRatio(rect, ratio));
        invalidate();
    }

    public RectF getCropRect() {
        // A copy, so callers cannot change the live frame.
        return new RectF(cropRect);
    }

    protected static RectF fitRatio(RectF rect, float ratio) {
        // Also guards the w / h division against zero height.
        if (ratio <= 0 || rect.height() <= 0) {
            return new RectF(rect);
        }
        float w = rect.width(), h = rect.height();
        // Example: rect 400x300 with ratio 1 gives 400/300 > 1, so w = 300 and the frame is
        // 300x300 centred; with ratio 2, 1.33 < 2, so h = 200 and the frame is 400x200.
        if (w / h > ratio) {
            w = h * ratio;
        } else {
            h = w / ratio;
        }
        return new RectF(rect.centerX() - w / 2, rect.centerY() - h / 2, rect.centerX() + w / 2, rect.centerY() + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hit(x, y);
                lastX = x;
                lastY = y;
                // A miss returns false, so the view gets no further events of this gesture.
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 5) {
                    // Clamps the step so the frame stays inside bounds. Example: with the frame 10
                    // px right of bounds.left, a drag of -30 moves it only -10.
                    float dx = Math.max(bounds.left - cropRect.left, Math.min(bounds.right - cropRect.right, x - lastX));
                    float dy = Math.max(bounds.top - cropRect.top, Math.min(bounds.bottom - cropRect.bottom, y - lastY));
                    cropRect.offset(dx, dy);
                } else if (dragMode != 0) {
                    dragCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragMode = 0;
                return true;
        }
    }

    private int hit(float x, float y) {
        // Raw pixels. Corners are tested before the interior, so a touch near a corner resizes
        // rather than moves, even up to 48 px outside the frame.
        float slop = 48f;
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i][0]) < slop && Math.abs(y - corners[i][1]) < slop) {
                return i + 1;
            }
        }
        return cropRect.contains(x, y) ? 5 : 0;
    }

    private void dragCorner(float x, float y) {
        float min = 60f;
        // The finger is clamped to bounds first, so the dragged corner cannot leave them.
        x = Math.max(bounds.left, Math.min(bounds.right, x));
        y = Math.max(bounds.top, Math.min(bounds.bottom, y));
        // Modes 1 and 4 move the left edge, 1 and 2 the top; the opposite corner stays fixed.
        boolean left = dragMode == 1 || dragMode == 4, top = dragMode == 1 || dragMode == 2;
        float fixedX = left ? cropRect.right : cropRect.left;
        float fixedY = top ? cropRect.bottom : cropRect.top;
        // Each side is at least 60 px.
        float w = Math.max(min, Math.abs(x - fixedX)), h = Math.max(min, Math.abs(y - fixedY));
        if (ratio > 0) {
            // Height follows width; if that passes the bound on the dragged side, height is capped
            // and width recomputed. Example: ratio 2 and w 400 give h 200; with maxH 150, h
            // becomes 150 and w 300.
            h = w / ratio;
            float maxH = top ? fixedY - bounds.top : bounds.bottom - fixedY;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        // Builds the rect outward from the fixed corner toward the dragged side.
        cropRect.set(left ? fixedX - w : fixedX, top ? fixedY - h : fixedY, left ? fixedX : fixedX + w, top ? fixedY : fixedY + h);
    }
}
