package com.bramerel.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ui.util.DimensionUtil;

/**
 * The blur screen's three whole-image styles, drawn fitted into the view and rendered at full
 * size by renderBitmap: 41 radiation (a zoom blur from the centre: distance is how far the copies
 * reach, strength how many), 42 dynamic (a motion blur: offset is the direction and length,
 * strength how many copies), 43 classic (a blur of radius strength / 4 mixed over the photo by
 * amount percent).
 */
public class BlurVagueView extends View {
    public int currentStyle = 43;
    public int param41Distance = 50;
    public int param41Strength = 50;
    public int param42Offset = 0;
    public int param42Strength = 50;
    public int param43Amount = 40;
    public int param43Strength = 35;
    public BlurActivity activity;
    public Bitmap sourceBitmap;
    private Bitmap preview;
    private Bitmap previewSource;
    private String previewKey;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public BlurVagueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(BlurActivity activity) {
        this.activity = activity;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        previewSource = null;
        preview = null;
        invalidate();
    }

    /** The current style applied to the whole source bitmap. */
    public Bitmap renderBitmap() {
        return render(sourceBitmap);
    }

    private Bitmap render(Bitmap src) {
        switch (currentStyle) {
            case 41:
                return layered(src, Math.max(2, param41Strength / 5), true, param41Distance / 200f, 0, 0);
            case 42: {
                float length = src.getWidth() * Math.abs(param42Offset) / 250f + src.getWidth() * param42Strength / 1000f;
                float dir = param42Offset < 0 ? -1 : 1;
                return layered(src, Math.max(2, param42Strength / 5), false, 0, dir * length, 0);
            }
            default: {
                Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap blurred = DimensionUtil.blur(src, Math.max(1, param43Strength / 4f));
                Paint p = new Paint(paint);
                p.setAlpha(Math.round(255 * Math.max(0, Math.min(100, param43Amount)) / 100f));
                new Canvas(out).drawBitmap(blurred, 0, 0, p);
                return out;
            }
        }
    }

    /** The mean of n copies, each scaled about the centre (zoom) or shifted by (dx, dy). */
    private Bitmap layered(Bitmap src, int n, boolean zoom, float reach, float dx, float dy) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint p = new Paint(paint);
        float cx = src.getWidth() / 2f, cy = src.getHeight() / 2f;
        for (int i = 1; i < n; i++) {
            float t = (float) i / (n - 1);
            Matrix m = new Matrix();
            if (zoom) {
                m.postScale(1 + reach * t, 1 + reach * t, cx, cy);
            } else {
                m.postTranslate(dx * (t - 0.5f), dy * (t - 0.5f));
            }
            p.setAlpha(255 / (i + 1));
            canvas.drawBitmap(src, m, p);
        }
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null || sourceBitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / sourceBitmap.getWidth(), (float) getHeight() / sourceBitmap.getHeight());
        if (previewSource == null) {
            previewSource = Bitmap.createScaledBitmap(sourceBitmap, Math.max(1, Math.round(sourceBitmap.getWidth() * scale)),
                    Math.max(1, Math.round(sourceBitmap.getHeight() * scale)), true);
        }
        String key = currentStyle + "/" + param41Distance + "/" + param41Strength + "/" + param42Offset + "/"
                + param42Strength + "/" + param43Amount + "/" + param43Strength;
        if (preview == null || !key.equals(previewKey)) {
            preview = render(previewSource);
            previewKey = key;
        }
        float left = (getWidth() - preview.getWidth()) / 2f, top = (getHeight() - preview.getHeight()) / 2f;
        canvas.drawBitmap(preview, null, new RectF(left, top, left + preview.getWidth(), top + preview.getHeight()), paint);
    }
}
