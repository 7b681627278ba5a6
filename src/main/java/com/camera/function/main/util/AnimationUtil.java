package com.camera.function.main.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

/** Plays an animation resource on a view. */
public class AnimationUtil {

    public static void startAnimation(View view, Context context, int animRes) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }
}
