/*
 * Exposes the seaside_a_1 LUT filters to the filter list and handles taps on them. Names are read
 * from a string-array resource and LUT files from internal storage. A tap sets Seaside_a_1 mode
 * and the tapped position on FilterListFragment, then either reports a reselection, clears the
 * filter or applies the new one.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.File;

import shared.app.core.util.misc.SelectionUtils;

import com.cuji.cam.camera.R;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

import lib.edit.core.FileUtils;
import lib.edit.core.ui.listener.FilterAdapterListener;
import lib.gpu.core.filter.ImageFilter;

public class SeasideAFilterAdapter extends BaseLutFilterAdapter {

  public SeasideAFilterAdapter(Context context, Bitmap thumbBitmap, FilterAdapterListener listener) {
    super(context, thumbBitmap, listener);
  }

  @Override public String[] getFilterNames(Resources res) {
    return res.getStringArray(R.array.seaside_a_1_filters);
  }

  @Override public String[] getLutFiles(Context context) {
    File lutDir = context.getFilesDir();
    // LUT files are matched by the "seaside_a_1" key inside the private files directory.
    return FileUtils.listLutFiles(lutDir.getAbsolutePath(), "seaside_a_1");
  }

  @Override public void onFilterSelected(ImageFilter input, int position, String op) {
    if (listener != null) {
      // The listener has to be a FilterListFragment, or this line throws ClassCastException.
      FilterListFragment fragment = (FilterListFragment) listener;
      FilterListFragment.FilterMode currentMode = fragment.mCurrentFilterMode;
      FilterListFragment.FilterMode mode = FilterListFragment.FilterMode.Seaside_a_1;
      // Tapping the already applied filter again
      if (currentMode == mode && fragment.mCurrentFilterPosition == position && position != 0) {
        // Tapping the applied non-zero item again, such as item 5 twice, goes to
        // onFilterReselected instead of restarting the filter.
        fragment.onFilterReselected();
      } else {
        if (currentMode != mode) {
          fragment.mCurrentFilterMode = mode;
        }
        new StringBuilder("mCurrentFilterMode: ").append(fragment.mCurrentFilterMode).toString();
        // Mode and position are updated first so that prepareFilterChange and setFilterName act on
        // the new choice.
        fragment.mCurrentFilterPosition = position;
        fragment.prepareFilterChange();
        fragment.setFilterName(op);
        // Item 0 stands for the original image, so no task runs and mFilterApplied is not set.
        if (position == 0) {
          fragment.showOriginalImage();
        } else {
          (fragment.mApplyFilterTask = fragment.new ApplyFilterTask(null)).execute(new ImageFilter[]{input});
          SelectionUtils.recordSelection(fragment.mContext, position);
          fragment.mFilterApplied = true;
        }
      }
    }
  }
}
