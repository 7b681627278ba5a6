package app.camera.focus;

/**
 * A stop that came within a second of the start is retried 1.5 s later: 1 the front-camera
 * encoder, 2 the MediaRecorder, 3 the encoder with effects. The renderer's stop path picks the
 * same branch again and now finalises the file.
 */
public final class RetryRunnable implements Runnable {
    public final CameraRenderer renderer;
    public final int type;

    public RetryRunnable(CameraRenderer renderer, int type) {
        this.renderer = renderer;
        this.type = type;
    }

    @Override
    public final void run() {
        this.renderer.stopRecording();
    }
}
