/*
 * Two ways to fit an image into its target: wholly inside it, or cropped to fill it.
 */
package com.camera.function.testeffect.effect;

public enum GPUImage$ScaleType {
    CENTER_INSIDE, CENTER_CROP
}
