/*
 * Defines the Palette filter group for BaseLutFilterAdapter. It prepares five LUT files and
 * returns their paths, takes the group's names from a string array resource, and handles a tap by
 * calling into the FilterListFragment behind the listener. Tapping the current non-zero filter
 * again while in Palette mode only calls onFilterReselected. Otherwise the mode and position are
 * recorded, the filter is prepared and named, and then position 0 shows the original image while
 * any other position executes an ApplyFilterTask.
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

public class NewPaletteFilterAdapter extends BaseLutFilterAdapter {
    public String palettePa0Path;
    public String palettePa1Path;
    public String palettePa2Path;
    public String palettePa3Path;
    public String palettePa4Path;
    public String[] palettePaths;

    public NewPaletteFilterAdapter(Context context, Bitmap bitmap, FilterListener listener) {
        super(context, bitmap, listener);
    }

    @Override
    public String[] loadFilterPaths(Context context) {
        LutFileUtils.prepareLutFile(context,"filter_lut_palette_pa0.png");
        palettePa0Path = LutFileUtils.getLutFilePath(context, "filter_lut_palette_pa0.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_palette_pa1.png");
        palettePa1Path = LutFileUtils.getLutFilePath(context, "filter_lut_palette_pa1.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_palette_pa2.png");
        palettePa2Path = LutFileUtils.getLutFilePath(context, "filter_lut_palette_pa2.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_palette_pa3.png");
        palettePa3Path = LutFileUtils.getLutFilePath(context, "filter_lut_palette_pa3.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_palette_pa4.png");
        palettePa4Path = LutFileUtils.getLutFilePath(context, "filter_lut_palette_pa4.png");
        palettePaths = new String[]{palettePa0Path, palettePa1Path, palettePa2Path, palettePa3Path,
                palettePa4Path};
        return palettePaths;
    }

    @Override
    public void onFilterSelected(FilterTask task, int position, String filterName) {
        if (null != filterListener) {
            FilterListFragment fragment = (FilterListFragment) filterListener;
            // The filter that is already applied was tapped again
            if (FilterListFragment.FilterMode.NewPalette == fragment.currentFilterMode
                    && fragment.currentFilterPosition == position && position != 0) {
                fragment.onFilterReselected();
                return;
            } else {
                // Palette becomes the mode only when arriving from another group. Staying in the
                // group leaves the mode untouched, while the position below still changes.
                if (FilterListFragment.FilterMode.NewPalette != fragment.currentFilterMode) {
                    fragment.currentFilterMode = FilterListFragment.FilterMode.NewPalette;
                }

                new StringBuilder().append("mCurrentFilterMode: ").append(fragment.currentFilterMode).toString();
                // The position is updated before prepareFilter and showFilterName, so the
                // fragment's state matches this tap during those calls.
                fragment.currentFilterPosition = position;
                fragment.prepareFilter();
                fragment.showFilterName(filterName);
                // Position 0 skips both the reselect path and the task. For example, tapping 0
                // after 0 shows the original image twice.
                if (position == 0) {
                    fragment.showOriginalImage();
                    return;
                } else {
                    // A new task object replaces the fragment's previous reference on each tap and
                    // executes with a one-element array. Logging happens only on this branch.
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
        return resources.getStringArray(FilterArrayRes.new_palette_filters);
    }
}
