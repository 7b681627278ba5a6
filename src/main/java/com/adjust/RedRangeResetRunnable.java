/*
 * Puts the HSL panel back on the red range. It reloads AdjustPhotoActivity.currentBitmap into
 * hslView, recolors the hue and saturation tracks for red when another range was active, and then
 * selects red. The activity is reached by casting the holder's container to ActivityContainer. Any
 * exception silently skips the remaining steps, so the range can stay unchanged if an earlier step
 * throws. Saved per-range values and slider positions are not touched here.
 */
package com.adjust;

import android.graphics.drawable.GradientDrawable;

import app.camera.ui.DelayedRunnable;
import adjust.ActivityContainer;

public final class RedRangeResetRunnable implements Runnable {
    /**
     * Wrapper whose container field has to hold an ActivityContainer; otherwise the cast inside
     * run throws and the exception is swallowed.
     */
    public final DelayedRunnable holder;

    public RedRangeResetRunnable(DelayedRunnable delayedRunnable) {
        this.holder = delayedRunnable;
    }

    @Override
    public final void run() {
        DelayedRunnable delayedRunnable = this.holder;
        try {
            ((ActivityContainer) delayedRunnable.container).activity.hslView.setBitmap(AdjustPhotoActivity.currentBitmap);
            // Recoloring happens only when coming from another range; with red already current,
            // the tracks keep the colors they have.
            if (((ActivityContainer) delayedRunnable.container).activity.hslView.getCurrentRange() != HSLView.colorRange.red) {
                GradientDrawable gradientDrawable = (GradientDrawable) ((ActivityContainer) delayedRunnable.container).activity.hslHueSeekBar.getProgressDrawable();
                AdjustPhotoActivity adjustPhotoActivity = ((ActivityContainer) delayedRunnable.container).activity;
                // The hue track runs from 0.5 × 60 = 30 (the pink base) to 5.6666665 × 60 ≈ 340
                // (the orange base).
                adjustPhotoActivity.location[0] = AdjustPhotoActivity.hueToColor(adjustPhotoActivity, 0.5f);
                AdjustPhotoActivity adjustPhotoActivity2 = ((ActivityContainer) delayedRunnable.container).activity;
                adjustPhotoActivity2.location[1] = AdjustPhotoActivity.hueToColor(adjustPhotoActivity2, 5.6666665f);
                gradientDrawable.setColors(((ActivityContainer) delayedRunnable.container).activity.location);
                ((ActivityContainer) delayedRunnable.container).activity.hslHueSeekBar.setProgressDrawable(gradientDrawable);
                GradientDrawable gradientDrawable2 = (GradientDrawable) ((ActivityContainer) delayedRunnable.container).activity.hslSaturationSeekBar.getProgressDrawable();
                AdjustPhotoActivity adjustPhotoActivity3 = ((ActivityContainer) delayedRunnable.container).activity;
                // 6.25 × 60 = 375, the red base hue in HueSliderListener.
                adjustPhotoActivity3.hueGradientColors[1] = AdjustPhotoActivity.hueToColor(adjustPhotoActivity3, 6.25f);
                gradientDrawable2.setColors(((ActivityContainer) delayedRunnable.container).activity.hueGradientColors);
                ((ActivityContainer) delayedRunnable.container).activity.hslSaturationSeekBar.setProgressDrawable(gradientDrawable2);
            }
            ((ActivityContainer) delayedRunnable.container).activity.hslView.setCurrentRange(HSLView.colorRange.red);
        } catch (Exception unused) {
        }
    }
}
