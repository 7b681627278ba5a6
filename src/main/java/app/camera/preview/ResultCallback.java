package app.camera.preview;

/** Told when a picture file has been written; e is null on success. */
public interface ResultCallback {
    void onPictureSaved(Exception e);
}
