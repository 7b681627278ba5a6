package ui.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.DisplayMetrics;
import android.view.View;

import app.bitmap.BitmapRoundUtils;

/**
 * Screen sizes and dp conversion, and the bitmap work of the editor screens: drawing a view,
 * scaling, cropping, blurring, an outline around a cutout, saving to a file.
 */
public final class DimensionUtil {
    private DimensionUtil() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static Bitmap viewToBitmap(View view) {
        return BitmapRoundUtils.captureView(view);
    }

    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    public static Bitmap cropBitmap(Bitmap src, int x, int y, int width, int height, boolean recycle) {
        return BitmapRoundUtils.crop(src, x, y, width, height, recycle);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return BitmapRoundUtils.saveBitmap(bitmap, path, format);
    }

    public static Bitmap blur(Bitmap src, float radius) {
        return blurScaled(src, 1.0f, radius);
    }

    /**
     * A blurred copy: the bitmap scaled by scale (at most 1), three box blurs of the radius (close
     * to a Gaussian), scaled back to the source size.
     */
    public static Bitmap blurScaled(Bitmap src, float scale, float radius) {
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(1, Math.round(radius * scale / 2));
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return (w == src.getWidth() && h == src.getHeight()) ? out : Bitmap.createScaledBitmap(out, src.getWidth(), src.getHeight(), true);
    }

    /** One running-sum box blur of radius r along rows (horizontal) or columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, rr = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, Math.min(len - 1, Math.max(0, i)), w, horizontal)];
                a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (rr / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                int pOut = in[index(line, Math.max(0, i - r), w, horizontal)];
                int pIn = in[index(line, Math.min(len - 1, i + r + 1), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                rr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    /**
     * The cutout with an outline of the colour around its opaque part: the shape, tinted with
     * the colour, drawn around it at the width in pixels, then the cutout on top.
     */
    public static Bitmap addBorder(Bitmap src, int color, int width) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint tint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tint.setColorFilter(new PorterDuffColorFilter(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)), PorterDuff.Mode.SRC_IN));
        float half = width;
        for (int angle = 0; angle < 360; angle += 15) {
            double rad = Math.toRadians(angle);
            canvas.drawBitmap(src, (float) (half * Math.cos(rad)), (float) (half * Math.sin(rad)), tint);
        }
        canvas.drawBitmap(src, 0, 0, null);
        return out;
    }
}
