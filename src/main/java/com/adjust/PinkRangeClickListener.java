/*
 * Selects the pink range when its chooser is tapped. It hides the absorb color view, highlights
 * only the pink button, recolors the hue and saturation slider tracks around pink, and loads the
 * slider positions saved for pink. The saved triple comes from pendingValues, which the slider
 * listeners fill in onStartTracking, so each range keeps its own edits when the user switches
 * ranges.
 */
package com.adjust;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class PinkRangeClickListener implements View.OnClickListener {
    public final AdjustPhotoActivity activity;

    public PinkRangeClickListener(AdjustPhotoActivity adjustPhotoActivity) {
        this.activity = adjustPhotoActivity;
    }

    @Override
    public final void onClick(View view) {
        AdjustPhotoActivity adjustPhotoActivity = this.activity;
        if (adjustPhotoActivity.absorbColorView.getVisibility() == View.VISIBLE) {
            adjustPhotoActivity.absorbColorView.setVisibility(View.GONE);
        }
        adjustPhotoActivity.hslView.setCurrentRange(HSLView.colorRange.pink);
        AdjustPhotoActivity.hideHslChooseButtons(adjustPhotoActivity);
        adjustPhotoActivity.hslChoosePink.setImageAlpha(255);
        GradientDrawable gradientDrawable = (GradientDrawable) adjustPhotoActivity.hslHueSeekBar.getProgressDrawable();
        // The hue track runs between the neighboring base hues: 1.5 × 60 = 90 (purple) to 6.25 ×
        // 60 = 375 (red), in the units HueSliderListener uses when it divides degrees by 60.
        adjustPhotoActivity.location[0] = AdjustPhotoActivity.hueToColor(adjustPhotoActivity, 1.5f);
        adjustPhotoActivity.location[1] = AdjustPhotoActivity.hueToColor(adjustPhotoActivity, 6.25f);
        gradientDrawable.setColors(adjustPhotoActivity.location);
        adjustPhotoActivity.hslHueSeekBar.setProgressDrawable(gradientDrawable);
        GradientDrawable gradientDrawable2 = (GradientDrawable) adjustPhotoActivity.hslSaturationSeekBar.getProgressDrawable();
        // Only the middle stop of the saturation track changes: 0.5 × 60 = 30, the pink base hue
        // in HueSliderListener.
        adjustPhotoActivity.hueGradientColors[1] = AdjustPhotoActivity.hueToColor(adjustPhotoActivity, 0.5f);
        gradientDrawable2.setColors(adjustPhotoActivity.hueGradientColors);
        adjustPhotoActivity.hslSaturationSeekBar.setProgressDrawable(gradientDrawable2);
        float[] fArr = adjustPhotoActivity.pendingValues.get(HSLView.colorRange.pink);
        // A range that was never adjusted has no entry, so all three sliders return to zero.
        if (fArr != null) {
            AdjustPhotoActivity.setHslProgress(adjustPhotoActivity, fArr[0], fArr[1], fArr[2]);
        } else {
            AdjustPhotoActivity.setHslProgress(adjustPhotoActivity, 0.0f, 0.0f, 0.0f);
        }
    }
}
