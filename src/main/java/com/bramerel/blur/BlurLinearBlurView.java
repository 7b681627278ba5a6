/*
 * Masks a square canvas so an image stays visible everywhere except a rotatable band through a
 * chosen point. applyLinearBlur paints the blurred or original bitmap onto blurCanvas. It then
 * draws a rotated linear gradient over it with DST_IN to clear the band, and shows
 * linearShiftBitmap. The public fields are assigned from outside and must be set before
 * applyLinearBlur runs.
 */
package com.bramerel.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lhh.apst.library.R$id;

/**
 * 虚化线性图片
 */

public class BlurLinearBlurView extends AppCompatImageView {

    public Bitmap linearShiftBitmap;
    public int viewSize;

    public double scale;
    public Paint blurPaint;
    public Canvas blurCanvas;

    public BlurLinearBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Computes a size that fits the longer side to viewSize at the same aspect ratio, and draws
     * the R$id.u result for that size centered on blurCanvas. For example, 400x200 with viewSize
     * 100 gives 100x50 drawn at (0, 25). Square images take the height branch, and integer
     * division rounds sizes and offsets down.
     */
    public final void drawScaledBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;
        int newWidth;
        int newHeight;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            newWidth = viewSize;
            newHeight = newWidth * bitmap.getHeight() / bitmap.getWidth();
        } else {
            newHeight = viewSize;
            newWidth = newHeight * bitmap.getWidth() / bitmap.getHeight();
        }
        Bitmap scaledBitmap = R$id.u(bitmap, newWidth, newHeight);
        blurCanvas.drawBitmap(scaledBitmap, (viewSize - newWidth) / 2, (viewSize - newHeight) / 2, null);
    }

    /**
     * draw linear blur
     */
    public void applyLinearBlur(int imageType, float centerX, float centerY, float rotateAngle, float blurRadius, Bitmap blurBitmap, Bitmap originRadius) {
        float linearCenterX = (float) (centerX / scale);
        float linearCenterY = (float) (centerY / scale);
        float halfBlurRadius = (float) (blurRadius / scale);
        // Draw scaled bitmap of max size fit imageview on shiftcanvas
        if (imageType == 0) {
            drawScaledBitmap(blurBitmap);
        } else {
            drawScaledBitmap(originRadius);
        }

        // Under DST_IN the opaque ends keep the image and the transparent middle clears it, with
        // soft ramps between them.
        int[] linearColors = {0xffffffff, 0xffffffff, 0x00ffffff, 0x00ffffff, 0xffffffff, 0xffffffff};
        double reverseAngle = 360.0 - rotateAngle;
        while (reverseAngle >= 180) {
            reverseAngle -= 180;
        }
        // For example, blurRadius 300 and scale 1.5 give halfBlurRadius 200 and linearRadius 100,
        // so with a center of 500 the outer stops are requested near 400 and 600.
        float linearRadius = halfBlurRadius / 2;

        float clearBackGroundShift1 = R$id.f(linearCenterY - linearRadius, 0, viewSize);
        float clearShift1 = 0;

        float backGroundClearShift1 = 0;
        float backGroundClearShift2 = 0;
        // Type 0 asks for the clear core 3 pixels inside each band edge (403 and 597 in that
        // example). Other types make the core half the band (450 to 550), leaving wider fades.
        if (imageType == 0) {
            backGroundClearShift1 = R$id.f(linearCenterY - linearRadius + 3, 0, viewSize);
            backGroundClearShift2 = R$id.f(linearCenterY + linearRadius - 3, 0, viewSize);
        } else {
            backGroundClearShift1 = R$id.f(linearCenterY - halfBlurRadius / 4, 0, viewSize);
            backGroundClearShift2 = R$id.f(linearCenterY + halfBlurRadius / 4, 0, viewSize);
        }

        float clearBackGroundShift2 = R$id.f(linearCenterY + linearRadius, 0, viewSize);
        float clearShift2 = 1;
        float[] linearPositions = {
                clearShift1, clearBackGroundShift1 / viewSize, backGroundClearShift1 / viewSize,
                backGroundClearShift2 / viewSize, clearBackGroundShift2 / viewSize, clearShift2
        };

        // Set gradient shader on paint
        LinearGradient shader = new LinearGradient(0, 0, 0, viewSize, linearColors, linearPositions, Shader.TileMode.CLAMP);
        // The gradient runs top to bottom, so the band is horizontal until the canvas is rotated,
        // and CLAMP keeps everything past the ends opaque.
        blurPaint.setShader(shader);
        blurPaint.setAntiAlias(true);
        blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Draw gradient to shift canvas
        blurCanvas.save();

        // Keep out of blur area
        blurCanvas.rotate(rotateAngle, linearCenterX, linearCenterY);
        // The rectangle is oversized by viewSize on each side so that, once rotated about the
        // center, it still spans the canvas.
        blurCanvas.drawRect(-viewSize, -viewSize, viewSize * 2, viewSize * 2, blurPaint);

        blurCanvas.restore();

        // Draw the shiftCanvas on imageView
        if (linearShiftBitmap == null || linearShiftBitmap.isRecycled()) return;
        setImageBitmap(linearShiftBitmap);
    }

    public Bitmap getLinearShiftBitmap() {
        return linearShiftBitmap;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The drawable is cleared before recycling so the view never draws a recycled bitmap.
        // Nulling the field makes later applyLinearBlur calls skip setImageBitmap.
        try {
            if (linearShiftBitmap != null && !linearShiftBitmap.isRecycled()) {
                setImageDrawable(null);
                linearShiftBitmap.recycle();
                linearShiftBitmap = null;
            }
        } catch (Exception e) {

        }
    }
}
