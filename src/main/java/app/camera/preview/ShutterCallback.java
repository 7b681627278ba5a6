package app.camera.preview;

import android.hardware.Camera;

/**
 * Handed to Camera.takePicture when the shutter sound preference is on: the camera plays its
 * shutter sound only when a shutter callback is given. Types 0 (takePhoto) and 1 (takePicture)
 * need no further work at the shutter moment.
 */
public final class ShutterCallback implements Camera.ShutterCallback {
    public final int type;

    public ShutterCallback(int type) {
        this.type = type;
    }

    @Override
    public final void onShutter() {
    }
}
