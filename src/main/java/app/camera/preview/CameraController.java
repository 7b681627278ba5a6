/*
 * Drives one android.hardware.Camera for a camera activity: it opens a camera by facing, picks
 * picture and preview sizes from preferences and a retry count, sizes the frame buffers, and
 * starts and stops the preview. Each preview frame arrives in onPreviewFrame, is copied into a
 * frame buffer and is queued to the renderer held in settings, while onFrameAvailable asks the GL
 * view to redraw. Most camera calls hold this controller's monitor, and onPreviewFrame and
 * stopPreview call notify() on it so a waiting thread can see frameReady or previewStopped. The
 * expected order is openCamera, then startPreview, then stopPreview and releaseCamera;
 * restartCamera runs these steps in that order to switch cameras. Parameter setters and capture
 * calls do nothing when no camera is open and swallow camera errors.
 */
package app.camera.preview;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import app.camera.focus.CameraFocusManager;
import app.camera.focus.CameraRenderer;
import app.camera.focus.FrameProcessor;
import app.camera.focus.HostWrapper;
import app.camera.focus.OwnerHolder;
import app.camera.focus.SizeUpdater;
import app.camera.render.RenderUtils;
import app.camera.ui.CameraSettingsFragment;
import app.camera.ui.OrientationChangeListener;
import app.camera.ui.RemoteFocusHolder;
import app.egl.EglSurface;
import app.singleton.MediaUtils;
import app.util.TypeDispatcher;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import java.util.ArrayList;
import java.util.List;
import subtitle.AppUtils;

/**
 * Acts as the camera's buffered preview callback and as the SurfaceTexture's frame listener, so
 * one instance receives both the raw frame bytes and the texture-ready signal.
 */
