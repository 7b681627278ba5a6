/*
 * Draws a ring-shaped colour picker that the user drags over a bitmap, sampling the pixel under
 * the ring's centre as it moves. A touch-down records the finger position. Each move shifts the
 * centre by the finger's delta, reads the pixel, and pushes the colour into the adjust screen's
 * HSL view and saturation seek bar. Lifting or cancelling sends a broadcast limited to this app's
 * package. setAbsorbBitmap must be called before the first drag, and any listener passed to
 * setAbsorColorListener must be an ActivityRef, because the move step casts it.
 */
package com.base.common.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.adjust.AdjustPhotoActivity;
import com.adjust.ActivityRef;
import com.adjust.HSLView;

import app.singleton.MediaUtils;

import subtitle.AppUtils;

import callback.ActivityCallback;

public class AbsorbColorView extends View {
    public ActivityCallback absorbListener;
    public int color;
    public Bitmap bitmap;
    public float lastX;
    public float lastY;
    public float centerX;
    public float centerY;
    /**
     * One paint is shared by every ring in onDraw, which sets its colour and stroke width again
     * before each circle.
     */
    public Paint paint;

    public AbsorbColorView(Context context) {
        super(context);
        init();
    }

    public AbsorbColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsorbColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Resets the picked colour to white and places the ring at half the real screen width and half
     * of (screen height minus 160dp). The paint is created only once, even if init runs again.
     */
    public final void init() {
        color = Color.WHITE;
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        }
        centerX = AppUtils.getRealScreenWidth() / 2f;
        centerY = (AppUtils.getScreenHeight() - MediaUtils.dpToPx(160)) / 2f;
    }

    public int getColor() {
        return color;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rings from the outside in: a white 4dp ring at radius 40dp, then the picked colour as an
        // 8dp band at radius 36dp (covering about 32 to 40dp), then a white 4dp ring at 6dp
        // marking the sampled point.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(MediaUtils.dpToPx(4));
        canvas.drawCircle(centerX, centerY, MediaUtils.dpToPx(40), paint);
        paint.setColor(color);
        paint.setStrokeWidth(MediaUtils.dpToPx(8));
        canvas.drawCircle(centerX, centerY, MediaUtils.dpToPx(36), paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(MediaUtils.dpToPx(4));
        canvas.drawCircle(centerX, centerY, MediaUtils.dpToPx(6), paint);

        // Thin 1dp outlines go just outside the outer ring and around the centre dot.
        paint.setColor(Color.parseColor("#4D000000"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(MediaUtils.dpToPx(1));
        canvas.drawCircle(centerX, centerY, MediaUtils.dpToPx(42), paint);
        canvas.drawCircle(centerX, centerY, MediaUtils.dpToPx(8), paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                broadcastHideAbsorbColorView();
                break;

            case MotionEvent.ACTION_MOVE:
                // The ring moves by the finger's delta rather than jumping to the finger, so it
                // keeps its offset from where the touch began; moving from lastX 100 to x 110
                // shifts the centre 10px right.
                centerX += x - lastX;
                centerY += y - lastY;
                lastX = x;
                lastY = y;
                // The centre in view coordinates is used directly as a bitmap pixel with no
                // scaling. Outside the bitmap's bounds, the previous colour is kept.
                int pX = (int) centerX;
                int pY = (int) centerY;
                if (pX >= 0 && pX < bitmap.getWidth() && pY >= 0 && pY < bitmap.getHeight())
                    color = bitmap.getPixel(pX, pY);
                if (absorbListener != null) {
                    // Push the picked color into the adjust screen's seek bars and HSL state
                    AdjustPhotoActivity activity = ((ActivityRef) absorbListener).activity;
                    activity.hslView.setColor(color);
                    GradientDrawable progressDrawable = (GradientDrawable) activity.hslSaturationSeekBar.getProgressDrawable();
                    int[] gradientColors = activity.hueGradientColors;
                    gradientColors[0] = color;
                    gradientColors[1] = color;
                    // Both gradient stops take the picked colour on the saturation bar, and the
                    // lightness bar keeps its own drawable.
                    progressDrawable.setColors(gradientColors);
                    activity.hslSaturationSeekBar.setProgressDrawable(progressDrawable);
                    // Saved H, S and L values for the absorb range are restored into the seek
                    // bars; with none saved, all three reset to zero.
                    float[] hsl = activity.pendingValues.get(HSLView.colorRange.absorb);
                    if (hsl != null) {
                        AdjustPhotoActivity.setHslProgress(activity, hsl[0], hsl[1], hsl[2]);
                    } else {
                        AdjustPhotoActivity.setHslProgress(activity, 0.0F, 0.0F, 0.0F);
                    }
                }
                // Returns here, so the trailing invalidate is skipped for moves.
                invalidate();
                return true;

            case MotionEvent.ACTION_DOWN:
                // Anchors the drag so the first move's delta is measured from this touch-down, not
                // from where the last gesture ended.
                lastX = x;
                lastY = y;
                break;

            default:
                break;
        }
        invalidate();
        // Returning true for every action, DOWN included, makes this view receive the MOVE and UP
        // events that follow.
        return true;
    }

    private void broadcastHideAbsorbColorView() {
        Intent intent = new Intent("hide_absorb_color_view");
        // Limiting the intent to this app's package keeps the hide request from reaching other
        // apps' receivers.
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }

    public void setAbsorColorListener(ActivityCallback listener) {
        absorbListener = listener;
    }

    public void setAbsorbBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
