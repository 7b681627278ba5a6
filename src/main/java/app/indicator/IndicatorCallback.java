package app.indicator;

/** Owner of the mode indicator's scroll callbacks; its users cast it to CameraActionCallbacks. */
public interface IndicatorCallback {
}
