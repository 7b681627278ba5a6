package com.camera.function.main.ui.module;

/** Told of the progress of the colour temperature bar and of the mode indicator; its users cast it to CameraActionCallbacks. */
public interface OnProgressChangedListener {
}
