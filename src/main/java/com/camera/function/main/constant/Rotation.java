/*
 * Lists the four orientations as quarter turns from normal.
 */
package com.camera.function.main.constant;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
