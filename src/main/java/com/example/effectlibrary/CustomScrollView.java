/*
 * A horizontal scroll view that reports each scroll position change, with old and new offsets, to
 * one optional listener after the platform has updated its own state.
 */
package com.example.effectlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** A horizontal scroll view that tells a listener each time it scrolls. */
public class CustomScrollView extends HorizontalScrollView {
    public interface ScrollViewListener {
        void onScrollChanged(CustomScrollView view, int x, int y, int oldX, int oldY);
    }

    private ScrollViewListener scrollViewListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // super runs first, so the view's scroll offset already holds the new value when the
        // listener is called.
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, scrolling works as usual.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
