package app.camera.preview;

import android.hardware.Camera;

import app.camera.focus.OwnerHolder;

/** Continuous focus: when the lens stops moving the focus manager shows the result. */
public final class FocusMoveCallback implements Camera.AutoFocusMoveCallback {
    public final OwnerHolder holder;

    public FocusMoveCallback(OwnerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAutoFocusMoving(boolean start, Camera camera) {
        if (!start) {
            this.holder.host.updateFocusState(true, false);
        }
    }
}
