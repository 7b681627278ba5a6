/*
 * Names six further filter kinds as plain constants with no fields.
 */
package com.camera.function.main.filter.helper;

public enum FilterTypeExt {
    SCALING, GAUSSIAN_BLUR, BLURRED_FRAME, BOX_BLUR, FAST_BLUR, RANDOM_BLUR
}
