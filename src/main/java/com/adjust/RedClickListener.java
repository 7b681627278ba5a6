/*
 * Switches the HSL editor to the red range. It hides the absorb color view if shown, highlights
 * the red button, recolours both slider tracks, and restores the slider values stored for red.
 */
package com.adjust;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class RedClickListener implements View.OnClickListener {
    public final AdjustPhotoActivity activity;
    public RedClickListener(AdjustPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.absorbColorView.getVisibility() == View.VISIBLE) {
            activity.absorbColorView.setVisibility(View.GONE);
        }
        activity.hslView.setCurrentRange(HSLView.colorRange.red);
        AdjustPhotoActivity.hideHslChooseButtons(activity);
        activity.hslChooseRed.setImageAlpha(255);
        // The two entries of location are overwritten in place and become the hue track's gradient
        // ends. The drawable is then reassigned to the seek bar.
        GradientDrawable hueGradientDrawable = (GradientDrawable) activity.hslHueSeekBar.getProgressDrawable();
        activity.location[0] = AdjustPhotoActivity.hueToColor(activity,0.5f);
        activity.location[1] = AdjustPhotoActivity.hueToColor(activity,5.6666665f);
        hueGradientDrawable.setColors(activity.location);
        activity.hslHueSeekBar.setProgressDrawable(hueGradientDrawable);
        GradientDrawable saturationGradientDrawable = (GradientDrawable) activity.hslSaturationSeekBar.getProgressDrawable();
        // Only index 1 of hueGradientColors is replaced, and the first saturation colour stays as
        // it was.
        activity.hueGradientColors[1] = AdjustPhotoActivity.hueToColor(activity,6.25f);
        saturationGradientDrawable.setColors(activity.hueGradientColors);
        activity.hslSaturationSeekBar.setProgressDrawable(saturationGradientDrawable);
        // Without a stored entry for red, all three sliders go to 0 instead of carrying over the
        // previous range's values.
        float[] hslValues = activity.pendingValues.get(HSLView.colorRange.red);
        if (hslValues != null) {
            AdjustPhotoActivity.setHslProgress(activity,hslValues[0], hslValues[1], hslValues[2]);
        } else {
            AdjustPhotoActivity.setHslProgress(activity,0.0f, 0.0f, 0.0f);
        }
    }
}
