package app.camera.ui;

/** A focus run requested for the focus manager: whether it is pending and since when. */
public final class RemoteFocusHolder {
    public boolean active;
    public long startTime;
}
