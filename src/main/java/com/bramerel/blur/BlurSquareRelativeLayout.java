package com.bramerel.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout as tall as it is wide (the blur panel's square), unless its size is fixed. */
public class BlurSquareRelativeLayout extends RelativeLayout {

    public BlurSquareRelativeLayout(Context context) {
        super(context);
    }

    public BlurSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getLayoutParams() != null && getLayoutParams().width > 0) {
            width = getLayoutParams().width;
        }
        int spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }
}
