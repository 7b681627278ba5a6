/*
 * Spaces the items of a horizontal list: the first item gets spacing on both sides and each later
 * item only on its right, so every gap equals spacing once.
 */
package com.base.common.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final boolean horizontal;
    public final int spacing;

    public LinearSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
        this.horizontal = true;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 设置上下间距
        outRect.top = 0;
        outRect.bottom = 0;

        // 获取当前项的位置
        int position = parent.getChildAdapterPosition(view);

        // 设置左右间距
        if (horizontal) {
            // With spacing 20, item 0 gets left 20 and right 20, while item 1 gets left 0 and
            // right 20. A view being removed has position -1 and gets left 0.
            if (position == 0) {
                outRect.left = spacing;
            } else {
                outRect.left = 0;
            }
            outRect.right = spacing;
        } else {
            outRect.left = 0;
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            if (adapter != null && position == adapter.getItemCount() - 1) {
                outRect.right = 0;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
