/*
 * Keeps a fixed reference to one CameraRenderer, set at construction.
 */
package app.camera.focus;

public final class HostWrapper {
    public final CameraRenderer host;

    public HostWrapper(CameraRenderer host) {
        this.host = host;
    }
}
