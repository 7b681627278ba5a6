package app.camera.ui;

/** Owner of the sticker strip's clicks; the strip casts it to CameraActionCallbacks. */
public interface OnStickerItemClickListener {
}
