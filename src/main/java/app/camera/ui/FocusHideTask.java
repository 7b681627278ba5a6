package app.camera.ui;

import android.view.View;

/**
 * Posted by a FocusRingDrawer 1.1 s after a successful focus (kind 2): hides the focus hint and
 * lets the ring fade from the preview.
 */
public final class FocusHideTask implements Runnable {
    public final FocusRingDrawer drawer;
    public final int kind;

    public FocusHideTask(FocusRingDrawer drawer, int kind) {
        this.drawer = drawer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.drawer.focusActive = false;
        if (this.drawer.activity.focusHintView != null) {
            this.drawer.activity.focusHintView.setVisibility(View.GONE);
        }
    }
}
