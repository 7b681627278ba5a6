/*
 * Holds a camera activity and a SharedPreferences editor and stands as the listener for scene,
 * white balance, color, ISO and focus option items. It declares no methods of its own, so those
 * interfaces must need none to be implemented.
 */
package app.camera.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.CameraActivity;

import options.ColorItemListener;
import options.FocusItemListener;
import options.IsoItemListener;
import options.SceneItemListener;
import options.WhiteBalanceItemListener;

public final class CameraSettingsHolder implements SceneItemListener, WhiteBalanceItemListener, ColorItemListener, IsoItemListener, FocusItemListener {
    public final CameraActivity activity;
    public final SharedPreferences.Editor editor;

    public CameraSettingsHolder(final CameraActivity activity, final SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

}
