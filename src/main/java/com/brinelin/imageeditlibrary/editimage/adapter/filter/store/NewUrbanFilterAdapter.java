/*
 * Adds the Urban filter group to BaseLutFilterAdapter. It prepares five LUT files and returns
 * their paths, takes display names from a string array resource, and maps a tap onto calls on the
 * FilterListFragment behind the listener. If Urban is the current mode and the same non-zero
 * position is tapped again, only onFilterReselected runs. Otherwise the mode and position are
 * recorded, the filter is prepared and its name shown. Position 0 then shows the original image,
 * and any other position runs an ApplyFilterTask.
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

public class NewUrbanFilterAdapter extends BaseLutFilterAdapter {
    public String urbanUr0Path;
    public String urbanUr1Path;
    public String urbanUr2Path;
    public String urbanEga8Path;
    public String urbanNintendo8Path;
    public String[] urbanFilterPaths;

    public NewUrbanFilterAdapter(Context context, Bitmap bitmap, FilterListener listener) {
        super(context, bitmap, listener);
    }

    @Override
    public String[] loadFilterPaths(Context context) {
        LutFileUtils.prepareLutFile(context,"filter_lut_urban_ur0.png");
        urbanUr0Path = LutFileUtils.getLutFilePath(context, "filter_lut_urban_ur0.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_urban_ur1.png");
        urbanUr1Path = LutFileUtils.getLutFilePath(context, "filter_lut_urban_ur1.png");
        LutFileUtils.prepareLutFile(context,"filter_lut_urban_ur2.png");
        urbanUr2Path = LutFileUtils.getLutFilePath(context, "filter_lut_urban_ur2.png");
        LutFileUtils.prepareLutFile(context,"filter_square_8_ega.png");
        urbanEga8Path = LutFileUtils.getLutFilePath(context, "filter_square_8_ega.png");
        LutFileUtils.prepareLutFile(context,"filter_square_8_nintendo.png");
        urbanNintendo8Path = LutFileUtils.getLutFilePath(context, "filter_square_8_nintendo.png");
        urbanFilterPaths = new String[]{urbanUr0Path, urbanUr1Path, urbanUr2Path, urbanEga8Path,
                urbanNintendo8Path};
        return urbanFilterPaths;
    }

    @Override
    public void onFilterSelected(FilterTask task, int position, String filterName) {
        if (null != filterListener) {
            FilterListFragment fragment = (FilterListFragment) filterListener;
            // The filter that is already applied was tapped again
            if (FilterListFragment.FilterMode.NewUrban == fragment.currentFilterMode
                    && fragment.currentFilterPosition == position && position != 0) {
                fragment.onFilterReselected();
                return;
            } else {
                // The mode is set only when entering from another group. The position is
                // overwritten below in either case, so the next tap's reselect check compares
                // against this one.
                if (FilterListFragment.FilterMode.NewUrban != fragment.currentFilterMode) {
                    fragment.currentFilterMode = FilterListFragment.FilterMode.NewUrban;
                }

                new StringBuilder().append("mCurrentFilterMode: ").append(fragment.currentFilterMode).toString();
                // Recorded before any of the fragment calls that follow, so they run against this
                // tap's selection.
                fragment.currentFilterPosition = position;
                fragment.prepareFilter();
                fragment.showFilterName(filterName);
                // Position 0 is excluded from reselection and starts no task. Each tap on it shows
                // the original image again.
                if (position == 0) {
                    fragment.showOriginalImage();
                    return;
                } else {
                    // A new task replaces the fragment's previous reference on every tap and runs
                    // with a one-element array. Logging happens only on this branch.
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
        return resources.getStringArray(FilterArrayRes.new_urban_filters);
    }
}
