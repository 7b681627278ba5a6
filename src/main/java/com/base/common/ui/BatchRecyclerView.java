/*
 * A RecyclerView whose scrolling can be switched off and whose fling speed is capped at 8000 px/s
 * on each axis.
 */
package com.base.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BatchRecyclerView extends RecyclerView {
    /**
     * When false, touches are not intercepted, so child views receive them, and the vertical
     * scroll range reports 0.
     */
    public boolean scrollEnabled = true;

    public BatchRecyclerView(Context context) {
        super(context);
    }

    public BatchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final int computeVerticalScrollRange() {
        if (scrollEnabled)
            return super.computeVerticalScrollRange();
        else
            return 0;
    }

    @Override
    public final boolean fling(int velocityX, int velocityY) {
        // Clamps each axis to ±8000: 12000 becomes 8000, −9500 becomes −8000, and 0 stays 0.
        velocityX = velocityX > 0 ? Math.min(velocityX, 8000) : Math.max(velocityX, -8000);
        velocityY = velocityY > 0 ? Math.min(velocityY, 8000) : Math.max(velocityY, -8000);
        return super.fling(velocityX, velocityY);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // This path does not check scrollEnabled. Any exception from the base handling is
        // swallowed and the event is reported as not consumed.
        try {
            return super.onTouchEvent(e);
        } catch (Exception ignored) {
        }
        return false;
    }
}
