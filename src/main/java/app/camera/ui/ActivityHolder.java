package app.camera.ui;

import android.app.Activity;

/** Holds the activity a posted task works on. */
public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
