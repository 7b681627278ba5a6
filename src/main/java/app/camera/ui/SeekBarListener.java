/*
 * Handles one of three seek bars, chosen by index. Index 0 sets the light overlay's alpha, 1 sets
 * the dust image's alpha, and any other index sets the vignette strength in the renderer. The two
 * alpha values are saved to the default shared preferences when the user lets go; the vignette
 * value is not saved here.
 */
package app.camera.ui;

import android.preference.PreferenceManager;
import android.widget.SeekBar;

import app.camera.focus.CameraRenderer;
import app.filter2.StrengthFilter;

import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.ui.CameraActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int index;
    public final CameraActivity activity;

    public SeekBarListener(CameraActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.index) {
            case 0: {
                float newProgress = ((float) progress) / 100.0f;
                // Progress maps to alpha as progress/100 with a floor of 0.3, so progress 10 gives
                // 0.3 and 75 gives 0.75.
                if (newProgress <= 0.3f) {
                    this.activity.lightView.setAlpha(0.3f);
                    return;
                } else {
                    this.activity.lightView.setAlpha(newProgress);
                    return;
                }
            }
            case 1: {
                float newProgress = ((float) progress) / 100.0f;
                if (newProgress <= 0.3f) {
                    this.activity.dustImage.setAlpha(0.3f);
                    return;
                } else {
                    this.activity.dustImage.setAlpha(newProgress);
                    return;
                }
            }
            default:
                final CameraRenderer renderer = this.activity.renderer;
                // Vignette strength is (progress + 1) / 10, so progress 0 gives 0.1 and 9 gives
                // 1.0.
                final float progress1 = (progress + 1) / 10.0f;
                final StrengthFilter vignetteFilter = (StrengthFilter) com.bumptech.glide.c_2.f(FilterType.VIGNETTE_FILTER);
                vignetteFilter.strength = progress1;
                renderer.vignetteIntensity = progress1;
                // The filter is inserted into the chain only where the vignette group is found in
                // renderer.filterGroups; without that group, only the stored values change.
                int index = renderer.filterGroups.indexOf(renderer.vignetteGroup);
                if (index != -1) {
                    renderer.filterChain.insertFilter(vignetteFilter, index);
                }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.index) {
            case 0:
                // Saving on release rather than on every change writes each setting once per drag.
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit()
                        .putInt("light_alpha_progress", seekBar.getProgress())
                        .apply();
                return;
            case 1:
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit()
                        .putInt("dust_alpha_progress", seekBar.getProgress())
                        .apply();
        }
    }
}
