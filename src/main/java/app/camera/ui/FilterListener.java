package app.camera.ui;

/** Owner of the filter strip's choices; FilterClickHandler casts it to CameraActionCallbacks. */
public interface FilterListener {
}
