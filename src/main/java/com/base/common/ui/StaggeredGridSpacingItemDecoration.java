/*
 * An item decoration for a staggered grid that gives every item zero offsets, so items are laid
 * out with no extra spacing.
 */
package com.base.common.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        int position = parent.getChildAdapterPosition(view);
        // Both horizontal offsets are zero
        outRect.left = 0;
        outRect.right = 0;
        // A view being removed has position -1 and keeps the top value passed in. RecyclerView
        // zeroes the rect before calling this method, so the top is 0 either way.
        if (position >= 0)
            outRect.top = 0;
    }
}
