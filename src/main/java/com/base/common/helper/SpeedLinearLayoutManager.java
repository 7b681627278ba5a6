/*
 * Linear layout manager that keeps layout exceptions from escaping and runs every smooth scroll
 * through a LinearSpeedScroller built around itself, exposing a density-scaled scaleFactor.
 */
package com.base.common.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import widget.scroll.LinearSpeedScroller;

public class SpeedLinearLayoutManager extends LinearLayoutManager {
    public float scaleFactor;

    public SpeedLinearLayoutManager(Context context, AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        scaleFactor = 0.8f;
        // Eight tenths of the display density, e.g. 2.4 on a density-3.0 screen.
        scaleFactor = scaleFactor* context.getResources().getDisplayMetrics().density;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An Exception from the base layout pass is caught and discarded, so it does not propagate
        // out of layout; Errors still do.
        try{
            super.onLayoutChildren(recycler, state);
        }catch (Exception ignored){}
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State
            state, int position) {
        // The custom scroller receives this manager and replaces the default one for every
        // position request.
        RecyclerView.SmoothScroller smoothScroller = new LinearSpeedScroller(this, recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
