/*
 * Provides the Polaroid filter group to BaseLutFilterAdapter. It prepares five LUT images and
 * returns their paths, reads display names from a string array resource, and routes taps to the
 * FilterListFragment behind the listener. When Polaroid is already the mode and the tapped
 * non-zero position is already current, it only calls onFilterReselected. Other taps record the
 * mode and position, prepare the filter and show its name. Position 0 then shows the original
 * image, and any other position starts an ApplyFilterTask.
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

public class NewPolaroidFilterAdapter extends BaseLutFilterAdapter {
    public String polaroidPo0Path;
    public String polaroidPo1Path;
    public String polaroidPo2Path;
    public String polaroidSquare08Path;
    public String polaroidSquare09Path;
    public String[] polaroidFilterPaths;

    public NewPolaroidFilterAdapter(Context context, Bitmap bitmap, FilterListener listener) {
        super(context, bitmap, listener);
    }

    @Override
    public String[] loadFilterPaths(Context context) {
        LutFileUtils.prepareLutFile(context,"filter_lut_polaroid_po0.png");
        polaroidPo0Path = LutFileUtils.getLutFilePath(context, "filter_lut_polaroid_po0.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_polaroid_po1.png");
        polaroidPo1Path = LutFileUtils.getLutFilePath(context, "filter_lut_polaroid_po1.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_polaroid_po2.png");
        polaroidPo2Path = LutFileUtils.getLutFilePath(context, "filter_lut_polaroid_po2.png");
        LutFileUtils.prepareLutFile(context,"filter_square_8_08.png");
        polaroidSquare08Path = LutFileUtils.getLutFilePath(context, "filter_square_8_08.png");
        LutFileUtils.prepareLutFile(context,"filter_square_8_09.png");
        polaroidSquare09Path = LutFileUtils.getLutFilePath(context, "filter_square_8_09.png");
        polaroidFilterPaths = new String[]{polaroidPo0Path, polaroidPo1Path, polaroidPo2Path,
                polaroidSquare08Path, polaroidSquare09Path};
        return polaroidFilterPaths;
    }

    @Override
    public void onFilterSelected(FilterTask task, int position, String filterName) {
        if (null != filterListener) {
            FilterListFragment fragment = (FilterListFragment) filterListener;
            // The filter that is already applied was tapped again
            if (FilterListFragment.FilterMode.NewPolaroid == fragment.currentFilterMode
                    && fragment.currentFilterPosition == position && position != 0) {
                fragment.onFilterReselected();
                return;
            } else {
                // The mode is set only when switching in from another group. The position is
                // always replaced below, which the reselect check relies on for the next tap.
                if (FilterListFragment.FilterMode.NewPolaroid != fragment.currentFilterMode) {
                    fragment.currentFilterMode = FilterListFragment.FilterMode.NewPolaroid;
                }

                new StringBuilder().append("mCurrentFilterMode: ").append(fragment.currentFilterMode).toString();
                // Stored ahead of the fragment calls below, so they all run with this tap's
                // position and mode in place.
                fragment.currentFilterPosition = position;
                fragment.prepareFilter();
                fragment.showFilterName(filterName);
                // Position 0 cannot be a reselection and launches no task. Every tap on it shows
                // the original image.
                if (position == 0) {
                    fragment.showOriginalImage();
                    return;
                } else {
                    // A new ApplyFilterTask is created and stored on each tap, replacing the
                    // previous reference. It runs with a one-element array holding the task, and
                    // only these non-zero taps are logged.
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
        return resources.getStringArray(FilterArrayRes.new_polaroid_filters);
    }
}
