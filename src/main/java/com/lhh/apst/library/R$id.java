package com.lhh.apst.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import ui.util.DimensionUtil;

/**
 * The blur views' helpers that the build put under this name: q blurs a bitmap, m is the distance
 * between the first two pointers, f clamps a value, u scales a bitmap.
 */
public final class R$id {
    private R$id() {
    }

    public static Bitmap q(Context context, Bitmap bitmap, int radius) {
        return radius <= 0 ? bitmap.copy(bitmap.getConfig(), true) : DimensionUtil.blur(bitmap, radius);
    }

    public static double m(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }

    public static float f(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static Bitmap u(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }
}
