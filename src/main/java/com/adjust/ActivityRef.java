/*
 * Holds an AdjustPhotoActivity reference so it can be passed where an ActivityCallback is
 * expected.
 */
package com.adjust;

import callback.ActivityCallback;

public final class ActivityRef implements ActivityCallback {
    public final AdjustPhotoActivity activity;

    public ActivityRef(AdjustPhotoActivity adjustPhotoActivity) {
        this.activity = adjustPhotoActivity;
    }
}
