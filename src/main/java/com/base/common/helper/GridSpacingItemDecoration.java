/*
 * Item decoration that works out which grid column an item sits in, taking the span count from a
 * GridLayoutManager and treating any other layout manager as one column.
 */
package com.base.common.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // column of the item within its row
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        // Example: adapter position 7 with 3 spans is column 1; a view with no adapter position
        // gives -1 here, since Java's remainder keeps the dividend's sign.
        int position = parent.getChildAdapterPosition(view) % spanCount;
    }
}