public final class CameraController implements
        SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {

    public int captureMode;
    public ArrayList sizeOptions;
    public boolean silentCapture;
    public int zoomIndexTarget;
    public String focusModeName;
    /**
     * Degrees between the sensor and the current display rotation, computed by
     * updateDisplayRotation.
     */
    public int displayOrientation;
    public SurfaceTexture previewTexture;
    public OwnerHolder glHolder;
    public Camera camera;
    public Camera.Parameters cameraParameters;
    /**
     * The single byte array registered with the camera through addCallbackBuffer; onPreviewFrame
     * hands it back after each frame, because a buffered preview callback gets no further frames
     * until a buffer is queued again.
     */
    public byte[] previewBuffer;
    /**
     * Set by stopPreview before the camera stops, and cleared by startPreview; it is read after
     * notify() wakes a waiting thread.
     */
    public boolean previewStopped;
    /**
     * Set to true when a frame has been copied in onPreviewFrame, and reset to false by
     * startPreview.
     */
    public boolean frameReady;
    public FrameProcessor frameProcessor;
    public FrameProcessor captureProcessor;
    public OwnerHolder renderHolder;
    public HostWrapper previewCallback;
    /** The camera parameter that holds the ISO setting on this device (null when none). */
    public String isoKey;
    public HostWrapper stateCallback;
    public Camera.Size previewSize;
    public CameraRenderer settings;
    public Camera.Size pictureSize;
    public int rotation;
    /**
     * Index of the open camera as returned by findCameraId, so 0 both for the first camera and
     * when the lookup fails.
     */
    public int cameraId = 0;
    /**
     * Zoom as a fraction from 0.0 to 1.0 of the camera's maximum zoom; setZoom adds deltas to it
     * and clamps it.
     */
    public double zoomRatio = 0.0;
    /**
     * Last integer zoom step sent to the camera, compared against the new step in setZoom to skip
     * changes smaller than one step.
     */
    public int zoomIndex = 0;
    public final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    public int defaultRotation = 90;
    public final ArrayList pendingCallbacks = new ArrayList<>();
    public final int bufferCount;
    public final double aspectRatio;
    /**
     * Guards restartCamera against running again while a switch is in progress.
     */
    public boolean switchingCamera;
    /**
     * Default preview size until openCamera copies the chosen preview size into these two fields.
     */
    public int previewHeight;
    public int previewWidth;
    /**
     * True once openCamera has configured the camera; restartCamera stops and releases only when
     * it is set.
     */
    public boolean running;
    public CameraActivity activity;
    /**
     * Selects which of the two frameBuffers onPreviewFrame copies into and queues to the renderer.
     */
    public int bufferIndex;
    /**
     * Two holders whose delegate is a byte array of one preview frame; openCamera reallocates each
     * array when the frame size changes.
     */
    public final TypeDispatcher[] frameBuffers;
    public GLRootView glRootView;
    private OrientationChangeListener orientationListener;

    /**
     * Reads activity.glRootView here, so the activity must be non-null when the controller is
     * constructed.
     */
    public CameraController(CameraActivity activity) {
        bufferCount = 3;
        aspectRatio = 2.0D;
        switchingCamera = false;
        previewHeight = 480;
        previewWidth = 640;
        running = false;
        this.activity = activity;
        bufferIndex = 0;
        frameBuffers = new TypeDispatcher[2];
        frameBuffers[0] = new TypeDispatcher(9);
        frameBuffers[1] = new TypeDispatcher(9);
        glRootView = activity.glRootView;
    }

    /**
     * Plays the pre-capture step on the UI thread unless either silent flag is set, then schedules
     * the capture itself 120 ms later on the window's decor view; with no activity it calls
     * takePicture at once. Any exception from these steps is dropped.
     */
    public static void capture(CameraController controller) {
        try {
            if (!controller.silentCapture && !CameraApplication.silentCapture) {
                Activity activity = controller.activity;
                if (activity != null) {
                    activity.runOnUiThread(new PreviewRunnable(controller, 3));
                }
            }
            Activity activity = controller.activity;
            if (activity != null) {
                activity.getWindow().getDecorView().postDelayed(new PreviewRunnable(controller, 4), 120L);
            } else {
                controller.takePicture();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Switches the open camera to continuous-picture focus; if the device rejects that mode,
     * setParameters throws a RuntimeException and the current mode stays.
     */
    public final void enableContinuousFocus() {
        synchronized (this) {
            try {
                Camera camera = this.camera;
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFocusMode("continuous-picture");
                    this.camera.setParameters(parameters);
                }
            } catch (RuntimeException e) {
            }
        }
    }

    public final Camera getCamera() {
        return this.camera;
    }

    /**
     * Builds a snapshot of what the open camera supports, or returns null when no camera is open
     * or reading parameters throws. Zoom ratios that fail to parse mark zoom as unsupported
     * instead of failing the whole call.
     */
    public final CameraFrameInfo getCameraCapabilities() {
        boolean z = false;
        try {
            Camera camera = this.camera;
            if (camera == null) {
                return null;
            }
            Camera.Parameters parameters = camera.getParameters();
            CameraFrameInfo cameraFrameInfo2 = new CameraFrameInfo();
            boolean isZoomSupported = parameters.isZoomSupported();
            cameraFrameInfo2.zoomSupported = isZoomSupported;
            if (isZoomSupported) {
                parameters.getMaxZoom();
                try {
                    cameraFrameInfo2.zoomRatios = parameters.getZoomRatios();
                } catch (NumberFormatException e) {
                    cameraFrameInfo2.zoomSupported = false;
                    cameraFrameInfo2.zoomRatios = null;
                }
            }
            cameraFrameInfo2.facesDetectable = parameters.getMaxNumDetectedFaces() > 0;
            cameraFrameInfo2.minExposureIndex = parameters.getMinExposureCompensation();
            cameraFrameInfo2.maxExposureIndex = parameters.getMaxExposureCompensation();
            Camera.Parameters cameraParameters = this.camera.getParameters();
            // One third of a stop is used as the exposure step if the driver throws while
            // reporting it.
            float f = 0.33333334f;
            try {
                f = cameraParameters.getExposureCompensationStep();
            } catch (Exception e2) {
            }
            cameraFrameInfo2.exposureStep = f;
            // The exposure range counts as valid only when both ends are non-zero and differ: min
            // -12 and max 12 gives true, while min 0 or min equal to max gives false.
            int minExposureIndex = cameraFrameInfo2.minExposureIndex;
            if (minExposureIndex != 0) {
                int maxExposureIndex = cameraFrameInfo2.maxExposureIndex;
                if (maxExposureIndex != 0 && minExposureIndex != maxExposureIndex) {
                    z = true;
                }
            }
            cameraFrameInfo2.exposureRangeValid = z;
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            // toFlashModeKeys reads settings.isFrontCamera, so settings must be set before this
            // call or the NullPointerException lands in the catch below and the method returns
            // null.
            cameraFrameInfo2.flashModes = toFlashModeKeys(parameters.getSupportedFlashModes());
            cameraFrameInfo2.focusModes = toFocusModeKeys(supportedFocusModes);
            parameters.getMaxNumFocusAreas();
            cameraFrameInfo2.autoExposureLockSupported = parameters.isAutoExposureLockSupported();
            cameraFrameInfo2.pictureSizes = parameters.getSupportedPictureSizes();
            cameraFrameInfo2.previewSizes = parameters.getSupportedPreviewSizes();
            return cameraFrameInfo2;
        } catch (RuntimeException e3) {
            return null;
        }
    }

    /**
     * Returns the app key for the current focus mode, a single space when there is no camera or
     * reading fails, and an empty string (from toFocusModeKey) for a mode with no key.
     */
    public final String getFocusModeKey() {
        try {
            Camera camera = this.camera;
            return camera != null ? toFocusModeKey(camera.getParameters().getFocusMode()) : " ";
        } catch (RuntimeException e) {
            return " ";
        }
    }

    /**
     * Maps an app focus key to a camera focus mode; both the auto and locked keys use the camera's
     * auto mode. An unknown key leaves the mode unchanged but parameters are still written back,
     * and a null key throws inside the switch and is swallowed.
     */
    public final void setFocusMode(String str) {
        try {
            synchronized (this) {
                Camera camera = this.camera;
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    switch (str) {
                        case "focus_mode_auto":
                        case "focus_mode_locked":
                            parameters.setFocusMode("auto");
                            break;
                        case "focus_mode_infinity":
                            parameters.setFocusMode("infinity");
                            break;
                        case "focus_mode_macro":
                            parameters.setFocusMode("macro");
                            break;
                        case "focus_mode_fixed":
                            parameters.setFocusMode("fixed");
                            break;
                        case "focus_mode_edof":
                            parameters.setFocusMode("edof");
                            break;
                        case "focus_mode_continuous_picture":
                            parameters.setFocusMode("continuous-picture");
                            break;
                        case "focus_mode_continuous_video":
                            parameters.setFocusMode("continuous-video");
                            break;
                        default:
                            break;
                    }
                    this.camera.setParameters(parameters);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes the exposure compensation index only when it differs from the current one, which
     * skips a parameter round trip on repeated values; an index outside the supported range makes
     * setParameters throw, and that is swallowed.
     */
    public final void setExposure(int i) {
        try {
            Camera camera = this.camera;
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (i != parameters.getExposureCompensation()) {
                    parameters.setExposureCompensation(i);
                    this.camera.setParameters(parameters);
                }
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * Converts the key through toFlashMode, so any unrecognised key turns the flash off.
     */
    public final void setFlashMode(String str) {
        synchronized (this) {
            try {
                Camera camera = this.camera;
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(toFlashMode(str));
                    this.camera.setParameters(parameters);
                }
            } catch (Exception | Error e) {
            }
        }
    }

    /**
     * A non-null holder is wrapped in a FocusMoveCallback and installed; null removes the camera's
     * focus-move callback.
     */
    public final void setFocusMoveListener(OwnerHolder ownerHolder) {
        try {
            if (ownerHolder != null) {
                Camera camera = this.camera;
                if (camera != null) {
                    camera.setAutoFocusMoveCallback(new FocusMoveCallback(ownerHolder));
                }
            } else {
                Camera camera2 = this.camera;
                if (camera2 != null) {
                    camera2.setAutoFocusMoveCallback(null);
                }
            }
        } catch (RuntimeException e) {
        }
    }

    /**
     * Uses the given camera's sensor orientation and the display rotation constant (0 to 3,
     * quarter turns) in degrees. Example: sensor 90 with display rotation 1 gives (90 - 90 + 360)
     * % 360 = 0; with rotation 3 it gives (90 - 270 + 360) % 360 = 180.
     */
    public final void updateDisplayRotation(int i) {
        Camera.CameraInfo cameraInfo2 = new Camera.CameraInfo();
        Camera.getCameraInfo(i, cameraInfo2);
        int i2 = 0;
        switch (((WindowManager) CameraApplication.instance.getSystemService("window")).getDefaultDisplay().getRotation()) {
            case 1:
                i2 = 90;
                break;
            case 2:
                i2 = 180;
                break;
            case 3:
                i2 = 270;
                break;
        }
        this.displayOrientation = (cameraInfo2.orientation - i2 + 360) % 360;
    }

    /**
     * Returns the index of the first camera whose facing matches (0 is back-facing, 1 is
     * front-facing in Camera.CameraInfo), or 0 when none matches or the query throws.
     */
    public static int findCameraId(int i) {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i2 = 0; i2 < numberOfCameras; i2++) {
                Camera.getCameraInfo(i2, cameraInfo);
                if (cameraInfo.facing == i) {
                    return i2;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Converts the camera's supported focus modes into app keys in a fixed order, whatever the
     * order of the input. Support for auto yields two keys, auto and locked, which setFocusMode
     * maps back to the same camera mode; a null list yields an empty list.
     */
    public static ArrayList toFocusModeKeys(List<String> list) {
        ArrayList arrayList = new ArrayList();
        if (list != null) {
            if (list.contains("auto")) {
                arrayList.add("focus_mode_auto");
            }
            if (list.contains("infinity")) {
                arrayList.add("focus_mode_infinity");
            }
            if (list.contains("macro")) {
                arrayList.add("focus_mode_macro");
            }
            if (list.contains("auto")) {
                arrayList.add("focus_mode_locked");
            }
            if (list.contains("fixed")) {
                arrayList.add("focus_mode_fixed");
            }
            if (list.contains("edof")) {
                arrayList.add("focus_mode_edof");
            }
            if (list.contains("continuous-picture")) {
                arrayList.add("focus_mode_continuous_picture");
            }
            if (list.contains("continuous-video")) {
                arrayList.add("focus_mode_continuous_video");
            }
        }
        return arrayList;
    }

    /**
     * Returns null when fewer than two options exist, since there is nothing to choose. Otherwise
     * the first preferred value is picked if listed, then the second, else the first entry:
     * preferring "a" then "b" over ["c","b"] picks "b".
     */
    public static EglSurface chooseOption(String str, String str2, List<String> list) {
        if (list == null || list.size() <= 1) {
            return null;
        }
        return new EglSurface(12, list, list.contains(str) ? str : list.contains(str2) ? str2 : list.get(0));
    }

    /**
     * Holds the controller's monitor so an auto-focus request cannot interleave with parameter
     * changes or release; a RuntimeException from the driver is dropped and the callback is then
     * not called by this method.
     */
    public final void autoFocus(Camera.AutoFocusCallback autoFocusCallback) {
        synchronized (this) {
            Camera camera = this.camera;
            if (camera != null) {
                try {
                    camera.autoFocus(autoFocusCallback);
                } catch (RuntimeException e) {
                }
            }
        }
    }

    /**
     * Reports whether the current focus mode is auto or macro, the modes in which a one-shot
     * autoFocus scan applies; it reads the current mode, not the list of supported ones, and
     * returns false when there is no camera or on error.
     */
    public final boolean isAutoFocusSupported() {
        String focusMode;
        try {
            if (this.camera == null || (focusMode = this.camera.getParameters().getFocusMode()) == null) {
                return false;
            }
            return focusMode.equals("auto") || focusMode.equals("macro");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reports whether the current focus mode is one of the two continuous modes; false when there
     * is no camera or on error.
     */
    public final boolean isContinuousFocusSupported() {
        String focusMode;
        try {
            if (this.camera == null || (focusMode = this.camera.getParameters().getFocusMode()) == null) {
                return false;
            }
            return focusMode.equals("continuous-picture") || focusMode.equals("continuous-video");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps app flash keys to camera flash modes; any unknown key maps to off, while a null key
     * throws from the switch.
     */
    public static String toFlashMode(String str) {
        switch (str) {
            case "flash_auto":
                return "auto";
            case "flash_torch":
                return "torch";
            case "flash_on":
                return "on";
            case "flash_red_eye":
                return "red-eye";
            default:
                return "off";
        }
    }

    /**
     * Converts supported flash modes into app keys. When at most one key results (no flash or only
     * off), a front camera gets off plus a front-screen flash key and a back camera gets an empty
     * list; settings must be non-null.
     */
    public final ArrayList toFlashModeKeys(List<String> list) {
        ArrayList arrayList = new ArrayList();
        if (list != null) {
            if (list.contains("off")) {
                arrayList.add("flash_off");
            }
            if (list.contains("auto")) {
                arrayList.add("flash_auto");
            }
            if (list.contains("on")) {
                arrayList.add("flash_on");
            }
            if (list.contains("torch")) {
                arrayList.add("flash_torch");
            }
            if (list.contains("red-eye")) {
                arrayList.add("flash_red_eye");
            }
        }
        if (arrayList.size() <= 1) {
            if (this.settings.isFrontCamera) {
                arrayList.clear();
                arrayList.add("flash_off");
                arrayList.add("flash_frontscreen_on");
            } else {
                arrayList.clear();
            }
        }
        return arrayList;
    }

    /**
     * Inverse of the focus mapping in setFocusMode except that auto always maps back to the auto
     * key, never the locked key; null or unknown modes give an empty string.
     */
    public static String toFocusModeKey(String str) {
        if (str != null) {
            if (str.equals("auto")) {
                return "focus_mode_auto";
            }
            if (str.equals("infinity")) {
                return "focus_mode_infinity";
            }
            if (str.equals("macro")) {
                return "focus_mode_macro";
            }
            if (str.equals("fixed")) {
                return "focus_mode_fixed";
            }
            if (str.equals("edof")) {
                return "focus_mode_edof";
            }
            if (str.equals("continuous-picture")) {
                return "focus_mode_continuous_picture";
            }
            if (str.equals("continuous-video")) {
                return "focus_mode_continuous_video";
            }
        }
        return "";
    }

    /**
     * Starts the camera preview and, if the activity's focus manager has face detection enabled,
     * starts face detection on that manager's controller and clears the shared face cache. If
     * starting the preview throws, it returns before touching face detection, since detection
     * needs a running preview.
     */
    public final void startPreviewWithFaces() {
        try {
            Camera camera = this.camera;
            if (camera != null) {
                camera.startPreview();
            }
        } catch (Exception | Error e) {
            return;
        }
        // Face detection failures are swallowed so a device without it still shows the preview.
        CameraActivity activity = this.activity;
        if (activity != null) {
            CameraFocusManager cameraFocusManager = activity.focusManager;
            if (cameraFocusManager != null && cameraFocusManager.faceDetectionEnabled) {
                CameraController cameraManager = cameraFocusManager.cameraManager;
                try {
                    cameraManager.camera.startFaceDetection();
                } catch (RuntimeException e2) {
                }
                CameraFocusManager.sFaceCache = null;
            }
        }
    }

    public final void cancelAutoFocus() {
        synchronized (this) {
            Camera camera = this.camera;
            if (camera != null) {
                try {
                    camera.cancelAutoFocus();
                } catch (RuntimeException e) {
                }
            }
        }
    }

    /**
     * Stops any recording before the camera goes away, detaches the preview callback before
     * release so no frame arrives for a released camera, and resets the focus manager's pending
     * reset task, timing and remote-focus state. running ends false whether release succeeds or
     * throws.
     */
    public final void releaseCamera() {
        try {
            synchronized (this) {
                if (this.activity.isRecording()) {
                    this.activity.stopRecording();
                }
                if (this.camera != null) {
                    // Clearing the buffered callback first stops onPreviewFrame from being invoked
                    // during release.
                    this.camera.setPreviewCallbackWithBuffer(null);
                    this.camera.release();
                    this.camera = null;
                }
                if (this.orientationListener != null) {
                    this.orientationListener.disable();
                    this.orientationListener = null;
                }
                CameraFocusManager cameraFocusManager = this.activity.focusManager;
                if (cameraFocusManager != null) {
                    Runnable focusResetTask = cameraFocusManager.focusResetTask;
                    if (focusResetTask != null) {
                        // Removes the pending focus reset so it cannot run against a camera that
                        // no longer exists.
                        cameraFocusManager.handler.removeCallbacks(focusResetTask);
                        cameraFocusManager.focusResetTask = null;
                    }
                    cameraFocusManager.focusStateTime = -1L;
                    cameraFocusManager.focusState = 3;
                    RemoteFocusHolder remoteFocusHolder = cameraFocusManager.remoteFocusHolder;
                    if (cameraFocusManager.needsRefresh) {
                        cameraFocusManager.needsRefresh = false;
                    }
                    remoteFocusHolder.active = false;
                    remoteFocusHolder.startTime = 0L;
                }
                this.running = false;
            }
        } catch (Exception | Error e) {
            this.running = false;
        }
    }

    // Picks a picture size of the given aspect ratio, balancing the largest size and the screen width.
    public static PictureSize chooseBestPictureSize(List<Camera.Size> list, double d) {
        // Keeps only sizes whose width/height ratio is within 0.05 of the requested ratio; for
        // 4:3, 4000x3000 (1.333) is kept and 1920x1080 (1.778) is dropped.
        ArrayList<Camera.Size> arrayList = new ArrayList<>();
        for (Camera.Size next : list) {
            if (Math.abs(((double) next.width) / ((double) next.height) - d) < 0.05d) {
                arrayList.add(next);
            }
        }
        // bestSize stays null when no size matches the ratio, and then the first size of the whole
        // list is returned at the end; an empty list throws there.
        Camera.Size bestSize = null;
        if (arrayList.size() != 0) {
            int screenWidth = RenderUtils.getScreenWidth();
            // Camera sizes are landscape, so height is compared against the screen width in
            // portrait.
            Camera.Size largestSize = arrayList.get(0);
            for (int i2 = 1; i2 < arrayList.size(); i2++) {
                Camera.Size size = arrayList.get(i2);
                if (size.height > largestSize.height) {
                    largestSize = size;
                }
            }
            int screenWidth2 = RenderUtils.getScreenWidth();
            // Among the ratio matches, picks the size whose height is nearest the screen width
            // while not below it, starting from the first entry.
            bestSize = arrayList.get(0);
            for (int i2 = 1; i2 < arrayList.size(); i2++) {
                Camera.Size size = arrayList.get(i2);
                if (Math.abs(size.height - screenWidth2) < Math.abs(bestSize.height - screenWidth2) && size.height >= screenWidth2) {
                    bestSize = size;
                }
            }
            // Midpoint between the tallest match and the screen-nearest one. Example with a
            // 1080-wide screen and heights 3000, 2448 and 1080: tallest 3000, screen-nearest 1080,
            // midpoint (3000 + 1080) / 2 = 2040, and 2448 wins as the height nearest 2040.
            int i = (largestSize.height + bestSize.height) / 2;
            ArrayList<Camera.Size> arrayList2 = new ArrayList<>();
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                Camera.Size size = arrayList.get(i2);
                if (size.height >= i && size.height >= screenWidth) {
                    arrayList2.add(size);
                }
            }
            // If any size lies above the midpoint, the one nearest it wins. Otherwise the search
            // falls back to sizes between the screen width and the midpoint.
            if (arrayList2.size() > 0) {
                bestSize = arrayList2.get(0);
                for (int i3 = 1; i3 < arrayList2.size(); i3++) {
                    Camera.Size size2 = arrayList2.get(i3);
                    if (Math.abs(size2.height - i) < Math.abs(bestSize.height - i)) {
                        bestSize = size2;
                    }
                }
                // On one device model a 3840x2160 result is replaced by the first candidate whose
                // height is not 2160 and whose width is not 3840; if every candidate has one of
                // those, the 3840x2160 choice stays.
                if (Build.MODEL.equals("MI MAX") && Build.MANUFACTURER.equals("Xiaomi") && bestSize.height == 2160 && bestSize.width == 3840) {
                    for (int i3 = 0; i3 < arrayList2.size(); i3++) {
                        Camera.Size size2 = arrayList2.get(i3);
                        if (size2.height != 2160 && size2.width != 3840) {
                            bestSize = size2;
                            break;
                        }
                    }
                }
            } else {
                ArrayList<Camera.Size> arrayList3 = new ArrayList<>();
                for (int i4 = 0; i4 < arrayList.size(); i4++) {
                    Camera.Size size3 = arrayList.get(i4);
                    if (size3.height <= i && size3.height >= screenWidth) {
                        arrayList3.add(size3);
                    }
                }
                // If no size lies between the screen width and the midpoint either, bestSize keeps
                // the screen-nearest pick from the earlier loop.
                if (arrayList3.size() > 0) {
                    bestSize = arrayList3.get(0);
                    for (int i4 = 1; i4 < arrayList3.size(); i4++) {
                        Camera.Size size3 = arrayList3.get(i4);
                        if (Math.abs(i - size3.height) < Math.abs(i - bestSize.height)) {
                            bestSize = size3;
                        }
                    }
                }
            }
        }
        if (bestSize != null) {
            return new PictureSize(bestSize.width, bestSize.height);
        }
        return new PictureSize(list.get(0).width, list.get(0).height);
    }

    /**
     * Opens the camera facing front (true) or back (false), sets up orientation, sizes and
     * buffers, then writes the parameters and marks the controller running. It returns early when
     * the focus manager is disabled or Camera.open fails; on those paths running is left
     * unchanged.
     */
    public final void openCamera(boolean z) {
        synchronized (this) {
            if (this.activity != null && !this.activity.focusManager.isEnabled()) {
                return;
            }
            this.cameraId = findCameraId(z ? 1 : 0);
            try {
                this.camera = Camera.open(this.cameraId);
            } catch (Exception | Error e) {
                return;
            }
            try {
                // Fills cameraInfo for the opened camera; a failure leaves the previous contents,
                // which the orientation check below then reads.
                Camera.getCameraInfo(this.cameraId, this.cameraInfo);
            } catch (RuntimeException e2) {
            }
            if (this.camera != null) {
                try {
                    // For these sensor mountings (back index with sensor 270, front index with
                    // sensor 90) the display orientation is forced to 0 and an application-wide
                    // flag records which case was hit.
                    if (this.cameraId == 0 && this.cameraInfo.orientation == 270) {
                        this.camera.setDisplayOrientation(0);
                        CameraApplication.active = true;
                    } else if (this.cameraId == 1 && this.cameraInfo.orientation == 90) {
                        this.camera.setDisplayOrientation(0);
                        CameraApplication.paused = true;
                    }
                } catch (Exception e3) {
                }
                try {
                    try {
                        // Registers this controller for buffered preview frames; frames arrive
                        // only after a buffer is added below.
                        this.camera.setPreviewCallbackWithBuffer(this);
                        updateDisplayRotation(this.cameraId);
                        if (this.orientationListener != null) {
                            this.orientationListener.disable();
                        }
                        // Any earlier orientation listener is disabled first so only one listener
                        // tracks rotation for this controller.
                        this.orientationListener = new OrientationChangeListener(this, this.activity, 1);
                        this.orientationListener.enable();
                        this.cameraParameters = this.camera.getParameters();
                        List<Camera.Size> supportedPictureSizes = this.cameraParameters.getSupportedPictureSizes();
                        List<Camera.Size> supportedVideoSizes = this.cameraParameters.getSupportedVideoSizes();
                        List<Camera.Size> supportedPreviewSizes = this.cameraParameters.getSupportedPreviewSizes();
                        this.cameraParameters.getMaxNumDetectedFaces();
                        int defaultQuality = CameraSettingsFragment.DEFAULT_INDEX;
                        CameraApplication.items = supportedVideoSizes;
                        if (this.cameraParameters.isVideoStabilizationSupported()) {
                            this.cameraParameters.setVideoStabilization(true);
                        }
                        List<String> supportedAntibanding = this.cameraParameters.getSupportedAntibanding();
                        // Sets auto antibanding only if the camera lists it, since an unsupported
                        // value would make setParameters fail.
                        if (supportedAntibanding != null && supportedAntibanding.size() > 0) {
                            int i2 = 0;
                            while (true) {
                                if (i2 >= supportedAntibanding.size()) {
                                    break;
                                } else if (supportedAntibanding.get(i2).equals("auto")) {
                                    this.cameraParameters.setAntibanding("auto");
                                    break;
                                } else {
                                    i2++;
                                }
                            }
                        }
                        List<String> supportedFlashModes = this.cameraParameters.getSupportedFlashModes();
                        if (supportedFlashModes == null || supportedFlashModes.size() == 0) {
                            // A camera with no flash modes is announced with a broadcast limited
                            // to this app's own package.
                            CameraApplication.getInstance().sendBroadcast(new Intent("is_not_support_flash").setPackage(CameraApplication.getInstance().getPackageName()));
                        }
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
                        if (this.settings.isFrontCamera) {
                            String string = defaultSharedPreferences.getString("front_camera_resolution", "front_camera_quality_medium");
                            int realScreenWidth = AppUtils.getRealScreenWidth();
                            int realScreenHeight = AppUtils.getRealScreenHeight();
                            ArrayList arrayList = new ArrayList();
                            ArrayList arrayList2 = new ArrayList();
                            ArrayList arrayList3 = new ArrayList();
                            // Sorts picture sizes into square, 4:3 and wide lists, where wide
                            // means within 0.05 of the real screen's height/width ratio or of
                            // 16:9. The checks run in that order, so 1440x1440 goes to the square
                            // list, 4000x3000 to 4:3 and 1920x1080 to wide.
                            for (Camera.Size next : supportedPictureSizes) {
                                double d = ((double) next.width) / ((double) next.height);
                                if (Math.abs(d - 1.0d) < 0.05d) {
                                    arrayList.add(next);
                                } else if (Math.abs(d - 1.3333333333333333d) < 0.05d) {
                                    arrayList2.add(next);
                                } else if (Math.abs(d - ((double) realScreenHeight) / ((double) realScreenWidth)) < 0.05d || Math.abs(d - 1.7777777777777777d) < 0.05d) {
                                    arrayList3.add(next);
                                }
                            }
                            // The retry count chooses the aspect: 2 and 5 use 4:3, 3 uses square
                            // when the focus manager has a square preview size and 4:3 otherwise,
                            // and 4 uses the wide list with a 16:9 preview. Any other count leaves
                            // pictureSize and previewSize as they were.
                            if (MediaUtils.getRetryCount() == 2) {
                                if (string.equals("front_camera_quality_high")) {
                                    this.pictureSize = CameraSettingsFragment.findLargestSize(arrayList2);
                                } else if (string.equals("front_camera_quality_medium")) {
                                    this.pictureSize = CameraSettingsFragment.findBestPictureSize(arrayList2);
                                } else if (string.equals("front_camera_quality_low")) {
                                    this.pictureSize = CameraSettingsFragment.findBestPreviewSize(arrayList2);
                                }
                                // 1.3333333730697632 is 4f/3f widened to double; it lies well
                                // within the 0.05 tolerance used by chooseOptimalPreviewSize.
                                this.previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, 1.3333333730697632d);
                            } else if (MediaUtils.getRetryCount() == 3) {
                                // On these three device models the front camera stays at 4:3 even
                                // when a square preview size is available.
                                if (Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MI 8") || Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MIX 2S") || Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MI 8 SE")) {
                                    if (string.equals("front_camera_quality_high")) {
                                        this.pictureSize = CameraSettingsFragment.findLargestSize(arrayList2);
                                    } else if (string.equals("front_camera_quality_medium")) {
                                        this.pictureSize = CameraSettingsFragment.findBestPictureSize(arrayList2);
                                    } else if (string.equals("front_camera_quality_low")) {
                                        this.pictureSize = CameraSettingsFragment.findBestPreviewSize(arrayList2);
                                    }
                                    this.previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, 1.3333333730697632d);
                                } else if (this.activity.focusManager.hasSquarePreviewSize()) {
                                    if (string.equals("front_camera_quality_high")) {
                                        this.pictureSize = CameraSettingsFragment.findLargestSize(arrayList);
                                    } else if (string.equals("front_camera_quality_medium")) {
                                        this.pictureSize = CameraSettingsFragment.findBestPictureSize(arrayList);
                                    } else if (string.equals("front_camera_quality_low")) {
                                        this.pictureSize = CameraSettingsFragment.findBestPreviewSize(arrayList);
                                    }
                                    this.previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, 1.0d);
                                } else {
                                    if (string.equals("front_camera_quality_high")) {
                                        this.pictureSize = CameraSettingsFragment.findLargestSize(arrayList2);
                                    } else if (string.equals("front_camera_quality_medium")) {
                                        this.pictureSize = CameraSettingsFragment.findBestPictureSize(arrayList2);
                                    } else if (string.equals("front_camera_quality_low")) {
                                        this.pictureSize = CameraSettingsFragment.findBestPreviewSize(arrayList2);
                                    }
                                    this.previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, 1.3333333730697632d);
                                }
                            } else if (MediaUtils.getRetryCount() == 4) {
                                if (string.equals("front_camera_quality_high")) {
                                    this.pictureSize = CameraSettingsFragment.findLargestSize(arrayList3);
                                } else if (string.equals("front_camera_quality_medium")) {
                                    this.pictureSize = CameraSettingsFragment.findBestPictureSize(arrayList3);
                                } else if (string.equals("front_camera_quality_low")) {
                                    this.pictureSize = CameraSettingsFragment.findBestPreviewSize(arrayList3);
                                }
                                // 1.7777777910232544 is 16f/9f widened to double.
                                this.previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, 1.7777777910232544d);
                            } else if (MediaUtils.getRetryCount() == 5) {
                                if (string.equals("front_camera_quality_high")) {
                                    this.pictureSize = CameraSettingsFragment.findLargestSize(arrayList2);
                                } else if (string.equals("front_camera_quality_medium")) {
                                    this.pictureSize = CameraSettingsFragment.findBestPictureSize(arrayList2);
                                } else if (string.equals("front_camera_quality_low")) {
                                    this.pictureSize = CameraSettingsFragment.findBestPreviewSize(arrayList2);
                                }
                                this.previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, 1.3333333730697632d);
                            }
                        } else {
                            // The rear camera repeats the front camera's selection with its own
                            // preference, minus the device-model exception.
                            String string2 = defaultSharedPreferences.getString("rear_camera_resolution", "rear_camera_quality_medium");
                            int realScreenWidth2 = AppUtils.getRealScreenWidth();
                            int realScreenHeight2 = AppUtils.getRealScreenHeight();
                            ArrayList arrayList4 = new ArrayList();
                            ArrayList arrayList5 = new ArrayList();
                            ArrayList arrayList6 = new ArrayList();
                            for (Camera.Size next2 : supportedPictureSizes) {
                                double d2 = ((double) next2.width) / ((double) next2.height);
                                if (Math.abs(d2 - 1.0d) < 0.05d) {
                                    arrayList4.add(next2);
                                } else if (Math.abs(d2 - 1.3333333333333333d) < 0.05d) {
                                    arrayList5.add(next2);
                                } else if (Math.abs(d2 - ((double) realScreenHeight2) / ((double) realScreenWidth2)) < 0.05d || Math.abs(d2 - 1.7777777777777777d) < 0.05d) {
                                    arrayList6.add(next2);
                                }
                            }
                            if (MediaUtils.getRetryCount() == 2) {
                                if (string2.equals("rear_camera_quality_high")) {
                                    this.pictureSize = CameraSettingsFragment.findLargestSize(arrayList5);
                                } else if (string2.equals("rear_camera_quality_medium")) {
                                    this.pictureSize = CameraSettingsFragment.findBestPictureSize(arrayList5);
                                } else if (string2.equals("rear_camera_quality_low")) {
                                    this.pictureSize = CameraSettingsFragment.findBestPreviewSize(arrayList5);
                                }
                                this.previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, 1.3333333730697632d);
                            } else if (MediaUtils.getRetryCount() == 3) {
                                if (this.activity.focusManager.hasSquarePreviewSize()) {
                                    if (string2.equals("rear_camera_quality_high")) {
                                        this.pictureSize = CameraSettingsFragment.findLargestSize(arrayList4);
                                    } else if (string2.equals("rear_camera_quality_medium")) {
                                        this.pictureSize = CameraSettingsFragment.findBestPictureSize(arrayList4);
                                    } else if (string2.equals("rear_camera_quality_low")) {
                                        this.pictureSize = CameraSettingsFragment.findBestPreviewSize(arrayList4);
                                    }
                                    this.previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, 1.0d);
                                } else {
                                    if (string2.equals("rear_camera_quality_high")) {
                                        this.pictureSize = CameraSettingsFragment.findLargestSize(arrayList5);
                                    } else if (string2.equals("rear_camera_quality_medium")) {
                                        this.pictureSize = CameraSettingsFragment.findBestPictureSize(arrayList5);
                                    } else if (string2.equals("rear_camera_quality_low")) {
                                        this.pictureSize = CameraSettingsFragment.findBestPreviewSize(arrayList5);
                                    }
                                    this.previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, 1.3333333730697632d);
                                }
                            } else if (MediaUtils.getRetryCount() == 4) {
                                if (string2.equals("rear_camera_quality_high")) {
                                    this.pictureSize = CameraSettingsFragment.findLargestSize(arrayList6);
                                } else if (string2.equals("rear_camera_quality_medium")) {
                                    this.pictureSize = CameraSettingsFragment.findBestPictureSize(arrayList6);
                                } else if (string2.equals("rear_camera_quality_low")) {
                                    this.pictureSize = CameraSettingsFragment.findBestPreviewSize(arrayList6);
                                }
                                this.previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, 1.7777777910232544d);
                            } else if (MediaUtils.getRetryCount() == 5) {
                                if (string2.equals("rear_camera_quality_high")) {
                                    this.pictureSize = CameraSettingsFragment.findLargestSize(arrayList5);
                                } else if (string2.equals("rear_camera_quality_medium")) {
                                    this.pictureSize = CameraSettingsFragment.findBestPictureSize(arrayList5);
                                } else if (string2.equals("rear_camera_quality_low")) {
                                    this.pictureSize = CameraSettingsFragment.findBestPreviewSize(arrayList5);
                                }
                                this.previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, 1.3333333730697632d);
                            }
                        }
                        // In video mode the preview size is re-chosen to match the aspect of the
                        // selected video size, overriding the preview size chosen for photos; the
                        // picture size stays as chosen above.
                        if (this.activity.videoMode) {
                            int i = 1280;
                            int i2 = 720;
                            if (this.settings.isFrontCamera) {
                                // The front camera's default video size depends on total memory:
                                // at most 1024 defaults to VGA, larger to HD. Only a missing
                                // preference falls back to these defaults.
                                String string3 = CameraApplication.getTotalMemory() <= 1024L ? PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("front_camera_video_size", "video_size_vga") : PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("front_camera_video_size", "video_size_hd");
                                if (string3 != null) {
                                    // FHD gives 1920x1080, the 1:1 key gives 1440x1440, HD keeps
                                    // 1280x720, and any other value, VGA included, gives 640x480;
                                    // a null value also gives 640x480.
                                    if (!string3.equals("video_size_fhd")) {
                                        if (string3.equals("video_size_1_1")) {
                                            i = 1440;
                                            i2 = 1440;
                                        } else if (!string3.equals("video_size_hd")) {
                                            i = 640;
                                            i2 = 480;
                                        }
                                    } else {
                                        i = 1920;
                                        i2 = 1080;
                                    }
                                } else {
                                    i = 640;
                                    i2 = 480;
                                }
                            } else {
                                // The rear camera's default steps up with memory: at most 1024
                                // defaults to VGA, above 1024 up to 2048 to HD, and above that to
                                // FHD.
                                String string4 = CameraApplication.getTotalMemory() <= 1024L ? PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("rear_camera_video_size", "video_size_vga") : (CameraApplication.getTotalMemory() > 1024L && CameraApplication.getTotalMemory() <= 2048L) ? PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("rear_camera_video_size", "video_size_hd") : PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("rear_camera_video_size", "video_size_fhd");
                                if (string4 != null) {
                                    if (!string4.equals("video_size_fhd")) {
                                        if (string4.equals("video_size_1_1")) {
                                            i = 1440;
                                            i2 = 1440;
                                        } else if (!string4.equals("video_size_hd")) {
                                            i = 640;
                                            i2 = 480;
                                        }
                                    } else {
                                        i = 1920;
                                        i2 = 1080;
                                    }
                                } else {
                                    i = 640;
                                    i2 = 480;
                                }
                            }
                            // The ratio is computed in float: 1920/1080 and 1280/720 give about
                            // 1.778, 640/480 about 1.333 and 1440/1440 exactly 1.0.
                            this.previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, ((float) i) / ((float) i2));
                        }
                        // A null preview or picture size throws NullPointerException here, which
                        // the RuntimeException catch below turns into a return before the
                        // parameters are written and before running is set.
                        this.previewWidth = this.previewSize.width;
                        this.previewHeight = this.previewSize.height;
                        this.cameraParameters.setPreviewSize(this.previewWidth, this.previewHeight);
                        this.cameraParameters.setPictureSize(this.pictureSize.width, this.pictureSize.height);
                        // Bytes per preview frame are width times height times bits per pixel over
                        // 8; for a 12-bit format such as NV21 at 1280x720 that is 1280 * 720 * 12
                        // / 8 = 1,382,400 bytes.
                        int bitsPerPixel = this.previewHeight * this.previewWidth * ImageFormat.getBitsPerPixel(this.cameraParameters.getPreviewFormat()) / 8;
                        // Arrays are reallocated only when the frame size changes, so reopening at
                        // the same size reuses them; the OutOfMemoryError catch below covers a
                        // failed allocation.
                        if (this.previewBuffer == null || this.previewBuffer.length != bitsPerPixel) {
                            this.previewBuffer = new byte[bitsPerPixel];
                        }
                        if (this.frameBuffers[0].delegate == null || ((byte[]) this.frameBuffers[0].delegate).length != bitsPerPixel) {
                            this.frameBuffers[0].delegate = new byte[bitsPerPixel];
                        }
                        if (this.frameBuffers[1].delegate == null || ((byte[]) this.frameBuffers[1].delegate).length != bitsPerPixel) {
                            this.frameBuffers[1].delegate = new byte[bitsPerPixel];
                        }
                        // Only previewBuffer is given to the camera; the two frame buffers are
                        // copy targets filled in onPreviewFrame.
                        this.camera.addCallbackBuffer(this.previewBuffer);
                    } catch (RuntimeException e5) {
                        return;
                    }
                    try {
                        // A rejected parameter set is swallowed, so the controller still becomes
                        // running with whatever the driver kept.
                        this.camera.setParameters(this.cameraParameters);
                    } catch (RuntimeException e6) {
                    }
                    try {
                        this.running = true;
                        if (this.activity != null) {
                            CameraFocusManager cameraFocusManager = this.activity.focusManager;
                            // Focus areas are cleared and the focus manager's settings applied
                            // only after the new parameters are written, so they act on the new
                            // camera.
                            cameraFocusManager.clearFocusAreas();
                            cameraFocusManager.applyCameraSettings();
                        }
                    } catch (RuntimeException e7) {
                    }
                } catch (OutOfMemoryError e8) {
                }
            }
        }
    }

    /**
     * Picks a preview size for the target aspect. Pass one takes sizes within 0.05 of the aspect
     * and keeps the one whose height is nearest the shorter screen side, the earlier entry winning
     * ties; if none matches, pass two takes the size with the closest aspect. Example: screen
     * 1080x2340 and target 4:3, among 1440x1080 and 1280x960 the first wins with distance 0.
     */
    public final Camera.Size chooseOptimalPreviewSize(List<Camera.Size> list, double d) {
        if (list == null) {
            return null;
        }
        Point point = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getSize(point);
        int min = Math.min(point.y, point.x);
        // If the smaller screen dimension is not positive, the screen height is used instead.
        if (min <= 0) {
            min = point.y;
        }
        Camera.Size size = null;
        double d2 = Double.MAX_VALUE;
        Camera.Size size2 = null;
        double d3 = Double.MAX_VALUE;
        for (Camera.Size next : list) {
            if (Math.abs(((double) next.width) / ((double) next.height) - d) <= 0.05d && Math.abs(next.height - min) < d3) {
                d3 = (double) Math.abs(next.height - min);
                size2 = next;
            }
        }
        if (size2 == null) {
            for (Camera.Size next2 : list) {
                double abs = Math.abs(((double) next2.width) / ((double) next2.height) - d);
                if (abs < d2) {
                    d2 = abs;
                    size = next2;
                }
            }
        } else {
            size = size2;
        }
        return size;
    }

    /**
     * Captures with PhotoCallback mode 0; the shutter callback exists only when the shutter-sound
     * preference is on (default off), and the camera's own shutter sound is switched to match.
     */
    public final void takePhoto() {
        boolean z = PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance)
                .getBoolean("preference_shutter_sound", false);
        ShutterCallback shutterCallback = z ? new ShutterCallback(0) : null;
        Camera camera = this.camera;
        if (camera != null) {
            camera.enableShutterSound(z);
        }
        PhotoCallback photoCallback = new PhotoCallback(this, 0);
        try {
            Camera camera2 = this.camera;
            if (camera2 != null) {
                camera2.takePicture(shutterCallback, null, photoCallback);
            }
        } catch (RuntimeException e) {
        }
    }

    /**
     * Captures through one of three paths: with stickers present, the renderer captures a drawn
     * frame and the camera takes no picture; with no custom capture, overlay, effect or extra
     * processing, the JPEG goes to PhotoCallback mode 1; otherwise it goes to PhotoCallback mode
     * 2.
     */
    public final void takePicture() {
        boolean z = PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance)
                .getBoolean("preference_shutter_sound", false);
        ShutterCallback shutterCallback;
        if (z) {
            shutterCallback = new ShutterCallback(1);
        } else {
            shutterCallback = null;
        }
        // Turning the shutter sound off can throw on some devices; that failure is ignored so the
        // capture still proceeds.
        try {
            Camera camera = this.camera;
            if (camera != null) {
                camera.enableShutterSound(z);
            }
        } catch (Exception e) {
        }
        PhotoCallback photoCallback = new PhotoCallback(this, 1);
        try {
            if (this.camera != null) {
                CameraActivity activity = this.activity;
                // Stickers are views over the preview: the next drawn preview frame is saved
                // with them drawn in.
                if (activity.hasStickers()) {
                    // The frame capture runs on the renderer's thread via its queue rather than
                    // here.
                    this.settings.queueRunnable(this.settings::captureFrame);
                    return;
                }
                if (!activity.customCapture && !activity.hasCaptureOverlay() && !this.activity.hasCaptureEffect()) {
                    CameraActivity activity2 = this.activity;
                    if (!activity2.processedCapture && !activity2.needsCaptureProcessing()) {
                        this.camera.takePicture(shutterCallback, null, photoCallback);
                        return;
                    }
                }
                this.camera.takePicture(shutterCallback, null, new PhotoCallback(this, 2));
            }
        } catch (RuntimeException e) {
        }
    }

    /**
     * Posts the current preview size to the UI thread through the render holder's activity;
     * SizeUpdater receives height before width.
     */
    public final void updateRenderSize() {
        OwnerHolder renderHolder = this.renderHolder;
        if (renderHolder != null) {
            int height = this.previewHeight;
            int width = this.previewWidth;
            renderHolder.host.activity.runOnUiThread(new SizeUpdater(renderHolder, height, width));
        }
    }

    @Override
    public final void onPreviewFrame(byte[] bArr, Camera camera) {
        try {
            synchronized (this) {
                try {
                    TypeDispatcher frameBuffer = this.frameBuffers[this.bufferIndex];
                    if (frameBuffer != null) {
                        byte[] data = (byte[]) frameBuffer.delegate;
                        if (data != null) {
                            // Copies bArr.length bytes, so a frame larger than the target array
                            // throws ArrayIndexOutOfBoundsException and the method returns without
                            // re-queuing the buffer or notifying.
                            System.arraycopy(bArr, 0, data, 0, bArr.length);
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    return;
                }
                this.frameReady = true;
                CameraRenderer settings = this.settings;
                if (settings != null) {
                    TypeDispatcher frameBuffer = this.frameBuffers[this.bufferIndex];
                    if (frameBuffer != null) {
                        settings.queueCommand(0, (byte[]) frameBuffer.delegate, camera);
                    }
                }
                byte[] previewBuffer = this.previewBuffer;
                if (previewBuffer != null) {
                    // Without this the buffered callback would stop after one frame, since the
                    // camera fills only buffers that have been queued.
                    camera.addCallbackBuffer(previewBuffer);
                }
                // Wakes a thread blocked in wait() on this controller so it can read frameReady.
                notify();
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        OwnerHolder glHolder = this.glHolder;
        if (glHolder != null) {
            GLSurfaceView surfaceView = glHolder.host.glView;
            if (surfaceView != null) {
                surfaceView.requestRender();
            }
        }
    }

    /**
     * Reopens the camera for the facing currently in settings.isFrontCamera, so callers flip that
     * flag first to switch cameras. Zoom is reset because zoom steps differ between cameras; the
     * old camera is stopped and released only if running.
     */
    public final void restartCamera() {
        if (!this.switchingCamera) {
            this.switchingCamera = true;
            this.zoomIndex = 0;
            this.zoomRatio = 0;
            boolean z = this.settings.isFrontCamera;
            if (this.running) {
                stopPreview();
                releaseCamera();
            }
            openCamera(z);
            // startPreview does nothing if openCamera left no camera open.
            startPreview();
            this.switchingCamera = false;
        }
    }

    /**
     * Adds a delta to the zoom fraction, clamps it to 0..1 and converts it to a zoom step.
     * Example: fraction 0.5, delta 0.2, max zoom 60 gives (int)(0.7 * 60) = 42; a change to the
     * same step leaves the zoom untouched.
     */
    public final void setZoom(double d) {
        synchronized (this) {
            try {
                if (this.camera != null) {
                    Camera.Parameters parameters = this.camera.getParameters();
                    if (parameters.isZoomSupported()) {
                        this.zoomRatio = Math.max(0.0d, Math.min(this.zoomRatio + d, 1.0d));
                        int maxZoom = (int) (this.zoomRatio * ((double) parameters.getMaxZoom()));
                        if (Math.abs(maxZoom - this.zoomIndex) >= 1) {
                            this.zoomIndex = maxZoom;
                            this.zoomIndexTarget = maxZoom;
                            parameters.setZoom(maxZoom);
                        }
                        this.camera.setParameters(parameters);
                    }
                }
            } catch (Exception | Error e) {
            }
        }
    }

    /**
     * Attaches the preview texture before starting the preview so frames have a target, pushes the
     * preview size to the renderer, then resets the ready and stopped flags and starts a new
     * worker thread; each call starts another thread.
     */
    public final void startPreview() {
        synchronized (this) {
            Camera camera = this.camera;
            if (camera != null) {
                try {
                    camera.setPreviewTexture(this.previewTexture);
                } catch (Exception | Error e) {
                }
                updateRenderSize();
                startPreviewWithFaces();
                this.frameReady = false;
                this.previewStopped = false;
                new Thread(new PreviewRunnable(this, 5)).start();
            }
        }
    }

    /**
     * Marks the preview stopped and wakes any thread waiting on this controller before stopping
     * the camera, so a waiter can exit even if stopPreview then throws; the error paths set the
     * flag and notify as well.
     */
    public final void stopPreview() {
        synchronized (this) {
            try {
                if (this.camera != null) {
                    this.previewStopped = true;
                    synchronized (this) {
                        notify();
                    }
                    this.camera.stopPreview();
                }
            } catch (Exception e) {
                this.previewStopped = true;
                synchronized (this) {
                    notify();
                }
            } catch (Error e2) {
                this.previewStopped = true;
                synchronized (this) {
                    notify();
                }
            }
        }
    }
}
