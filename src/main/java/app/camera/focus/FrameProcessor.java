package app.camera.focus;

/** Consumer of preview frames that the controller can hold (none is installed in this version). */
public interface FrameProcessor {
}
