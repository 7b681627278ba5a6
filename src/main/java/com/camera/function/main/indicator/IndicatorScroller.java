package com.camera.function.main.indicator;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import app.indicator.IndicatorListener;

/**
 * The row of mode labels under the preview. It scrolls so that the selected label sits in the
 * middle; IndicatorGestureListener starts the scrolls and the owner view reports the new index.
 */
public class IndicatorScroller extends LinearLayout {
    public final IndicatorView owner;
    public final Scroller scroller;
    public IndicatorListener listener;
    public int fromIndex;
    public int toIndex;
    public int scrollDuration = 300;
    public boolean isClickEnable = true;

    public IndicatorScroller(Context context, IndicatorView owner, String[] labels, int selected) {
        super(context);
        this.owner = owner;
        this.scroller = new Scroller(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (String label : labels) {
            TextView item = new TextView(context);
            item.setText(label);
            item.setPadding(24, 0, 24, 0);
            item.setTextColor(Color.WHITE);
            addView(item);
        }
        updateSelection(selected, selected);
    }

    public final void setIsClickEnable(boolean enable) {
        this.isClickEnable = enable;
    }

    /** Marks the label at newIndex as selected and records it as the indicator's value. */
    public final void updateSelection(int oldIndex, int newIndex) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == newIndex);
            ((TextView) child).setTextColor(i == newIndex ? Color.YELLOW : Color.WHITE);
        }
        this.owner.config.startValue = newIndex;
        this.owner.config.endValue = newIndex;
    }

    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
    }
}
