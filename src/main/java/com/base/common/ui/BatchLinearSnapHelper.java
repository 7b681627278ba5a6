/*
 * Pages a RecyclerView one item at a time, as PagerSnapHelper does, with a flag that turns
 * snapping off and a remembered page restored on attach.
 */
package com.base.common.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class BatchLinearSnapHelper extends PagerSnapHelper {
    /**
     * When true, the snap distance is zero on both axes, so the list stays wherever scrolling
     * ends.
     */
    public boolean suppressSnap = false;
    /** The page shown; attaching again brings the list back to it. */
    public int currentPosition;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // Detaching with null skips the scroll, and a negative position leaves the list where it
        // is.
        if (recyclerView != null && currentPosition >= 0) {
            recyclerView.scrollToPosition(currentPosition);
        }
    }

    @Override
    public final int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager
                                                      layoutManager, @NonNull View targetView) {
        if (suppressSnap)
            return new int[]{0, 0};
        else
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
