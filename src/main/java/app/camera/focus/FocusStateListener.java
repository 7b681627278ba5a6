package app.camera.focus;

/** Told of the focus state of the camera screen; its users cast it to CameraActionCallbacks, so it declares no methods. */
public interface FocusStateListener {
}
