/*
 * Immutable pair of a camera activity and one of its text views, both fixed at construction.
 */
package app.camera.ui;

import android.widget.TextView;

import com.camera.function.main.ui.CameraActivity;

public final class ActivityTextHolder {
  public final CameraActivity activity;
  public final TextView view;

  public ActivityTextHolder(CameraActivity activity, TextView view) {
    this.activity = activity;
    this.view = view;
  }
}
