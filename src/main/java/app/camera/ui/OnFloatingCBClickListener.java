package app.camera.ui;

/** Owner of the floating shutter button's clicks; the button casts it to CameraActionCallbacks. */
public interface OnFloatingCBClickListener {
}
