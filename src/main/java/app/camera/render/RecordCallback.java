package app.camera.render;

/** Told when a recording ends: the video's path, or null when nothing was saved. */
public interface RecordCallback {
    void onResult(String path);
}
