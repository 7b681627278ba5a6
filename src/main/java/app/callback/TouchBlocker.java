package app.callback;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the editor's bottom panels (0 buttons, 1 frames, 2 light strength, 3 dust strength) and
 * the adjust screen's curve bar (9) so that touches stop there and do not reach the photo
 * underneath. As the save dialog's format popup interceptor (10) it lets the touch through to the
 * popup's own handling.
 */
public final class TouchBlocker implements View.OnTouchListener {
    public final int panel;

    public TouchBlocker(int panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return this.panel != 10;
    }
}
