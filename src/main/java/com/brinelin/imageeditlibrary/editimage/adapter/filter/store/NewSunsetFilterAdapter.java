/*
 * Supplies the Sunset filter group to BaseLutFilterAdapter. It prepares seven LUT files, six
 * square ones and an identity one, and returns their paths. It also reads the group's names from a
 * string array resource and handles taps through the FilterListFragment behind the listener. A
 * second tap on the active non-zero filter in Sunset mode only calls onFilterReselected. Any other
 * tap stores the mode and position, prepares the filter and shows its name. It then shows the
 * original image for position 0 or runs an ApplyFilterTask for any other position.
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

public class NewSunsetFilterAdapter extends BaseLutFilterAdapter {
    public String sunsetSquare00Path;
    public String sunsetSquare01Path;
    public String sunsetSquare02Path;
    public String sunsetSquare03Path;
    public String sunsetSquare04Path;
    public String sunsetSquare05Path;
    public String identitySquareNorPath;
    public String[] sunsetFilterPaths;

    public NewSunsetFilterAdapter(Context context, Bitmap bitmap, FilterListener listener) {
        super(context, bitmap, listener);
    }

    @Override
    public String[] loadFilterPaths(Context context) {
        LutFileUtils.prepareLutFile(context,"filter_square_8_00.png");
        sunsetSquare00Path = LutFileUtils.getLutFilePath(context, "filter_square_8_00.png");
        LutFileUtils.prepareLutFile(context,"filter_square_8_01.png");
        sunsetSquare01Path = LutFileUtils.getLutFilePath(context, "filter_square_8_01.png");
        LutFileUtils.prepareLutFile(context,"filter_square_8_02.png");
        sunsetSquare02Path = LutFileUtils.getLutFilePath(context, "filter_square_8_02.png");
        LutFileUtils.prepareLutFile(context,"filter_square_8_03.png");
        sunsetSquare03Path = LutFileUtils.getLutFilePath(context, "filter_square_8_03.png");
        LutFileUtils.prepareLutFile(context,"filter_square_8_04.png");
        sunsetSquare04Path = LutFileUtils.getLutFilePath(context, "filter_square_8_04.png");
        LutFileUtils.prepareLutFile(context,"filter_square_8_05.png");
        sunsetSquare05Path = LutFileUtils.getLutFilePath(context, "filter_square_8_05.png");
        LutFileUtils.prepareLutFile(context,"identity_square_8_nor.png");
        identitySquareNorPath = LutFileUtils.getLutFilePath(context, "identity_square_8_nor.png");
        sunsetFilterPaths = new String[]{sunsetSquare00Path, sunsetSquare01Path, sunsetSquare02Path,
                sunsetSquare03Path, sunsetSquare04Path, sunsetSquare05Path, identitySquareNorPath};
        return sunsetFilterPaths;
    }

    @Override
    public void onFilterSelected(FilterTask task, int position, String filterName) {
        if (null != filterListener) {
            FilterListFragment fragment = (FilterListFragment) filterListener;
            // The filter that is already applied was tapped again
            if (FilterListFragment.FilterMode.NewSunset == fragment.currentFilterMode
                    && fragment.currentFilterPosition == position && position != 0) {
                fragment.onFilterReselected();
                return;
            } else {
                // Sunset is written as the mode only when it differs. The position below is still
                // replaced on every non-reselect tap.
                if (FilterListFragment.FilterMode.NewSunset != fragment.currentFilterMode) {
                    fragment.currentFilterMode = FilterListFragment.FilterMode.NewSunset;
                }

                new StringBuilder().append("mCurrentFilterMode: ").append(fragment.currentFilterMode).toString();
                // Both fields are set before prepareFilter and showFilterName run, so those calls
                // see the new selection.
                fragment.currentFilterPosition = position;
                fragment.prepareFilter();
                fragment.showFilterName(filterName);
                // Position 0 is never a reselection and never runs a task. For example, two taps
                // on it call showOriginalImage twice.
                if (position == 0) {
                    fragment.showOriginalImage();
                    return;
                } else {
                    // A new ApplyFilterTask replaces the fragment's previous reference on each tap
                    // and executes with a one-element array holding the task. Only these non-zero
                    // positions are logged.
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
        return resources.getStringArray(FilterArrayRes.new_sunset_filters);
    }
}
