/*
 * Tracks a round handle's centre and radius and draws it into the offscreen bitmap owned by
 * roundView. initBitmap must run before drawHandle, because it creates the buffer and the canvas
 * that drawHandle paints on. drawHandle clips, fills and strokes the circle, then hands the buffer
 * to the view. hitTestHandle maps a touch to one of the four corners of the square around the
 * circle. All fields are public and are set by the code that uses this object.
 */
package app.camera.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.camera.function.main.ui.module.RoundView;

import ui.geometry.Point2;

/**
 * 裁剪控制点
 */
public final class CropHandle {
    /**
     * Owns the canvas, buffer, paints and optional clip bound that every draw here goes through.
     */
    public RoundView roundView;
    public Point2 center;
    public Point2 anchor;
    public Point2 handle;
    public float handleRadius;
    public boolean dragging;
    public long downTime;
    public Animation showAnimation;
    public Animation hideAnimation;
    public Animation resetAnimation;
    public int activeHandle;
    /** 1 show, 2 move, 3 resize, 4 release: read by the animation listener. */
    public int animationState;
    public float touchScale;
    public boolean locked;
    public float lastX;
    public float lastY;
    public int mode;

    public final int hitTestHandle(final MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        float cx = center.pointX;
        float cy = center.pointY;
        float r = handleRadius;

        // Squared hit radius: 40 px scaled by touchScale, so squared distances can be compared
        // without a square root. Example: touchScale 1.5 gives a 60 px zone and touch2 = 3600.
        float touch2 = touchScale * 40f * 40f * touchScale;
        // 左上
        if ((y - (cy - r)) * (y - (cy - r)) + (x - (cx - r)) * (x - (cx - r)) < touch2) {
            return 1;
        }
        // 右上
        if ((y - (cy - r)) * (y - (cy - r)) + (x - (cx + r)) * (x - (cx + r)) < touch2) {
            return 2;
        }
        // 左下
        if ((y - (cy + r)) * (y - (cy + r)) + (x - (cx - r)) * (x - (cx - r)) < touch2) {
            return 3;
        }
        // 右下
        if ((y - (cy + r)) * (y - (cy + r)) + (x - (cx + r)) * (x - (cx + r)) < touch2) {
            return 4;
        }
        // 0 means the touch is near no corner.
        return 0;
    }

    public final void drawHandle() {
        RoundView view = roundView;
        float cx = center.pointX;
        float cy = center.pointY;
        float r  = handleRadius;
        // save/restore keep the clip below local to this draw.
        view.canvas.save();
        if (view.bound != null) {
            // move the clip shape to the canvas center once
            if (view.boundPending) {
                Rect clipBounds = view.canvas.getClipBounds();
                int centerX = clipBounds.centerX();
                int centerY = clipBounds.centerY();
                float shapeCenterX = view.bound.centerX();
                float shapeCenterY = view.bound.centerY();
                view.bound.offset(centerX - shapeCenterX, centerY - shapeCenterY);
                view.boundPending = false;
            }
            view.canvas.clipRect(view.bound);
        }
        // Fills the whole clipped area with clearPaint before the circle is stroked, so the
        // previous frame inside the clip is covered.
        view.canvas.drawPaint(view.clearPaint);
        view.canvas.drawCircle(cx, cy, r, view.borderPaint);
        view.canvas.restore();
        Bitmap buffer = view.buffer;
        // Skips handing a missing or recycled bitmap to the view.
        if (buffer != null && !buffer.isRecycled()) {
            view.setImageBitmap(view.buffer);
        }
        roundView.invalidate();
    }

    public final void refreshHandle() {
        // Draws through the view's own routine with the same geometry, with none of the clip or
        // buffer handling done by drawHandle.
        roundView.drawRoundFrame(center.pointX, center.pointY, handleRadius);
        roundView.invalidate();
    }

    public final void initBitmap(int width, int height) {
        // buffer and canvas are replaced as a pair, because the canvas draws into that exact
        // bitmap. ARGB_4444 uses 16 bits per pixel.
        if (roundView.buffer != null) roundView.buffer = null;
        if (roundView.canvas != null) roundView.canvas = null;
        roundView.buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        roundView.canvas = new Canvas(roundView.buffer);
    }
}
