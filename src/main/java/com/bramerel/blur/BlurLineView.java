/*
 * Draws a tilt-shift guide into a bitmap-backed canvas and shows it: two parallel lines rotated
 * around a focus point, plus a white gradient that is clear between them. Callers set canvas,
 * bitmap, scale, size and the paints, optionally a bound through setBound, then call drawBlurLine
 * for each update. The bitmap is recycled when the view detaches.
 */
package com.bramerel.blur;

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

import com.lhh.apst.library.R$id;

public class BlurLineView extends AppCompatImageView {
    /**
     * View coordinates are divided by this to get canvas coordinates.
     */
    public double scale;
    public Canvas canvas;
    public Bitmap bitmap;
    public RectF bound;
    public Paint linePaint;
    public Paint gradientPaint;
    public Paint backgroundPaint;
    /**
     * Gradient length and line extent; lines run from -size to 2*size, so they still cross the
     * canvas after rotation.
     */
    public int size;
    /**
     * True until the first draw re-centers bound on the canvas clip. Bounds set later through
     * setBound are clipped as given.
     */
    public boolean center = true;

    public BlurLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * x, y and zoom are in view coordinates and are divided by scale; angle is in degrees and
     * turns around the focus point.
     */
    public void drawBlurLine(float x, float y, float angle, float zoom) {
        canvas.save();
        float aRX = 0.0F;
        float bRY = 0.0F;
        float f_circle2 = 0.0F;
        if (this.bound != null) {
            // Example: a bound centered at (300, 400) on a clip centered at (540, 720) gives
            // offsets (-240, -320), and offset(240, 320) moves it onto (540, 720).
            if (this.center) {
                Rect clipRect = this.canvas.getClipBounds();
                int clipCenterX = clipRect.centerX();
                int clipCenterY = clipRect.centerY();
                float xOffset = this.bound.centerX() - clipCenterX;
                float yOffset = this.bound.centerY() - clipCenterY;
                this.bound.offset(-xOffset, -yOffset);
                this.center = false;
            }
            this.canvas.clipRect(this.bound);
        }

        this.canvas.drawPaint(this.backgroundPaint);
        float pointY = (float) ((double) y / this.scale);
        float zoomOffset = (float) ((double) zoom / this.scale) / 2.0F;
        float topY = pointY - zoomOffset;
        // Top and bottom line positions are the focus y minus and plus half of zoom, each passed
        // through R$id.f with 0 and size.
        topY = R$id.f(topY, aRX, (float) this.size);
        float bottomY = pointY + zoomOffset;
        bottomY = R$id.f(bottomY, f_circle2, (float) this.size);
        canvas.save();
        float pointX = (float) ((double) x / this.scale);
        canvas.rotate(angle, pointX, pointY);
        canvas.drawLine(-this.size, topY, (float) this.size * 2, topY, this.linePaint);
        canvas.drawLine(-this.size, bottomY, (float) this.size * 2, bottomY, this.linePaint);
        canvas.restore();

        float gradientCenterX = (float) ((double) x / this.scale);
        float gradientCenterY = (float) ((double) y / this.scale);
        float gradientRadius = (float) ((double) zoom / this.scale);
        // 两条线之间透明，向外渐变为白色
        int white = 0xFFFFFFFF;
        // White with alpha 0, so the gradient changes only in transparency.
        int transparent = 0xFFFFFF;
        int[] colorsframe = new int[]{white, white, transparent, transparent, white, white};
        double rotCircle = 360.0D;
        double rotStep = angle;
        do {
            rotCircle -= rotStep;
            rotStep = 180.0D;
        } while (rotCircle >= 180.0D);

        // Example with scale 1, y 500 and zoom 400, before R$id.f: z = 100 and the stops fall at
        // 300, 400, 600 and 700. White fades to clear over 300..400, stays clear to 600, and is
        // white again by 700, so the fade lies inside the two lines.
        float z = gradientRadius / (float) 4;
        float aY = gradientCenterY - gradientRadius / 2.0F;
        float aRY = R$id.f(aY, 0.0F, (float) this.size);
        float aZRY = R$id.f(aY + z, 0.0F, (float) this.size);
        float bY = gradientCenterY + gradientRadius / 2.0F;
        float bZRY = R$id.f(bY - z, 0.0F, (float) this.size);
        bRY = R$id.f(bY, 0.0F, (float) this.size);
        float[] arrange = new float[]{0.0F, aRY / (float) this.size, aZRY / (float) this.size, bZRY / (float) this.size, bRY / (float) this.size, 1.0F};
        // Runs vertically over 0..size and turns with the canvas by angle, so the bands stay
        // parallel to the lines.
        LinearGradient linearGradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) this.size, colorsframe, arrange, Shader.TileMode.CLAMP);
        this.gradientPaint.setShader(linearGradient);
        this.gradientPaint.setAntiAlias(true);
        this.canvas.save();
        this.canvas.rotate(angle, gradientCenterX, gradientCenterY);
        this.canvas.drawRect((float) (-this.size), (float) (-this.size), (float) (this.size * 2), (float) (this.size * 2), this.gradientPaint);
        this.canvas.restore();
        // Matches the first save and undoes the clip to bound.
        this.canvas.restore();
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.setImageBitmap(this.bitmap);
        }

    }

    public RectF getBound() {
        return this.bound;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                // The drawable is cleared before recycling so the view never draws a recycled
                // bitmap.
                this.setImageDrawable(null);
                this.bitmap.recycle();
                this.bitmap = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Copies into its own RectF, reused across calls, so later changes to the caller's rect have
     * no effect.
     */
    public void setBound(RectF bound) {
        if (this.bound == null) {
            this.bound = new RectF();
        }

        this.bound.set(bound);
    }
}
