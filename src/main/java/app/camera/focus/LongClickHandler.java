/*
 * Consumes every long press: onLongClick returns true at once while the host's scale gesture is in
 * progress, and returns true otherwise as well.
 */
package app.camera.focus;

import android.view.View;

import app.util.Clock;

public final class LongClickHandler implements View.OnLongClickListener {
    public final CameraFocusManager host;

    public LongClickHandler(CameraFocusManager host) {
        this.host = host;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (host.scaleDetector.isInProgress()) {
            return true;
        }
        Clock motionTracker = host.gestureHelper;
        return true;
    }
}
