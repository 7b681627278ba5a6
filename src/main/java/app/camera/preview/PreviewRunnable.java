package app.camera.preview;

/**
 * Capture steps of the controller. 3: the on-screen capture cue (the saving overlay, which the
 * save path hides again); 4: takes the picture; 5: after a preview (re)start, waits for the first
 * frame and has the renderer read the new preview size.
 */
public final class PreviewRunnable implements Runnable {
    public final CameraController controller;
    public final int type;

    public PreviewRunnable(CameraController controller, int type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public final void run() {
        CameraController controller = this.controller;
        switch (this.type) {
            case 3:
                if (controller.activity != null) {
                    controller.activity.setSavingAnimation(true);
                }
                return;
            case 4:
                controller.takePicture();
                return;
            default:
                synchronized (controller) {
                    try {
                        if (!controller.frameReady && !controller.previewStopped) {
                            controller.wait(1000L);
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!controller.previewStopped && controller.settings != null && controller.camera != null) {
                    controller.settings.queueCommand(0, null, controller.camera);
                }
                return;
        }
    }
}
