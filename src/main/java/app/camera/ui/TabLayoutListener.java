package app.camera.ui;

import android.view.KeyEvent;
import android.view.ViewTreeObserver;

import app.camera.render.RenderUtils;
import com.camera.function.main.ui.CameraActivity;

/**
 * Layout listener picked by type (0: the camera screen's re-layout); target must be the class its
 * type expects, or the cast throws.
 */
public final class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int type;
    public final KeyEvent.Callback target;

    public TabLayoutListener(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (type){
            // Stays registered and fires on every layout pass, so it acts only when the screen
            // height actually changed.
            case 0:
                CameraActivity activity = (CameraActivity) target;
                if (activity.watchLayoutHeight) {
                    int height = RenderUtils.getScreenHeight();
                    if (height != activity.lastScreenHeight) {
                        activity.layoutManager.layoutPreview();
                        activity.lastScreenHeight = height;
                    }
                }
                break;
        }
    }
}
