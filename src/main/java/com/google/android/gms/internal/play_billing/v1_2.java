package com.google.android.gms.internal.play_billing;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

/** The app's merged helper class: static helpers that its callers name by letter. */
public final class v1_2 {
    private v1_2() {
    }

    /** Tints the image view with the colour resource (the adjust screen's selected tab). */
    public static void b(Context context, int colorRes, ImageView imageView) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)));
    }
}
