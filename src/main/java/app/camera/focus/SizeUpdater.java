/*
 * Applies a width-to-height ratio to the focus manager's GL preview view and canvas overlay, each
 * only when that view is present. Before relayout, the GL view has its preview offset turned on or
 * off and reported to its callback. The overlay is made visible after its ratio is set.
 */
package app.camera.focus;

import android.view.View;
import android.widget.FrameLayout;

import app.camera.ui.CameraActionCallbacks;

import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CanvasView;

public final class SizeUpdater implements Runnable {
    public final OwnerHolder holder;
    public final int width;
    public final int height;

    public SizeUpdater(OwnerHolder holder, int width, int height) {
        this.holder = holder;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        OwnerHolder holder = this.holder;
        GLRootView glRootView = holder.host.glView;
        int height = this.height;
        int width = this.width;
        if (glRootView != null) {
            // The negative-size check runs only for a view that exists, so with both views null no
            // check happens. A height of 0 makes the double ratio infinity, or NaN when width is
            // also 0.
            if (width >= 0 && height >= 0) {
                glRootView.ratioWidth = width;
                glRootView.ratioHeight = height;
                // Computed in double, so 4 and 3 give 1.333… rather than the integer 1.
                glRootView.aspectRatio = ((double) width / (double) height);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height left to
                // the view's own measuring.
                glRootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                if (glRootView.needsPreviewOffset()) {
                    glRootView.offsetEnabled = true;
                    // The callback must be a CameraActionCallbacks, since it is cast to that type.
                    // It receives previewOffset when offsetting is needed and 0 otherwise.
                    PreviewOffsetListener listener = glRootView.offsetCallback;
                    if (listener != null) {
                        ((CameraActionCallbacks) listener).setPreviewOffset(glRootView.previewOffset);
                    }
                } else {
                    glRootView.offsetEnabled = false;
                    PreviewOffsetListener listener = glRootView.offsetCallback;
                    if (listener != null) {
                        ((CameraActionCallbacks) listener).setPreviewOffset(0);
                    }
                }
                glRootView.requestLayout();
            } else {
                // A throw here leaves the canvas overlay unchanged, since the overlay is updated
                // after the GL view.
                throw new IllegalArgumentException("Size cannot be negative.");
            }
        }

        CanvasView canvasView = holder.host.canvasView;

        if (canvasView != null) {
            if (width >= 0 && height >= 0) {
                canvasView.ratioWidth = width;
                canvasView.ratioHeight = height;
                canvasView.aspectRatio = ((double) width / (double) height);
                canvasView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                canvasView.requestLayout();
                // The overlay is shown only after its ratio has been set.
                holder.host.canvasView.setVisibility(View.VISIBLE);
            } else {
                throw new IllegalArgumentException("Size cannot be negative.");
            }
        }

        CameraFocusManager host = holder.host;
        CameraActionCallbacks rotationListener = host.rotationListener;

        if (rotationListener != null) {
            View glView = host.glView;
            if (glView != null) {
                glView.getWidth();
                holder.host.glView.getHeight();
                float previewRatio = CameraActivity.previewRatio;
                rotationListener.activity.getClass();
            }
        }
    }
}
