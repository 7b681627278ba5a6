/*
 * Draws the on-screen guide for a round blur: a translucent white veil outside a circle, a thin
 * circle outline and a center icon. All of it goes into a private ARGB_4444 bitmap that the view
 * displays. The viewSize constructor builds that bitmap, its canvas and three paints. Each
 * drawRoundBlur call clears the canvas, within an optional bound, and redraws at the new center
 * and radius, dividing view coordinates by scale to reach bitmap pixels.
 */
package com.bramerel.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cuji.cam.camera.R;
import com.lhh.apst.library.R$id;

/**
 * 圆形虚化view
 */

public class BlurRoundView  extends AppCompatImageView{

    public Context context;

    public RectF bound;
    public Canvas blurCanvas;
    public Paint clearPaint;
    public Paint strokePaint;
    public Paint gradientPaint;
    public Bitmap centerBitmap;
    public Bitmap blurBitmap;
    public double scale;
    /**
     * Makes the first drawRoundBlur with a bound move that bound onto the canvas center. The flag
     * is never reset, so bounds set later are used as given.
     */
    public boolean needsCentering = true;

    public BlurRoundView(Context context, int viewSize, double scale) {
        this(context, null);
        this.context = context;
        // scale must be set before getCenterBitmap runs, because that method divides the icon size
        // by it.
        this.scale = scale;
        centerBitmap = getCenterBitmap();
        blurBitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_4444);
        if (blurCanvas == null) {
            blurCanvas = new Canvas(blurBitmap);
        }
        if (clearPaint == null) {
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setARGB(178, 255, 255, 255);
            strokePaint.setStrokeWidth(3f);
        }
        if (gradientPaint == null) {
            gradientPaint = new Paint();
            gradientPaint.setARGB(178, 255, 255, 255);
        }
    }

    public BlurRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private Bitmap getCenterBitmap() {
        Bitmap centerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.blur_photo_blur_round_center);
        // 25 dp is converted to pixels and rounded, then divided by scale. For example, density 3
        // gives 75, and scale 1.5 brings it to 50 before R$id.u receives it.
        int wh = (int)(25 * context.getResources().getDisplayMetrics().density + 0.5f);
        wh = (int) (wh / scale);
        return R$id.u(centerBitmap, wh, wh);
    }
    /**
     * draw round blur 圆形虚化
     */
    public void drawRoundBlur(float centerX, float centerY, float radius) {
        if(blurBitmap==null||blurBitmap.isRecycled()) return;
        blurCanvas.save();
        if(bound!=null) {
            if(needsCentering) {
                Rect canvasRect = blurCanvas.getClipBounds();
                int dx = canvasRect.centerX();
                int dy = canvasRect.centerY();
                float boundCenterX = bound.centerX();
                float boundCenterY = bound.centerY();
                // For example, a clip spanning 0..1000 has center 500, so a bound spanning
                // 100..300 (center 200) is offset by 300 to 400..600.
                bound.offset(dx-boundCenterX, dy-boundCenterY);
                needsCentering = false;
            }
            // The clip limits the clear and all later drawing to the bound until restore.
            blurCanvas.clipRect(bound);
        }
        // CLEAR erases the previous frame so each call redraws from nothing.
        blurCanvas.drawPaint(clearPaint);

        float roundCenterX = (float) (centerX / scale);
        float roundCenterY = (float) (centerY / scale);
        float roundRadius = (float) (radius / scale);
        blurCanvas.drawCircle(roundCenterX, roundCenterY, roundRadius, strokePaint);
        blurCanvas.drawBitmap(centerBitmap, roundCenterX - centerBitmap.getWidth() / 2, roundCenterY - centerBitmap.getHeight() / 2, null);

        float width = (float) blurBitmap.getWidth();
        int[] center2OutsideColors = {0x00ffffff, 0x00ffffff, 0xffffffff, 0xffffffff};
        // Fades from half the radius to the full radius, so radius 300 gives stops 0.5 and 1. The
        // second stop moves inward once the radius exceeds the bitmap width, and the first once it
        // exceeds twice that width.
        float center2OutsideShift1 = Math.max(Math.min(radius - radius/2, width), 0) / radius;
        float center2OutsideShift2 = Math.max(Math.min(radius, width), 0) / radius;

        float[] shifts = {0, center2OutsideShift1, center2OutsideShift2, 1};
        RadialGradient centerShader = new RadialGradient((float) (centerX / scale), (float) (centerY / scale), (float) (radius / scale), center2OutsideColors, shifts, Shader.TileMode.CLAMP);
        gradientPaint.setShader(centerShader);
        // Drawn with the default mode over the outline and icon. The paint's alpha of 178 scales
        // the shader's opaque white, so the area outside the circle gets a translucent veil while
        // the center stays clear.
        blurCanvas.drawRect(0, 0, width, width, gradientPaint);
        blurCanvas.restore();
        setImageBitmap(blurBitmap);
    }

    public RectF getBound() {
        return bound;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if(blurBitmap!=null&&!blurBitmap.isRecycled()) {
                // After recycling, the null field makes drawRoundBlur return at its first check.
                setImageDrawable(null);
                blurBitmap.recycle();
                blurBitmap = null;
            }
        } catch (Exception e) {

        }

    }

    public void setBound(RectF boundRect) {
        if(bound==null) {
            bound = new RectF();
        }
        // Copies the values, so later changes to the caller's rect are not picked up.
        bound.set(boundRect);
    }
}
