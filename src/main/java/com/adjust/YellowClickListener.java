/*
 * Switches the HSL editor to the yellow range. It hides the absorb color view if shown, highlights
 * the yellow button, recolours both slider tracks, and restores the slider values stored for
 * yellow.
 */
package com.adjust;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class YellowClickListener implements View.OnClickListener {
    public final AdjustPhotoActivity activity;

    public YellowClickListener(AdjustPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.absorbColorView.getVisibility() == View.VISIBLE) {
            activity.absorbColorView.setVisibility(View.GONE);
        }
        activity.hslView.setCurrentRange(HSLView.colorRange.yellow);
        AdjustPhotoActivity.hideHslChooseButtons(activity);
        activity.hslChooseYellow.setImageAlpha(255);
        // The shared location array is overwritten in place, so its two entries become the hue
        // track's end colours. The progress drawable is then set back on the seek bar.
        GradientDrawable hueGradientDrawable = (GradientDrawable) activity.hslHueSeekBar.getProgressDrawable();
        activity.location[0] = AdjustPhotoActivity.hueToColor(activity,5.6666665f);
        activity.location[1] = AdjustPhotoActivity.hueToColor(activity,4.5f);
        hueGradientDrawable.setColors(activity.location);
        activity.hslHueSeekBar.setProgressDrawable(hueGradientDrawable);
        GradientDrawable saturationGradientDrawable = (GradientDrawable) activity.hslSaturationSeekBar.getProgressDrawable();
        // Only the second entry of hueGradientColors is replaced, and the first saturation colour
        // keeps whatever value the array already held.
        activity.hueGradientColors[1] = AdjustPhotoActivity.hueToColor(activity,5.0833335f);
        saturationGradientDrawable.setColors(activity.hueGradientColors);
        activity.hslSaturationSeekBar.setProgressDrawable(saturationGradientDrawable);
        // If yellow has no stored values yet, all three sliders reset to 0 instead of keeping the
        // previous range's settings.
        float[] hslValues = activity.pendingValues.get(HSLView.colorRange.yellow);
        if (hslValues != null) {
            AdjustPhotoActivity.setHslProgress(activity,hslValues[0], hslValues[1], hslValues[2]);
        } else {
            AdjustPhotoActivity.setHslProgress(activity,0.0f, 0.0f, 0.0f);
        }
    }
}
