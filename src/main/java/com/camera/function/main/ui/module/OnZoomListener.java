package com.camera.function.main.ui.module;

/** Owner of a TakePhotoButton gesture; the button casts it to CameraActionCallbacks, so it declares no methods. */
public interface OnZoomListener {
}
