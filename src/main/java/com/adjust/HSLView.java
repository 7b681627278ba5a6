/*
 * Holds an image for hue, saturation and lightness editing and draws it. setBitmap must run first:
 * it fits the image to the view through matrix, keeps separate original and working ARGB_8888
 * copies, and stores the starting bytes in originalPixels and in pixelBuffer, whose backing array
 * becomes modifiedPixels. adjustPixelsInRange reads every pixel from originalPixels and converts
 * it into hslTemp. Pixels in the selected hue band go to adjustPixel, which writes shifted RGB
 * into modifiedPixels; the result is then copied back into workingBitmap.
 */
package com.adjust;

import app.callback.ImageTask;
import app.callback.PathUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.base.common.loading.RotateLoading;

import java.nio.ByteBuffer;

public class HSLView extends View {

    /**
     * Declaration order matters because adjustPixelsInRange switches on ordinal(). Ordinal 0
     * compares against targetHsl, and ordinals 1 to 8 each map to a fixed hue band in degrees.
     */
    public enum colorRange {absorb, red, orange, yellow, green, blue, indigo, purple, pink}
    public ImageTask adjustTask = null;
    public Bitmap originalBitmap;
    public Bitmap workingBitmap;
    /**
     * After setBitmap, the backing array of this buffer is the same object as modifiedPixels.
     * Writes made through modifiedPixels are therefore what copyPixelsFromBuffer pushes back into
     * workingBitmap.
     */
    public ByteBuffer pixelBuffer;
    public byte[] modifiedPixels;
    /**
     * Starting bytes that no adjustment writes to. Every pass reads from here, so a new shift
     * replaces the earlier result instead of stacking on it.
     */
    public byte[] originalPixels;
    /**
     * Static, so a single three-byte scratch array is shared by all HSLView instances.
     */
    public static final byte[] rgbScratch = new byte[3];
    /**
     * Set by setColor as {hue in degrees, saturation × 100, lightness × 100}. Only the hue is read
     * here, in the ordinal 0 branch.
     */
    public float[] targetHsl;
    /**
     * RGBToHSL fills this per pixel and adjustPixel edits it in place, so the two calls must stay
     * back to back.
     */
    public final float[] hslTemp = new float[3];
    public colorRange currentRange;
    public boolean showOriginal = false;
    public RotateLoading loadingView;
    public final Matrix matrix = new Matrix();

    public HSLView(Context context) {
        super(context);
    }

