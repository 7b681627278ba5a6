package app.camera.preview;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * What the open camera supports, read once from its parameters by
 * CameraController.getCameraCapabilities. The legacy camera API reports no manual focus distance,
 * so supportsManualFocus and minFocusDistance stay false and 0.
 */
public final class CameraFrameInfo {
    public boolean zoomSupported;
    public List<Integer> zoomRatios;
    public boolean facesDetectable;
    public int minExposureIndex;
    public int maxExposureIndex;
    public float exposureStep;
    public boolean exposureRangeValid;
    public ArrayList flashModes;
    public ArrayList focusModes;
    public boolean autoExposureLockSupported;
    public List<Camera.Size> pictureSizes;
    public List<Camera.Size> previewSizes;
    public boolean supportsManualFocus;
    public float minFocusDistance;
}
