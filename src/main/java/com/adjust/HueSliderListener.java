/*
 * Handles drags on the hue slider. onValueChanged records each raw reading and, for every range
 * except absorb, recolors the middle of the saturation track to the hue the slider points at.
 * onStartTracking then writes the recorded reading as the hue of the current range into both
 * pendingValues and hslValues, and starts hslView's adjust task with the full triple. On each
 * change where z is true, the pending delayedModeRunnable is cancelled and the value text is
 * shown.
 */
package com.adjust;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import adjust.AdjustListener;

public final class HueSliderListener implements AdjustListener {
    /**
     * Latest slider reading, kept unscaled, unlike the saturation and lightness listeners, which
     * divide by 400.
     */
    public float value;
    public final AdjustPhotoActivity activity;

    public HueSliderListener(AdjustPhotoActivity adjustPhotoActivity) {
        this.activity = adjustPhotoActivity;
    }

    @Override
    public final void onStartTracking() {
        AdjustPhotoActivity adjustPhotoActivity = this.activity;
        try {
            View view = adjustPhotoActivity.adjustValueText;
            if (view != null) {
                // delayedModeRunnable runs after 500 ms unless onValueChanged cancels it on the
                // next drag.
                view.postDelayed(adjustPhotoActivity.delayedModeRunnable, 500);
            }
            // Saved per range so that a range chooser's click listener can restore these three
            // slider positions later.
            adjustPhotoActivity.pendingValues.put(adjustPhotoActivity.hslView.getCurrentRange(), new float[]{this.value, adjustPhotoActivity.hslValues[1], adjustPhotoActivity.hslValues[2]});
            float[] fArr = adjustPhotoActivity.hslValues;
            float f = this.value;
            fArr[0] = f;
            adjustPhotoActivity.hslView.startAdjustTask(f, fArr[1], fArr[2]);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onValueChanged(float f, boolean z) {
        int i;
        AdjustPhotoActivity adjustPhotoActivity = this.activity;
        try {
            if (z) {
                View view = adjustPhotoActivity.adjustValueText;
                if (view != null) {
                    adjustPhotoActivity.adjustValueText.removeCallbacks(adjustPhotoActivity.delayedModeRunnable);
                    adjustPhotoActivity.adjustValueText.setVisibility(View.VISIBLE);
                }
                adjustPhotoActivity.adjustValueText.setText(String.valueOf((int) f));
                // A reading that truncates to 0, such as 0.7, snaps the slider exactly to 0.
                if (((int) f) == 0) {
                    adjustPhotoActivity.hslHueSeekBar.setProgress(0.0f);
                }
            }
            this.value = f;
            // Absorb has no base hue in the switch below, so the saturation track keeps its
            // current colors.
            if (adjustPhotoActivity.hslView.getCurrentRange() == HSLView.colorRange.absorb) {
                return;
            }
            // Base hue in degrees of the selected color range
            switch (adjustPhotoActivity.hslView.getCurrentRange()) {
                case red:
                    i = 375;
                    break;
                case orange:
                    i = 340;
                    break;
                case yellow:
                    i = 305;
                    break;
                case green:
                    i = 270;
                    break;
                case blue:
                    i = 210;
                    break;
                case indigo:
                    i = 150;
                    break;
                case purple:
                    i = 90;
                    break;
                case pink:
                    i = 30;
                    break;
                default:
                    i = 0;
                    break;
            }
            GradientDrawable gradientDrawable = (GradientDrawable) adjustPhotoActivity.hslSaturationSeekBar.getProgressDrawable();
            // Each slider unit moves the hue 4.5 degrees against the base. On blue, a value of 10
            // gives 210 − 45 = 165, which is passed as 2.75.
            float f2 = i - (this.value * 4.5f);
            // Above 376 the hue wraps before the division. On red, a value of −2 gives 375 + 9 =
            // 384, which is passed as 8 / 60 ≈ 0.13.
            if (f2 > 376.0f) {
                adjustPhotoActivity.hueGradientColors[1] = AdjustPhotoActivity.hueToColor(adjustPhotoActivity, (f2 - 376.0f) / 60.0f);
            } else {
                adjustPhotoActivity.hueGradientColors[1] = AdjustPhotoActivity.hueToColor(adjustPhotoActivity, f2 / 60.0f);
            }
            gradientDrawable.setColors(adjustPhotoActivity.hueGradientColors);
            adjustPhotoActivity.hslSaturationSeekBar.setProgressDrawable(gradientDrawable);
        } catch (Exception unused) {
        }
    }
}
