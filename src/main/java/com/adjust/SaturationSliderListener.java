/*
 * Handles drags on the saturation slider. onValueChanged shows the integer reading and keeps it
 * scaled by 1/400. onStartTracking writes that scaled value as the saturation entry of the current
 * range into pendingValues and hslValues, then starts hslView's adjust task with the full triple.
 * The hue and lightness entries are copied unchanged from hslValues.
 */
package com.adjust;

import android.view.View;

import adjust.AdjustListener;

public final class SaturationSliderListener implements AdjustListener {
    /**
     * Last slider reading divided by 400, so a reading of −200 is stored as −0.5.
     */
    public float value;
    public final AdjustPhotoActivity activity;

    public SaturationSliderListener(AdjustPhotoActivity adjustPhotoActivity) {
        this.activity = adjustPhotoActivity;
    }

    @Override
    public final void onStartTracking() {
        AdjustPhotoActivity adjustPhotoActivity = this.activity;
        try {
            View view = adjustPhotoActivity.adjustValueText;
            if (view != null) {
                view.postDelayed(adjustPhotoActivity.delayedModeRunnable, 500);
            }
            // Saved per range so that a range chooser's click listener can restore these three
            // slider positions later.
            adjustPhotoActivity.pendingValues.put(adjustPhotoActivity.hslView.getCurrentRange(), new float[]{adjustPhotoActivity.hslValues[0], this.value, adjustPhotoActivity.hslValues[2]});
            float[] fArr = adjustPhotoActivity.hslValues;
            float f = this.value;
            fArr[1] = f;
            adjustPhotoActivity.hslView.startAdjustTask(fArr[0], f, fArr[2]);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onValueChanged(float f, boolean z) {
        AdjustPhotoActivity adjustPhotoActivity = this.activity;
        if (z) {
            View view = adjustPhotoActivity.adjustValueText;
            if (view != null) {
                adjustPhotoActivity.adjustValueText.removeCallbacks(adjustPhotoActivity.delayedModeRunnable);
                adjustPhotoActivity.adjustValueText.setVisibility(View.VISIBLE);
            }
            adjustPhotoActivity.adjustValueText.setText("" + ((int) f));
            // A reading that truncates to 0, such as 0.9, snaps the slider back to exactly 0.
            if (((int) f) == 0) {
                adjustPhotoActivity.hslSaturationSeekBar.setProgress(0.0f);
            }
        }
        // Stored scaled, while the text above shows the unscaled integer.
        this.value = f / 400.0f;
    }
}
