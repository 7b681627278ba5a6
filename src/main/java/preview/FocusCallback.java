package preview;

import android.hardware.Camera;

import app.camera.focus.CameraFocusManager;

/** Result of a tap or auto focus run (type 2): the focus manager shows success or failure. */
public final class FocusCallback implements Camera.AutoFocusCallback {
    public final CameraFocusManager manager;
    public final int type;

    public FocusCallback(CameraFocusManager manager, int type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        this.manager.updateFocusState(success, false);
    }
}
