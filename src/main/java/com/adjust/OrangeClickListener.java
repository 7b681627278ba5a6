/*
 * Switches the HSL editor to the orange range. It hides the absorb color view if shown, highlights
 * the orange button, recolours both slider tracks, and loads the values stored for orange.
 */
package com.adjust;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class OrangeClickListener implements View.OnClickListener {
    public final AdjustPhotoActivity activity;

    public OrangeClickListener(AdjustPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.absorbColorView.getVisibility() == View.VISIBLE) {
            activity.absorbColorView.setVisibility(View.GONE);
        }
        activity.hslView.setCurrentRange(HSLView.colorRange.orange);
        AdjustPhotoActivity.hideHslChooseButtons(activity);
        activity.hslChooseOrange.setImageAlpha(255);
        // location is changed in place and handed to setColors, so its two entries become the end
        // colours of the hue track. The drawable is then set back on the seek bar.
        GradientDrawable hueGradientDrawable = (GradientDrawable) activity.hslHueSeekBar.getProgressDrawable();
        activity.location[0] = AdjustPhotoActivity.hueToColor(activity,6.25f);
        activity.location[1] = AdjustPhotoActivity.hueToColor(activity,5.0833335f);
        hueGradientDrawable.setColors(activity.location);
        activity.hslHueSeekBar.setProgressDrawable(hueGradientDrawable);
        GradientDrawable saturationGradientDrawable = (GradientDrawable) activity.hslSaturationSeekBar.getProgressDrawable();
        // Only the second colour of the saturation gradient changes, and index 0 keeps its current
        // value.
        activity.hueGradientColors[1] = AdjustPhotoActivity.hueToColor(activity,5.6666665f);
        saturationGradientDrawable.setColors(activity.hueGradientColors);
        activity.hslSaturationSeekBar.setProgressDrawable(saturationGradientDrawable);
        // A range with no stored entry sets all three sliders to 0 rather than keeping the
        // previous range's values.
        float[] hslValues = activity.pendingValues.get(HSLView.colorRange.orange);
        if (hslValues != null) {
            AdjustPhotoActivity.setHslProgress(activity,hslValues[0], hslValues[1], hslValues[2]);
        } else {
            AdjustPhotoActivity.setHslProgress(activity,0.0f, 0.0f, 0.0f);
        }
    }
}
