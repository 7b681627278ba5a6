package app.camera.preview;

import android.hardware.Camera;
import android.view.View;

import app.camera.focus.CameraRenderer;

import billing.PurchaseRestoreTask;

/**
 * Receives the camera's JPEG. Types 0 and 1 save the bytes as they are (CameraRenderer.savePicture,
 * with the dust / light-leak overlays, date stamp and watermark of saveWithEffects); type 2, used
 * when an effect, overlay or processing is on, queues the still for the GL thread, which re-renders
 * it through the filters (processPicture). The preview, stopped by takePicture, is restarted.
 */
public final class PhotoCallback implements Camera.PictureCallback {
    public final CameraController controller;
    public final int type;

    public PhotoCallback(CameraController controller, int type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        CameraController controller = this.controller;
        CameraRenderer renderer = controller.settings;
        // The front flash's white screen (CameraActivity.takePhoto) stays until the picture is taken.
        if (controller.activity != null) {
            controller.activity.runOnUiThread(() -> controller.activity.screenFlashView.setVisibility(View.GONE));
        }
        // An empty JPEG (no picture data) has nothing to save.
        if (renderer != null && data != null && data.length > 0) {
            if (this.type == 2) {
                renderer.queueCommand(5, new PurchaseRestoreTask(controller.previewCallback, data, null, null), null);
                if (controller.glRootView != null) {
                    controller.glRootView.requestRender();
                }
            } else {
                renderer.savePicture(data, null);
            }
        }
        try {
            if (camera != null) {
                camera.startPreview();
            }
        } catch (RuntimeException e) {
        }
    }
}
