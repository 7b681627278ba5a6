/*
 * Switches the HSL editor to the absorb range. It sets the absorb button to full opacity, captures
 * the work_space view as a bitmap, and passes that snapshot to the absorb color view before making
 * it visible.
 */
package com.adjust;

import android.graphics.Bitmap;
import android.view.View;

import com.cuji.cam.camera.R;

import app.bitmap.BitmapRoundUtils;

public final class AbsorbClickListener implements View.OnClickListener {

    public final AdjustPhotoActivity activity;
    public AbsorbClickListener(AdjustPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hslView.setCurrentRange(HSLView.colorRange.absorb);
        AdjustPhotoActivity.hideHslChooseButtons(activity);
        activity.hslChooseAbsorb.setImageAlpha(255);
        Bitmap absorbBitmap = BitmapRoundUtils.captureView(activity.findViewById(R.id.work_space));
        activity.absorbColorView.setAbsorbBitmap(absorbBitmap);
        activity.absorbColorView.setVisibility(View.VISIBLE);
    }
}
