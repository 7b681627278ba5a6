/*
 * Supplies the Agfa filter group to BaseLutFilterAdapter. It provides five LUT image paths, the
 * group's display names from a string array resource, and the handling for a tap on a filter.
 * Selection drives the FilterListFragment that stands behind the listener. Re-tapping the current
 * non-zero filter while in Agfa mode calls onFilterReselected. Any other tap records the mode and
 * position, prepares the filter and shows its name. Position 0 then shows the original image, and
 * any other position runs an ApplyFilterTask.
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

public class NewAgfaFilterAdapter extends BaseLutFilterAdapter {

    public String agfaAg0Path;
    public String agfaAg1Path;
    public String agfaAg2Path;
    public String agfaSega8Path;
    public String agfaVga8Path;
    public String[] agfaFilterPaths;

    public NewAgfaFilterAdapter(Context context, Bitmap bitmap, FilterListener listener) {
        super(context, bitmap, listener);
    }

    @Override
    public String[] loadFilterPaths(Context context) {
        LutFileUtils.prepareLutFile(context,"filter_lut_agfa_ag0.png");
        agfaAg0Path = LutFileUtils.getLutFilePath(context, "filter_lut_agfa_ag0.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_agfa_ag1.png");
        agfaAg1Path = LutFileUtils.getLutFilePath(context, "filter_lut_agfa_ag1.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_agfa_ag2.png");
        agfaAg2Path = LutFileUtils.getLutFilePath(context, "filter_lut_agfa_ag2.png");
        LutFileUtils.prepareLutFile(context,"filter_square_8_sega.png");
        agfaSega8Path = LutFileUtils.getLutFilePath(context, "filter_square_8_sega.png");
        LutFileUtils.prepareLutFile(context,"filter_square_8_vga.png");
        agfaVga8Path = LutFileUtils.getLutFilePath(context, "filter_square_8_vga.png");
        agfaFilterPaths = new String[]{agfaAg0Path, agfaAg1Path, agfaAg2Path, agfaSega8Path,
                agfaVga8Path};
        return agfaFilterPaths;
    }

    @Override
    public void onFilterSelected(FilterTask task, int position, String filterName) {
        if (null != filterListener) {
            FilterListFragment filterListFragment = (FilterListFragment) filterListener;
            // The filter that is already applied was tapped again
            if (FilterListFragment.FilterMode.NewAgfa == filterListFragment.currentFilterMode
                    && filterListFragment.currentFilterPosition == position && position != 0) {
                filterListFragment.onFilterReselected();
                return;
            } else {
                // The mode changes only when arriving from another group. The position is always
                // overwritten below, so the next tap's reselect check compares against this tap.
                if (FilterListFragment.FilterMode.NewAgfa != filterListFragment.currentFilterMode) {
                    filterListFragment.currentFilterMode = FilterListFragment.FilterMode.NewAgfa;
                }

                new StringBuilder().append("mCurrentFilterMode: ").append(filterListFragment.currentFilterMode).toString();
                // Mode and position are both stored before any of the fragment calls below run.
                filterListFragment.currentFilterPosition = position;
                filterListFragment.prepareFilter();
                filterListFragment.showFilterName(filterName);
                // Position 0 never counts as a reselection and never starts a task. For example,
                // tapping it twice calls showOriginalImage twice.
                if (position == 0) {
                    filterListFragment.showOriginalImage();
                    return;
                } else {
                    // A new task is made for each tap and replaces the fragment's previous
                    // reference. It runs with a one-element array holding the given task, and only
                    // non-zero positions are logged.
                    filterListFragment.applyFilterTask = filterListFragment.new ApplyFilterTask(null);
                    filterListFragment.applyFilterTask.execute(new FilterTask[]{task});
                    FilterLogUtils.logFilterSelected(filterListFragment.activity, position);
                    return;
                }
            }
        }
    }

    @Override
    public String[] getFilterNames(Resources resources) {
        return resources.getStringArray(FilterArrayRes.new_agfa_filters);
    }
}
