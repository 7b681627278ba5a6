package com.camera.function.main.util;

import android.content.Context;

/** dp to pixels for the context's display. */
public class DensityUtil {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
