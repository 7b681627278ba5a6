/*
 * Carries out one of three camera actions, chosen by mode. Mode 0 copies the renderer's current
 * frame, flips it through the renderer's matrix and posts the result to the UI thread. Mode 1 sets
 * exposure, then turns the front-flash button on and swaps the zoom bar for the exposure bar. Any
 * other mode sets exposure only when the activity allows it. Exposure is the camera's minimum
 * index plus a step; a zero step picks a default of 6 or 4. Camera calls happen under the
 * controller's lock and only while it is running.
 */
package app.camera.ui;

import android.graphics.Bitmap;
import android.view.View;

import app.camera.focus.CameraFocusManager;
import app.camera.focus.CameraRenderer;
import app.camera.preview.CameraController;
import app.camera.preview.CameraFrameInfo;

import com.bumptech.glide.c_2;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

public final class ExposureCompensationTask implements Runnable {
    public final int mode;
    public final CameraActivity activity;
    /**
     * Offset above the camera's minimum exposure index. It is also used unchanged as the exposure
     * bar progress.
     */
    public final int exposureStep;

    /**
     * Gives mode 0, the frame-capture action, with no exposure step.
     */
    public ExposureCompensationTask(CameraActivity activity) {
        this.mode = 0;
        this.activity = activity;
        this.exposureStep = 0;
    }

    public ExposureCompensationTask(CameraActivity activity, int exposureStep, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.exposureStep = exposureStep;
    }

    /**
     * Every step is skipped without a focus manager or camera controller. Missing capabilities
     * skip only the exposure change, not the button and bar updates.
     */
    private void applyExposureCompensation() {
        CameraFocusManager focusManager = this.activity.focusManager;
        if (focusManager != null) {
            CameraController pCamera = focusManager.cameraManager;
            if (pCamera != null) {
                CameraFrameInfo info = pCamera.getCameraCapabilities();
                if (info != null) {
                    // A step of 0 selects the default offset, so an explicit zero offset cannot be
                    // requested. With a lowest exposure index of 2 the camera gets 8 and the bar shows 6.
                    if (this.exposureStep == 0) {
                        // Locking the controller keeps the running check and setExposure together
                        // against other code that locks the same object.
                        synchronized (pCamera) {
                            if (pCamera.running) {
                                try {
                                    pCamera.setExposure(info.minExposureIndex + 6);
                                } catch (RuntimeException e) {
                                    CameraActivity act = this.activity;
                                    act.showMessage(c_2.f, act.getResources().getString(R.string.failed_to_adjust_exposure_compensation));
                                }
                            }
                        }
                        activity.exposureBar.setProgress(6);
                    } else {
                        synchronized (pCamera) {
                            if (pCamera.running) {
                                try {
                                    pCamera.setExposure(info.minExposureIndex + this.exposureStep);
                                } catch (RuntimeException e) {
                                    CameraActivity act = this.activity;
                                    act.showMessage(c_2.f, act.getResources().getString(R.string.failed_to_adjust_exposure_compensation));
                                }
                            }
                        }
                        activity.exposureBar.setProgress(this.exposureStep);
                    }
                }
                // Runs whenever a camera controller exists, even when capabilities were null.
                this.activity.frontFlashButton.setSelected(true);
                this.activity.frontFlashButton.setImageResource(R.drawable.ic_led_on);
                this.activity.exposureBar.setVisibility(View.VISIBLE);
                this.activity.zoomBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CameraActivity act = this.activity;
                CameraRenderer renderer = act.renderer;
                // A surface-sized ARGB_8888 buffer costs 4 bytes per pixel, so 1080x1920 takes
                // about 8.3 MB.
                renderer.captureBitmap = Bitmap.createBitmap(renderer.surfaceWidth, renderer.surfaceHeight, Bitmap.Config.ARGB_8888);
                // The frame must be non-null because its width and height are read next.
                Bitmap bitmapReadCurrentFrame = act.renderer.readFrame();
                CameraRenderer flipRenderer = act.renderer;
                // getClass() throws NullPointerException if the renderer was replaced by null,
                // before the matrix is read.
                flipRenderer.getClass();
                // The whole frame is copied through flipMatrix with filtering on, producing a new
                // bitmap.
                Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmapReadCurrentFrame, 0, 0, bitmapReadCurrentFrame.getWidth(), bitmapReadCurrentFrame.getHeight(),
                        flipRenderer.flipMatrix, true);
                // The flipped bitmap is handed to the UI thread with selector 6.
                act.runOnUiThread(new com.google.android.gms.internal.play_billing.i0_2(this, bitmapCreateBitmap, 6, false));
                break;
            case 1:
                applyExposureCompensation();
                break;
            default:
                CameraFocusManager focusManager = this.activity.focusManager;
                if (focusManager != null) {
                    CameraController camera = focusManager.cameraManager;
                    if (camera != null) {
                        CameraFrameInfo info = camera.getCameraCapabilities();
                        // Nothing happens unless capabilities exist and exposureAllowed is set.
                        if (info != null && this.activity.exposureAllowed) {
                            if (this.exposureStep == 0) {
                                synchronized (camera) {
                                    if (camera.running) {
                                        try {
                                            // A zero step uses offset 4: a minimum index of -12
                                            // sets exposure to -8, and the bar shows 4.
                                            camera.setExposure(info.minExposureIndex + 4);
                                        } catch (RuntimeException e2) {
                                            CameraActivity errorActivity = this.activity;
                                            errorActivity.showMessage(c_2.f, errorActivity.getResources().getString(R.string.failed_to_adjust_exposure_compensation));
                                        }
                                    }
                                }
                                this.activity.exposureBar.setProgress(4);
                            } else {
                                synchronized (camera) {
                                    if (camera.running) {
                                        try {
                                            camera.setExposure(info.minExposureIndex + this.exposureStep);
                                        } catch (RuntimeException e2) {
                                            CameraActivity errorActivity = this.activity;
                                            errorActivity.showMessage(c_2.f, errorActivity.getResources().getString(R.string.failed_to_adjust_exposure_compensation));
                                        }
                                    }
                                }
                                this.activity.exposureBar.setProgress(this.exposureStep);
                            }
                        }
                    }
                }
                break;
        }
    }
}
