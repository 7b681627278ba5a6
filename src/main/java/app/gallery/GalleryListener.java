package app.gallery;

/** Owner of the camera screen's gallery button callbacks; its users cast it to CameraActionCallbacks. */
public interface GalleryListener {
}
