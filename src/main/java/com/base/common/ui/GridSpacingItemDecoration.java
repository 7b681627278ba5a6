/*
 * Adds even spacing around items in a two-column grid, giving full spacing at the outer edges and
 * the same total gap between the columns.
 */
package com.base.common.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final boolean vertical;
    public final int spacing;

    public GridSpacingItemDecoration(int spacing) {
        spanCount = 2;
        this.spacing = spacing;
        this.vertical = true;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // A view being removed has adapter position -1, so its layout position is used instead.
        if (pos == RecyclerView.NO_POSITION) {
            pos = parent.getChildLayoutPosition(view);
        }
        // With spacing 30, column 0 gets left 30 and right 15, and column 1 gets left 15 and right
        // 30, so the middle gap is also 30. Integer division splits an odd spacing of 31 into 15
        // and 16.
        final int column = pos % spanCount;
        if (vertical) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing while every item gets bottom spacing, so each
            // row gap is counted once.
            if (pos < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (pos >= spanCount) {
                outRect.top = spacing;
            }
        }

    }
}