    public HSLView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HSLView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Shifts every pixel whose hue matches the current range, then writes the result back into the working bitmap.
    public static void adjustPixelsInRange(HSLView view, float hueShift, float saturationShift, float lightnessShift) {
        int i;
        float f;
        // Each branch steps four bytes per pixel, reads bytes i, i+1 and i+2 as red, green and
        // blue, and skips byte i+3. A pixel outside the band keeps whatever modifiedPixels already
        // held, so edits made under an earlier range survive a range change.
        switch (view.currentRange.ordinal()) {
            case 0:
                i = 0;
                while (true) {
                    byte[] bArr = view.originalPixels;
                    if (i >= bArr.length) {
                        break;
                    }
                    ColorUtils.RGBToHSL(bArr[i] & 255, bArr[i + 1] & 255, bArr[i + 2] & 255, view.hslTemp);
                    float f2 = view.hslTemp[0];
                    f = view.targetHsl[0];
                    // The window reaches 5 degrees on each side of the target hue, and its lower
                    // edge is clamped to 0. For example, a target of 3 gives edges 0 and 8.
                    float f3 = f - 5.0f;
                    if (f3 < 0.0f) {
                        f3 = 0.0f;
                    }
                    if (f2 <= f3 || f2 >= f + 5.0f) {
                        view.adjustPixel(i, hueShift, saturationShift, lightnessShift);
                    }
                    i += 4;
                }
                break;
            case 1:
                i = 0;
                while (true) {
                    byte[] bArr2 = view.originalPixels;
                    if (i >= bArr2.length) {
                        break;
                    }
                    ColorUtils.RGBToHSL(bArr2[i] & 255, bArr2[i + 1] & 255, bArr2[i + 2] & 255, view.hslTemp);
                    float hueAtIndex = view.hslTemp[0];
                    // This band crosses 0 degrees, so it is tested as two inclusive halves; both 5
                    // and 350 match.
                    if (hueAtIndex <= 15.0f || hueAtIndex >= 345.0f) {
                        view.adjustPixel(i, hueShift, saturationShift, lightnessShift);
                    }
                    i += 4;
                }
                break;
            case 2:
                for (i = 0; i < view.originalPixels.length; i += 4) {
                    ColorUtils.RGBToHSL(view.originalPixels[i] & 255, view.originalPixels[i + 1] & 255, view.originalPixels[i + 2] & 255, view.hslTemp);
                    float f4 = view.hslTemp[0];
                    // Boundary hues fall in two neighbouring bands; for example, 45 matches here
                    // and in the next branch. Only one branch runs per call, so no pixel is
                    // shifted twice.
                    if (15.0f <= f4 && f4 <= 45.0f) {
                        view.adjustPixel(i, hueShift, saturationShift, lightnessShift);
                    }
                }
                break;
            case 3:
                for (i = 0; i < view.originalPixels.length; i += 4) {
                    ColorUtils.RGBToHSL(view.originalPixels[i] & 255, view.originalPixels[i + 1] & 255, view.originalPixels[i + 2] & 255, view.hslTemp);
                    f = view.hslTemp[0];
                    if (45.0f <= f && f <= 75.0f) {
                        view.adjustPixel(i, hueShift, saturationShift, lightnessShift);
                    }
                }
                break;
            case 4:
                for (i = 0; i < view.originalPixels.length; i += 4) {
                    ColorUtils.RGBToHSL(view.originalPixels[i] & 255, view.originalPixels[i + 1] & 255, view.originalPixels[i + 2] & 255, view.hslTemp);
                    f = view.hslTemp[0];
                    if (75.0f <= f && f <= 120.0f) {
                        view.adjustPixel(i, hueShift, saturationShift, lightnessShift);
                    }
                }
                break;
            case 5:
                for (i = 0; i < view.originalPixels.length; i += 4) {
                    ColorUtils.RGBToHSL(view.originalPixels[i] & 255, view.originalPixels[i + 1] & 255, view.originalPixels[i + 2] & 255, view.hslTemp);
                    f = view.hslTemp[0];
                    if (225.0f <= f && f <= 270.0f) {
                        view.adjustPixel(i, hueShift, saturationShift, lightnessShift);
                    }
                }
                break;
            case 6:
                for (i = 0; i < view.originalPixels.length; i += 4) {
                    ColorUtils.RGBToHSL(view.originalPixels[i] & 255, view.originalPixels[i + 1] & 255, view.originalPixels[i + 2] & 255, view.hslTemp);
                    f = view.hslTemp[0];
                    if (120.0f <= f && f <= 225.0f) {
                        view.adjustPixel(i, hueShift, saturationShift, lightnessShift);
                    }
                }
                break;
            case 7:
                for (i = 0; i < view.originalPixels.length; i += 4) {
                    ColorUtils.RGBToHSL(view.originalPixels[i] & 255, view.originalPixels[i + 1] & 255, view.originalPixels[i + 2] & 255, view.hslTemp);
                    f = view.hslTemp[0];
                    if (270.0f <= f && f <= 290.0f) {
                        view.adjustPixel(i, hueShift, saturationShift, lightnessShift);
                    }
                }
                break;
            case 8:
                for (i = 0; i < view.originalPixels.length; i += 4) {
                    ColorUtils.RGBToHSL(view.originalPixels[i] & 255, view.originalPixels[i + 1] & 255, view.originalPixels[i + 2] & 255, view.hslTemp);
                    f = view.hslTemp[0];
                    if (290.0f <= f && f <= 345.0f) {
                        view.adjustPixel(i, hueShift, saturationShift, lightnessShift);
                    }
                }
                break;
            default:
                break;
        }
        // rewind sets the position back to 0 so that copyPixelsFromBuffer reads the whole array,
        // which already holds the edits.
        view.pixelBuffer.rewind();
        view.workingBitmap.copyPixelsFromBuffer(view.pixelBuffer);
    }

    /**
     * Asks any running task to cancel and drops its reference before starting a new ImageTask with
     * the three shifts, so at most one task is held at a time.
     */
    public final void startAdjustTask(float hueShift, float saturationShift, float lightnessShift) {
        if (adjustTask != null) {
            adjustTask.cancel(true);
            adjustTask = null;
        }
        adjustTask = new ImageTask(this,3);
        adjustTask.execute(new Float[]{hueShift, saturationShift, lightnessShift});
    }

