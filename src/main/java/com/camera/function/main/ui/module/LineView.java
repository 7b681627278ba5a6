/*
 * An image view paints a band effect into an off-screen bitmap through its canvas field and then
 * displays that bitmap. drawWave fills the background and draws two horizontal lines waveHeight
 * apart around a centre y. It then overlays a vertical gradient that is opaque white outside the
 * band and transparent inside it. Nothing in this class assigns canvas, bitmap or the paints, so
 * they must be set before drawWave runs. An optional bound given through setBound is centred on
 * the canvas clip at the first draw and clips every draw after that.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.camera.render.RenderUtils;

public class LineView extends AppCompatImageView {
    public final float density;

    public Canvas canvas;
    public Bitmap bitmap;
    public Paint backgroundPaint;
    public Paint linePaint;
    public Paint gradientPaint;
    public Paint clearPaint;
    /** The dashed stroke the focus manager sets up for the band. */
    public Paint dashPaint;

    public int viewHeight;
    public int lineHalfWidth;
    public RectF bound;
    /**
     * Cleared after the first recentering; setBound does not set it again, so a later bound is
     * used at the position it is given.
     */
    public boolean boundPending = true;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * 绘制图片到bitmap
     *
     * @param progress:中心线的纵坐标
     * @param waveHeight:两条水平线之间的距离
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public final void drawWave(float progress, float waveHeight) {
        // Paired with the final restore so the bound clip does not stay on the shared canvas after
        // this draw.
        canvas.save();

        if (bound != null) {
            if (boundPending) {
                Rect bounds = canvas.getClipBounds();
                int dstCenterX = bounds.centerX();
                int dstCenterY = bounds.centerY();
                float srcCenterX = bound.centerX();
                float srcCenterY = bound.centerY();
                // Moves bound so its centre meets the clip centre, for example a clip centred at
                // (540, 960) and a bound centred at (100, 100) give an offset of (440, 860).
                bound.offset(dstCenterX - srcCenterX, dstCenterY - srcCenterY);
                boundPending = false;
            }

            canvas.clipRect(bound);
        }

        // 绘制背景
        canvas.drawPaint(backgroundPaint);
        // 中心线在view的位置
        float centerY = progress;
        // 模糊的部分上下的位置
        float up = centerY - (waveHeight / 2);
        float down = centerY + (waveHeight / 2);

        float startY1 = RenderUtils.clamp(up, viewHeight);
        float startY2 = RenderUtils.clamp(down, viewHeight);

        // 绘制水平线
        canvas.save();
        // Both lines start left of x=0 and end at twice lineHalfWidth, so they reach past the left
        // edge rather than being centred on it.
        canvas.drawLine(-lineHalfWidth, startY1, 2 * lineHalfWidth, startY1, linePaint);
        canvas.drawLine(-lineHalfWidth, startY2, 2 * lineHalfWidth, startY2, linePaint);
        canvas.restore();

        // 绘制模糊线性渐变
        int shaderHeight = 0;
        int shaderWidth = 0;

        if (bitmap != null && !bitmap.isRecycled()) {
            shaderHeight = bitmap.getHeight();
            shaderWidth = bitmap.getWidth();
        }

        // Opaque white above the band, fading to transparent over the first 5% of the band, clear
        // in the middle, and back to opaque over the last 5%; before clamping, up 400 and
        // waveHeight 200 on a 1000-pixel bitmap give stops at 0.4, 0.41, 0.59 and 0.6.
        int[] colorArr = new int[]{
                0xffffffff, 0xffffffff, 0x00ffffff, 0x00ffffff, 0xffffffff, 0xffffffff
        };

        float percent1_1 = RenderUtils.clamp(up, shaderHeight) / shaderHeight;
        float percent1_2 = RenderUtils.clamp(up + waveHeight * 0.05f, shaderHeight) / shaderHeight;

        float percent1_3 = RenderUtils.clamp(down - waveHeight * 0.05f, shaderHeight) / shaderHeight;
        float percent1_4 = RenderUtils.clamp(down, shaderHeight) / shaderHeight;

        float[] pos = new float[]{
                0, percent1_1, percent1_2, percent1_3, percent1_4, 1
        };

        Shader shader = new LinearGradient(0, 0, 0, shaderHeight, colorArr, pos, Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
        gradientPaint.setAntiAlias(true);
        canvas.save();
        // The rectangle extends past the bitmap on every side so the clip, not the rectangle,
        // limits what gets covered.
        canvas.drawRect(-shaderWidth, -shaderHeight, 2 * shaderWidth, 2 * shaderHeight, gradientPaint);
        canvas.restore();

        canvas.restore();

        if (bitmap != null && !bitmap.isRecycled()) {
            // Setting the bitmap again makes the view pick up the content just drawn into it.
            this.setImageBitmap(bitmap);
        }
    }

    public RectF getBound() {
        return bound;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The drawable is cleared before recycling so the view never draws a recycled bitmap.
        if (bitmap != null) {
            setImageDrawable(null);
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setBound(RectF newBound) {
        // Values are copied into this view's own RectF, so later edits to the caller's object do
        // not move the band, while edits through getBound do.
        if (bound == null) {
            bound = new RectF();
        }
        bound.set(newBound);
    }
}
