/*
 * Selects the blue range when its chooser is tapped. It hides the absorb color view, highlights
 * only the blue button, recolors the hue and saturation slider tracks around blue, and loads the
 * slider positions saved for blue. The saved triple comes from pendingValues, which the slider
 * listeners fill in onStartTracking, so each range keeps its own edits when the user switches
 * ranges.
 */
package com.adjust;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class BlueRangeClickListener implements View.OnClickListener {
    public final AdjustPhotoActivity activity;

    public BlueRangeClickListener(AdjustPhotoActivity adjustPhotoActivity) {
        this.activity = adjustPhotoActivity;
    }

    @Override
    public final void onClick(View view) {
        AdjustPhotoActivity adjustPhotoActivity = this.activity;
        if (adjustPhotoActivity.absorbColorView.getVisibility() == View.VISIBLE) {
            adjustPhotoActivity.absorbColorView.setVisibility(View.GONE);
        }
        adjustPhotoActivity.hslView.setCurrentRange(HSLView.colorRange.blue);
        AdjustPhotoActivity.hideHslChooseButtons(adjustPhotoActivity);
        adjustPhotoActivity.hslChooseBlue.setImageAlpha(255);
        GradientDrawable gradientDrawable = (GradientDrawable) adjustPhotoActivity.hslHueSeekBar.getProgressDrawable();
        // The hue track runs between the neighboring base hues: 4.5 × 60 = 270 (green) to 2.5 × 60
        // = 150 (indigo), in the units HueSliderListener uses when it divides degrees by 60.
        adjustPhotoActivity.location[0] = AdjustPhotoActivity.hueToColor(adjustPhotoActivity, 4.5f);
        adjustPhotoActivity.location[1] = AdjustPhotoActivity.hueToColor(adjustPhotoActivity, 2.5f);
        gradientDrawable.setColors(adjustPhotoActivity.location);
        adjustPhotoActivity.hslHueSeekBar.setProgressDrawable(gradientDrawable);
        GradientDrawable gradientDrawable2 = (GradientDrawable) adjustPhotoActivity.hslSaturationSeekBar.getProgressDrawable();
        // Only the middle stop of the saturation track changes: 3.5 × 60 = 210, the blue base hue
        // in HueSliderListener.
        adjustPhotoActivity.hueGradientColors[1] = AdjustPhotoActivity.hueToColor(adjustPhotoActivity, 3.5f);
        gradientDrawable2.setColors(adjustPhotoActivity.hueGradientColors);
        adjustPhotoActivity.hslSaturationSeekBar.setProgressDrawable(gradientDrawable2);
        float[] fArr = adjustPhotoActivity.pendingValues.get(HSLView.colorRange.blue);
        // A range that was never adjusted has no entry, so all three sliders return to zero.
        if (fArr != null) {
            AdjustPhotoActivity.setHslProgress(adjustPhotoActivity, fArr[0], fArr[1], fArr[2]);
        } else {
            AdjustPhotoActivity.setHslProgress(adjustPhotoActivity, 0.0f, 0.0f, 0.0f);
        }
    }
}