    // Applies the shifts to the HSL values in hslTemp and writes the converted RGB into modifiedPixels at index.
    public final void adjustPixel(int index, float hueShift, float saturationShift, float lightnessShift) {
        float newLightness;
        // Hue wraps by a single 360 step. For example, 350 + 20 = 370 is stored as 10, and −30
        // becomes 330.
        this.hslTemp[0] = this.hslTemp[0] + hueShift;
        if (this.hslTemp[0] < 0.0f) {
            float[] fArr = this.hslTemp;
            fArr[0] = fArr[0] + 360.0f;
        } else if (this.hslTemp[0] >= 360.0f) {
            float[] fArr2 = this.hslTemp;
            fArr2[0] = fArr2[0] - 360.0f;
        }
        // Saturation and lightness use a 0 to 1 scale here and are clamped after the shift; for
        // example, 0.9 + 0.3 stays at 1.
        float temp = this.hslTemp[1] + saturationShift;
        this.hslTemp[1] = temp < 0.0f ? 0.0f : Math.min(temp, 1.0f);
        temp = this.hslTemp[2] + lightnessShift;
        if (temp < 0.0f) {
            newLightness = 0.0f;
        } else {
            temp = Math.min(temp, 1.0f);
            newLightness = temp;
        }
        this.hslTemp[2] = newLightness;
        int red = 0;
        int green = 0;
        float h = this.hslTemp[0];
        // v is the chroma, m the base added to every channel, and x the middle component. For hue
        // 30, saturation 1 and lightness 0.5: v = 1, m = 0, and x = 1 × (1 − |0.5 − 1|) = 0.5.
        float v = (1.0f - Math.abs((2.0f * newLightness) - 1.0f)) * this.hslTemp[1];
        float m = newLightness - (0.5f * v);
        float x = v * (1.0f - Math.abs(((h / 60.0f) % 2.0f) - 1.0f));
        int blue = 0;
        // The 60-degree sector decides which channel takes v, x or only m. Hue 30 falls in sector
        // 0, so blue is round(255 × 0) = 0. Sectors 5 and 6 share one branch.
        switch (((int) h) / 60) {
            case 0:
                red = PathUtils.scaleChannel(v, m, 255.0f);
                green = PathUtils.scaleChannel(x, m, 255.0f);
                blue = Math.round(255.0f * m);
                break;
            case 1:
                red = PathUtils.scaleChannel(x, m, 255.0f);
                green = PathUtils.scaleChannel(v, m, 255.0f);
                blue = Math.round(255.0f * m);
                break;
            case 2:
                red = Math.round(255.0f * m);
                green = PathUtils.scaleChannel(v, m, 255.0f);
                blue = PathUtils.scaleChannel(x, m, 255.0f);
                break;
            case 3:
                red = Math.round(255.0f * m);
                green = PathUtils.scaleChannel(x, m, 255.0f);
                blue = PathUtils.scaleChannel(v, m, 255.0f);
                break;
            case 4:
                red = PathUtils.scaleChannel(x, m, 255.0f);
                green = Math.round(255.0f * m);
                blue = PathUtils.scaleChannel(v, m, 255.0f);
                break;
            case 5:
            case 6:
                red = PathUtils.scaleChannel(v, m, 255.0f);
                green = Math.round(255.0f * m);
                blue = PathUtils.scaleChannel(x, m, 255.0f);
                break;
        }
        // Each channel is clamped to 0..255 before the byte cast. Values above 127 become negative
        // bytes, which readers undo with & 255.
        float f = (float) red;
        rgbScratch[0] = (byte) ((int) (f < 0.0f ? 0.0f : Math.min(f, 255.0f)));
        f = (float) green;
        rgbScratch[1] = (byte) ((int) (f < 0.0f ? 0.0f : Math.min(f, 255.0f)));
        f = (float) blue;
        rgbScratch[2] = (byte) ((int) (f < 0.0f ? 0.0f : Math.min(f, 255.0f)));
        // Only the colour bytes are written, so the alpha byte at index + 3 keeps its value.
        this.modifiedPixels[index] = rgbScratch[0];
        this.modifiedPixels[index + 1] = rgbScratch[1];
        this.modifiedPixels[index + 2] = rgbScratch[2];
    }

    /**
     * Returns a mutable ARGB_8888 copy of the edited image. It returns null when there is no
     * working bitmap, when the copy throws, or when memory runs out.
     */
    public final Bitmap copyBitmap() {
        if (workingBitmap == null) {
            return null;
        }

        try {
            return workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e2) {
            return null;
        }
    }

    public colorRange getCurrentRange() {
        return this.currentRange;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is painted first so that any area the scaled image leaves uncovered is
        // filled. Both bitmaps use the same matrix, so toggling showOriginal keeps the picture in
        // place.
        canvas.drawColor(-16777216);

        // Apply matrix for both original and working bitmaps
        if (showOriginal) {
            if (originalBitmap != null) {
                canvas.drawBitmap(originalBitmap, matrix, null);
            }
        } else if (workingBitmap != null) {
            canvas.drawBitmap(workingBitmap, matrix, null);
        }
    }

