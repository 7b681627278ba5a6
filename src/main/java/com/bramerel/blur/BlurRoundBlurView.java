/*
 * Masks a square canvas so an image stays visible outside a circle around a chosen point and is
 * cleared inside it, for a round blur preview. applyRoundBlur paints the blurred or original
 * bitmap onto blurCanvas through drawScaledBitmap. It then draws a radial gradient over the whole
 * canvas with DST_IN and shows roundShiftBitmap. The public fields must be assigned beforehand.
 */
package com.bramerel.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lhh.apst.library.R$id;

/**
 * 虚化圆形图片
 */

public class BlurRoundBlurView extends AppCompatImageView{

    public Canvas blurCanvas;
    public Bitmap roundShiftBitmap;
    public Paint blurPaint;
    public double scale;
    public int viewSize;
    public BlurRoundBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same fit-and-center step as the linear view: the longer side goes to viewSize, the bitmap is
     * centered, and integer division rounds down.
     */
    public final void drawScaledBitmap(Bitmap blurBit) {
        if (blurBit == null || blurBit.isRecycled()) return;
        int newWidth;
        int newHeight;
        if (blurBit.getWidth() > blurBit.getHeight()) {
            newWidth = viewSize;
            newHeight = newWidth * blurBit.getHeight() / blurBit.getWidth();
        } else {
            newHeight = viewSize;
            newWidth = newHeight * blurBit.getWidth() / blurBit.getHeight();
        }
        Bitmap scaledBitmap = R$id.u(blurBit, newWidth, newHeight);
        blurCanvas.drawBitmap(scaledBitmap, (viewSize - newWidth) / 2, (viewSize - newHeight) / 2, null);
    }

    /**
     * draw round blur
     */
    public void applyRoundBlur(int imageType, float centerX, float centerY, float radius, Bitmap blurBitmap, Bitmap originBitmap){
        float innerRadius = radius / 2;

        if (imageType == 0) {
            drawScaledBitmap(blurBitmap);
        } else {
            drawScaledBitmap(originBitmap);
        }
        int[] center2OutsideColors = {0x00ffffff, 0x00ffffff, 0xffffffff, 0xffffffff};
        float center2OutsideShift1 = 0;
        float center2OutsideShift2 = 0;
        // Stops are fractions of the gradient radius. Type 0 fades only over the last 3 units, so
        // radius 200 gives 197/200 = 0.985. Other types fade from half the radius, giving 0.5.
        // Capping at viewSize pulls stops inward for large radii: radius 2000 with viewSize 1000
        // gives 0.5 for both.
        if (imageType == 0) {
            center2OutsideShift1 = Math.max(Math.min(radius - 3, viewSize), 0) / radius;
        } else {
            center2OutsideShift1 = Math.max(Math.min(radius - innerRadius, viewSize), 0) / radius;
        }
        center2OutsideShift2 = Math.max(Math.min(radius, viewSize), 0) / radius;

        float[] shifts = {0, center2OutsideShift1, center2OutsideShift2, 1};
        // Center and radius are divided by scale to reach canvas pixels, while the stop fractions
        // above use the unscaled radius.
        RadialGradient centerShader = new RadialGradient((float) (centerX / scale), (float) (centerY / scale), (float) (radius / scale), center2OutsideColors, shifts, Shader.TileMode.CLAMP);
        blurPaint.setShader(centerShader);
        blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // No rotation is involved, so no save is needed. DST_IN keeps the image where the gradient
        // is opaque and clears it inside the circle.
        blurCanvas.drawRect(0, 0, viewSize, viewSize, blurPaint);
        if (roundShiftBitmap == null || roundShiftBitmap.isRecycled()) return;
        setImageBitmap(roundShiftBitmap);
    }

    public Bitmap getRoundShiftBitmap() {
        return roundShiftBitmap;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The drawable is cleared before recycling, and nulling the field makes later
        // applyRoundBlur calls skip setImageBitmap.
        try {
            if(roundShiftBitmap!=null&&!roundShiftBitmap.isRecycled()) {
                setImageDrawable(null);
                roundShiftBitmap.recycle();
                roundShiftBitmap = null;
            }
        } catch (Exception e) {

        }

    }
}
