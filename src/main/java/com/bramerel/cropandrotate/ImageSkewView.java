package com.bramerel.cropandrotate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the bitmap stretched over the view, through skewMatrix, which maps the four corners
 * (srcPoints) onto dstPoints. updateSkew moves the corners: skewX narrows the top edge
 * (negative: the bottom edge), skewY the left edge (negative: the right edge), by up to a quarter
 * of the side at ±300.
 */
public class ImageSkewView extends View {
    public int skewX;
    public int skewY;
    public final Matrix skewMatrix = new Matrix();
    public final float[] srcPoints = new float[8];
    public final float[] dstPoints = new float[8];
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public ImageSkewView(Context context) {
        this(context, null);
    }

    public ImageSkewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a new bitmap; the skew starts again from none. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        skewX = 0;
        skewY = 0;
        updateSkew(0, 0);
        skewMatrix.setPolyToPoly(srcPoints, 0, dstPoints, 0, 4);
        invalidate();
    }

    public void updateSkew(int skewX, int skewY) {
        corners(srcPoints, getWidth(), getHeight(), 0, 0);
        corners(dstPoints, getWidth(), getHeight(), skewX, skewY);
    }

    private static void corners(float[] p, float w, float h, int skewX, int skewY) {
        float dx = Math.abs(skewX) / 300f * w / 4f, dy = Math.abs(skewY) / 300f * h / 4f;
        float top = skewX > 0 ? dx : 0, bottom = skewX < 0 ? dx : 0;
        float left = skewY > 0 ? dy : 0, right = skewY < 0 ? dy : 0;
        p[0] = top; p[1] = left;
        p[2] = w - top; p[3] = right;
        p[4] = w - bottom; p[5] = h - right;
        p[6] = bottom; p[7] = h - left;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.concat(skewMatrix);
        canvas.drawBitmap(bitmap, null, new android.graphics.RectF(0, 0, getWidth(), getHeight()), paint);
        canvas.restore();
    }

    /** The bitmap at its own size with the current skew applied (transparent where uncovered). */
    public Bitmap getSkewedBitmap() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (skewX == 0 && skewY == 0) {
            return bitmap;
        }
        float[] src = new float[8], dst = new float[8];
        corners(src, w, h, 0, 0);
        corners(dst, w, h, skewX, skewY);
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, paint);
        return out;
    }
}
