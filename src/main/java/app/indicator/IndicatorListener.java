package app.indicator;

/** Owner of the mode indicator's item clicks; its users cast it to CameraActionCallbacks. */
public interface IndicatorListener {
}
