/*
 * Adds the Chromatic filter group to BaseLutFilterAdapter. It prepares six LUT files and returns
 * their paths, reads the group's names from a string array resource, and turns a tap into calls on
 * the FilterListFragment behind the listener. A repeat tap on the active non-zero filter while in
 * Chromatic mode only calls onFilterReselected. Any other tap sets the mode to Chromatic, stores
 * the position, prepares the filter and shows its name. It then either shows the original image
 * for position 0 or runs an ApplyFilterTask.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import common.support.app.util.log.FilterLogUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import lib.edit.image.FilterArrayRes;
import lib.edit.image.ui.listener.FilterListener;
import lib.filter.core.task.FilterTask;
import lib.lut.io.file.util.LutFileUtils;

import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

public class NewChromaticFilterAdapter extends BaseLutFilterAdapter {

    public String chromaticCh0Path;
    public String chromaticCh1Path;
    public String chromaticCh2Path;
    public String chromaticCh3Path;
    public String chromaticCh4Path;
    public String chromaticCh5Path;
    public String[] chromaticFilterPaths;

    public NewChromaticFilterAdapter(Context context, Bitmap bitmap, FilterListener listener) {
        super(context, bitmap, listener);
    }

    @Override
    public String[] loadFilterPaths(Context context) {
        LutFileUtils.prepareLutFile(context,"filter_lut_chromatic_ch0.png");
        chromaticCh0Path = LutFileUtils.getLutFilePath(context, "filter_lut_chromatic_ch0.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_chromatic_ch1.png");
        chromaticCh1Path = LutFileUtils.getLutFilePath(context, "filter_lut_chromatic_ch1.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_chromatic_ch2.png");
        chromaticCh2Path = LutFileUtils.getLutFilePath(context, "filter_lut_chromatic_ch2.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_chromatic_ch3.png");
        chromaticCh3Path = LutFileUtils.getLutFilePath(context, "filter_lut_chromatic_ch3.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_chromatic_ch4.png");
        chromaticCh4Path = LutFileUtils.getLutFilePath(context, "filter_lut_chromatic_ch4.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_chromatic_ch5.png");
        chromaticCh5Path = LutFileUtils.getLutFilePath(context, "filter_lut_chromatic_ch5.png");
        chromaticFilterPaths = new String[]{chromaticCh0Path, chromaticCh1Path, chromaticCh2Path,
                chromaticCh3Path, chromaticCh4Path, chromaticCh5Path};
        return chromaticFilterPaths;
    }

    @Override
    public void onFilterSelected(FilterTask task, int position, String filterName) {
        if (null != filterListener) {
            FilterListFragment fragment = (FilterListFragment) filterListener;
            // The filter that is already applied was tapped again
            if (FilterListFragment.FilterMode.NewChromatic == fragment.currentFilterMode
                    && fragment.currentFilterPosition == position && position != 0) {
                fragment.onFilterReselected();
                return;
            } else {
                // The mode is written only when the group changes. The position is overwritten on
                // every non-reselect tap, so a later tap on the same non-zero item is detected as
                // a reselection.
                if (FilterListFragment.FilterMode.NewChromatic != fragment.currentFilterMode) {
                    fragment.currentFilterMode = FilterListFragment.FilterMode.NewChromatic;
                }

                new StringBuilder().append("mCurrentFilterMode: ").append(fragment.currentFilterMode).toString();
                // Stored before prepareFilter runs, so every fragment call below sees this tap's
                // mode and position.
                fragment.currentFilterPosition = position;
                fragment.prepareFilter();
                fragment.showFilterName(filterName);
                // Position 0 is excluded from reselection above and starts no task, so each tap on
                // it shows the original image again.
                if (position == 0) {
                    fragment.showOriginalImage();
                    return;
                } else {
                    // Each tap creates a new ApplyFilterTask and replaces the fragment's previous
                    // reference. It executes with a one-element array holding the task, and the
                    // selection is logged only here, for non-zero positions.
                    fragment.applyFilterTask = fragment.new ApplyFilterTask(null);
                    fragment.applyFilterTask.execute(new FilterTask[]{task});
                    FilterLogUtils.logFilterSelected(fragment.activity, position);
                    return;
                }
            }
        }
    }

    @Override
    public String[] getFilterNames(Resources resources) {
        return resources.getStringArray(FilterArrayRes.new_chromatic_filters);
    }
}
