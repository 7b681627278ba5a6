/*
 * Keeps a fixed reference to one CameraFocusManager, set at construction.
 */
package app.camera.focus;

public final class OwnerHolder {
    public final CameraFocusManager host;

    public OwnerHolder(CameraFocusManager host) {
        this.host = host;
    }
}
