package com.camera.function.main.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class FeedbackListView extends ListView {
    public FeedbackListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedbackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackListView(Context context) {
        super(context);
    }

    // Measures with the largest AT_MOST height so every row is laid out (for use inside a scrolling parent).
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    }
}