    /**
     * Reads the view's current width and height as the fit target, so it needs the view to have
     * been laid out.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        try {
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // ---- 计算 fit 缩放比例 ----
            float scale = 1f;

            matrix.reset();

            // The five cases never overlap. Any other size combination, such as equal width with a
            // shorter height, keeps scale 1. Example: a 2000×1000 image in a 1000×1500 view hits
            // this case and gets scale 0.5.
            if (bitmapWidth > viewWidth && bitmapHeight < viewHeight) {
                // 图太宽，按宽度缩放
                scale = 1f * viewWidth / bitmapWidth;
            }

            if (bitmapHeight > viewHeight && bitmapWidth < viewWidth) {
                // 图太高，按高度缩放
                scale = 1f * viewHeight / bitmapHeight;
            }

            if (bitmapWidth > viewWidth && bitmapHeight > viewHeight) {
                // 两边都大，取较小缩放
                scale = Math.min(1f * viewWidth / bitmapWidth, 1f * viewHeight / bitmapHeight);
            }

            if (bitmapWidth < viewWidth && bitmapHeight < viewHeight) {
                // 图更小，也按较小缩放（避免变形）
                scale = Math.min(1f * viewWidth / bitmapWidth, 1f * viewHeight / bitmapHeight);
            }

            if (bitmapWidth == viewWidth && bitmapHeight > viewHeight) {
                // 图刚好一样宽，但太高
                scale = 1f * viewHeight / bitmapHeight;
            }

            // ---- 基于缩放比例计算居中平移 ----
            float dx = viewWidth / 2f - ((bitmapWidth * scale) + 0.5f) / 2f;
            // Continuing the example, dx = 500 − (1000 + 0.5) / 2 = −0.25 and dy = 750 − (500 +
            // 0.5) / 2 = 499.75, which centres the 1000×500 result. The translation comes after
            // the scale, so these offsets are in view pixels.
            float dy = viewHeight / 2f - ((bitmapHeight * scale) + 0.5f) / 2f;

            // ---- 应用 matrix ----
            matrix.postScale(scale, scale);
            matrix.postTranslate(dx, dy);

            // ---- 创建 bitmap 的副本 ----
            originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            int size = workingBitmap.getByteCount();
            pixelBuffer = ByteBuffer.allocate(size);
            modifiedPixels = new byte[size];
            originalPixels = new byte[size];

            workingBitmap.copyPixelsToBuffer(pixelBuffer);
            // From here on, modifiedPixels is pixelBuffer's backing array, and originalPixels
            // receives an independent copy of those bytes.
            modifiedPixels = pixelBuffer.array();
            System.arraycopy(modifiedPixels, 0, originalPixels, 0, modifiedPixels.length);

            // An OutOfMemoryError from any earlier step is swallowed. Fields assigned before the
            // failure keep their new values, and no redraw is requested.
            invalidate();
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Converts a colour int to HSL by hand. Example: (255, 128, 0) gives max 1, min 0, lightness
     * 0.5 and saturation 1, with hue 0.502 / 6 × 360 ≈ 30.1 degrees.
     */
    public void setColor(int originColor) {
        int red = Color.red(originColor);
        int green = Color.green(originColor);
        int blue = Color.blue(originColor);
        float r = ((float) red) / 255.0f;
        float g = ((float) green) / 255.0f;
        float b = ((float) blue) / 255.0f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float h = 0.0f;
        float s = 0.0f;
        float l = (max + min) / 2.0f;
        // When max equals min (a gray), hue and saturation stay 0, which also avoids dividing by d
        // = 0.
        if (max != min) {
            float d = max - min;
            s = (double) l > 0.5d ? d / ((2.0f - max) - min) : d / (max + min);
            if (max == r) {
                h = (g - b) / d;
                // When red is largest and green is below blue, the raw hue is negative, so adding
                // 6 brings it into 0..6.
                if (g < b) {
                    h += 6.0f;
                }
            } else if (max == g) {
                h = ((b - r) / d) + 2.0f;
            } else {
                h = ((r - g) / d) + 4.0f;
            }
            h /= 6.0f;
        }
        targetHsl = new float[]{h * 360.0f, s * 100.0f, l * 100.0f};
    }

    public void setCurrentRange(colorRange colorRange) {
        this.currentRange = colorRange;
    }

    public void setHslSpinKitView(RotateLoading rotateLoading) {
        this.loadingView = rotateLoading;
    }

    public void setIsShowOriginalBitmap(boolean isShowOriginalBitmap) {
        this.showOriginal = isShowOriginalBitmap;
        invalidate();
    }

}
