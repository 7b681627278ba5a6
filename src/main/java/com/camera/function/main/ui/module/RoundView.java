/*
 * An image view renders a circular focus frame into its own ARGB_4444 bitmap and shows it.
 * drawRoundFrame clears the bitmap and draws a circle with eight short corner ticks on its
 * bounding square. It places a small icon at the centre, then lays a radial gradient that is clear
 * inside the circle and translucent white near and beyond its edge. Only the (context, width,
 * height) constructor creates the bitmap, canvas and paints. The attribute constructor sets just
 * context and density, so drawRoundFrame needs the sized constructor. An optional bound is centred
 * on the canvas clip at the first draw and clips every draw after that.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cuji.cam.camera.R;

public class RoundView extends AppCompatImageView {
    public final float density;

    public Canvas canvas;
    public Bitmap buffer;
    public Context context;

    public Paint borderPaint;
    public Paint fillPaint;
    public Paint clearPaint;
    public Bitmap centerBitmap;
    public RectF bound;
    public boolean boundPending = true;
    public Paint dashPaint;

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = getResources().getDisplayMetrics().density;
    }

    public RoundView(Context context, int width, int height) {
        // Delegates first so density is set before the paint strokes below use it.
        this(context, null);

        this.context = context;
        centerBitmap = getCenterBitmap();

        // ARGB_4444 keeps 4 bits per channel, half the memory of ARGB_8888.
        buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        if (canvas == null && buffer != null) {
            canvas = new Canvas(buffer);
        }

        if (clearPaint == null) {
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setARGB(0xb2, 0xff, 0xff, 0xff);
            // The stroke grows with density: 3.5 px at density 2 and 5 px at density 3.
            borderPaint.setStrokeWidth(0.5f + 1.5f * density);
        }

        if (fillPaint == null) {
            fillPaint = new Paint();
            // Alpha 0x7f is about half opacity, and it also scales the gradient shader set on this
            // paint.
            fillPaint.setARGB(0x7f, 0xff, 0xff, 0xff);
        }

        if (dashPaint == null) {
            dashPaint = new Paint();
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setAntiAlias(true);
            dashPaint.setColor(Color.parseColor("#66ffffff"));
            dashPaint.setStrokeWidth(0.5f + 1.5f * density);
            // Dashes of 50 px separated by 30 px gaps.
            PathEffect effects = new DashPathEffect(new float[]{50, 30}, 0);
            dashPaint.setPathEffect(effects);
        }
    }

    /**
     * 绘制图片到bitmap
     *
     * @param centerX：中心点x坐标
     * @param centerY：中心点y坐标
     * @param radius：半径
     */
    public final void drawRoundFrame(float centerX, float centerY, float radius) {
        canvas.save();

        if (bound != null) {
            if (boundPending) {
                Rect bounds = canvas.getClipBounds();
                int dstCenterX = bounds.centerX();
                int dstCenterY = bounds.centerY();
                float srcCenterX = bound.centerX();
                float srcCenterY = bound.centerY();
                // Aligns the bound's centre with the clip centre, for example a clip centred at
                // (540, 960) and a bound centred at (100, 100) give an offset of (440, 860).
                bound.offset(dstCenterX - srcCenterX, dstCenterY - srcCenterY);
                boundPending = false;
            }

            canvas.clipRect(bound);
        }

        // CLEAR wipes the clipped area to transparent so no earlier frame remains.
        canvas.drawPaint(clearPaint);

        canvas.drawCircle(centerX, centerY, radius, borderPaint);
        // Each pair of lines draws an L about 20 dp long at one corner of the square around the
        // circle; with density 2, radius 100 and centre (300, 300), the top-left tick runs from
        // (200, 200) down to (200, 240.5) and right to (240.5, 200).
        canvas.drawLine(
                centerX - radius,
                centerY - radius,
                centerX - radius,
                centerY - radius + 20 * density + 0.5f,
                borderPaint);
        canvas.drawLine(
                centerX - radius,
                centerY - radius,
                centerX - radius + 20 * density + 0.5f,
                centerY - radius,
                borderPaint);
        canvas.drawLine(
                centerX + radius,
                centerY - radius,
                centerX + radius,
                centerY - radius + 20 * density + 0.5f,
                borderPaint);
        canvas.drawLine(
                centerX + radius,
                centerY - radius,
                centerX + radius - 20 * density - 0.5f,
                centerY - radius,
                borderPaint);
        canvas.drawLine(
                centerX - radius,
                centerY + radius,
                centerX - radius,
                centerY + radius - 20 * density - 0.5f,
                borderPaint);
        canvas.drawLine(
                centerX - radius,
                centerY + radius,
                centerX - radius + 20 * density + 0.5f,
                centerY + radius,
                borderPaint);
        canvas.drawLine(
                centerX + radius,
                centerY + radius,
                centerX + radius,
                centerY + radius - 20 * density - 0.5f,
                borderPaint);
        canvas.drawLine(
                centerX + radius,
                centerY + radius,
                centerX + radius - 20 * density - 0.5f,
                centerY + radius,
                borderPaint);

        // Centres the icon on the frame; integer halves of its size may put it half a pixel off.
        if (centerBitmap != null && !centerBitmap.isRecycled()) {
            canvas.drawBitmap(centerBitmap,
                    centerX - centerBitmap.getWidth() / 2,
                    centerY - centerBitmap.getHeight() / 2, null);
        }

        float halfRadius = radius / 2;

        int shaderHeight = 0;
        int shaderWidth = 0;

        if (buffer != null && !buffer.isRecycled()) {
            shaderHeight = buffer.getHeight();
            shaderWidth = buffer.getWidth();
        }

        // Clear from the centre to 90% of the radius, then rising to opaque white at the third
        // stop; with radius 100 and a 1080-pixel bitmap that stop is 1.0, so the fade spans 90 to
        // 100 px.
        int[] colorArr = new int[]{
                0x00ffffff, 0x00ffffff, 0xffffffff, 0xffffffff
        };

        Math.max(Math.min(radius - halfRadius, shaderWidth), 0.0f);

        float[] pos = new float[]{
                0, 0.9f, Math.max(Math.min(radius, shaderWidth), 0.0f) / radius, 1
        };

        // CLAMP keeps the last colour beyond the radius, so everything outside the circle is
        // tinted translucent white.
        Shader shader = new RadialGradient(centerX, centerY, radius, colorArr, pos, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
        canvas.drawRect(0, 0, shaderWidth, shaderHeight, fillPaint);

        canvas.restore();

        if (buffer != null && !buffer.isRecycled()) {
            this.setImageBitmap(buffer);
        }
    }

    public RectF getBound() {
        return bound;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // After a detach has dropped buffer, a new bitmap is made with the canvas's last
        // dimensions and bound to that canvas, so drawing works again once the view is attached.
        if (buffer == null && canvas != null) {
            buffer = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
            canvas.setBitmap(buffer);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (buffer != null) {
            buffer = null;
        }
    }

    public void setBound(RectF newBound) {
        if (bound == null) {
            bound = new RectF();
        }
        bound.set(newBound);
    }

    private Bitmap getCenterBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_blur_round_center);
        // The icon is scaled to a square of 25 dp, rounded and at least 1 px; density 3 gives
        // 75.5, truncated to 75 px, and filtering smooths the scale.
        int newWidth = (int) (25 * context.getResources().getDisplayMetrics().density + 0.5F);
        int newHeight = newWidth;
        if (newWidth <= 0) {
            newWidth = 1;
        }
        if (newHeight <= 0) {
            newHeight = 1;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

}
