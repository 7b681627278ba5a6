package com.photoeffect.gesture.views;

import android.content.Context;
import android.util.AttributeSet;

/** The effect screens' zoomable frame: the doodle screen's GestureFrameLayout. */
public class GestureFrameLayout extends com.doodle.gesture.views.GestureFrameLayout {

    public GestureFrameLayout(Context context) {
        super(context);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
