package app.camera.focus;

/** Told how far the preview is moved down from the top of the screen. */
public interface PreviewOffsetListener {
    void setPreviewOffset(int offset);
}
