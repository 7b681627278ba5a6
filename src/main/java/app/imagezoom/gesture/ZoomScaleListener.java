/*
 * Maps pinch gestures to zoom on one of three image view classes, picked by mode. Each scale event
 * multiplies the view's current scale by the detector's factor. The product is clamped between 0.1
 * below the minimum scale and the maximum scale, then passed with the gesture's focus point to the
 * view's l. After that, k is set, C or D is set to 1 and the view is invalidated. Nothing in this
 * class sets scaling back to false, so only the first gated event in the listener's lifetime is
 * skipped.
 */
package app.imagezoom.gesture;

import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    /**
     * Value 0 casts to the imported it.sephiroth ImageViewTouch and uses its G and C. Value 1
     * casts to the same class but uses H and D. Any other value uses the com.base.common
     * ImageViewTouch with H and D.
     */
    public final int mode;

    public final ImageView view;

    // the first scale event only arms scaling; zooming starts with the next one
    public boolean scaling = false;


    public ZoomScaleListener(ImageView imageView, int mode) {
        this.mode = mode;
        this.view = imageView;
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {

        int mode = this.mode;


        switch (mode) {
            case 0:
                // A span change of zero, meaning the fingers kept their distance, calls no l even
                // after arming.
                float spanDelta = scaleGestureDetector.getCurrentSpan() - scaleGestureDetector.getPreviousSpan();
                ImageViewTouch imageViewTouch = (ImageViewTouch) this.view;
                // Example: scale 2 with factor 1.1 gives 2.2, which stays as is under a maximum of
                // 3. Scale 0.5 with a minimum of 1 gives max(0.5, 0.9) = 0.9, so a pinch can go
                // just below the minimum.
                float scale = imageViewTouch.getScale() * scaleGestureDetector.getScaleFactor();
                // With G false nothing happens, not even arming, but the event still counts as
                // handled.
                if (imageViewTouch.G) {
                    if (this.scaling && spanDelta != 0.0f) {
                        imageViewTouch.k = true;
                        imageViewTouch.l(Math.min(imageViewTouch.getMaxScale(), Math.max(scale, imageViewTouch.getMinScale() - 0.1f)), scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                        imageViewTouch.C = 1;
                        imageViewTouch.invalidate();
                    } else if (!this.scaling) {
                        this.scaling = true;
                    }
                }
                // Returning true for every event tells ScaleGestureDetector the event was handled,
                // so the next factor is measured from this event instead of accumulating.
                return true;
            // Same flow as mode 0, but gated by H and marking D.
            case 1:
                float spanDelta2 = scaleGestureDetector.getCurrentSpan() - scaleGestureDetector.getPreviousSpan();
                it.sephiroth.android.library.imagezoom.ImageViewTouch imageViewTouch2 = (it.sephiroth.android.library.imagezoom.ImageViewTouch) this.view;
                float scale2 = imageViewTouch2.getScale() * scaleGestureDetector.getScaleFactor();
                if (imageViewTouch2.H) {
                    if (this.scaling && spanDelta2 != 0.0f) {
                        imageViewTouch2.k = true;
                        imageViewTouch2.l(Math.min(imageViewTouch2.getMaxScale(), Math.max(scale2, imageViewTouch2.getMinScale() - 0.1f)), scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                        imageViewTouch2.D = 1;
                        imageViewTouch2.invalidate();
                    } else if (!this.scaling) {
                        this.scaling = true;
                    }
                }
                return true;
            default:

                float spanDelta3 = scaleGestureDetector.getCurrentSpan() - scaleGestureDetector.getPreviousSpan();
                com.base.common.imagezoom.ImageViewTouch imageViewTouch3 = (com.base.common.imagezoom.ImageViewTouch) this.view;
                float scale3 = imageViewTouch3.getScale() * scaleGestureDetector.getScaleFactor();

                if (imageViewTouch3.H) {
                    if (this.scaling && spanDelta3 != 0.0f) {
                        imageViewTouch3.k = true;
                        imageViewTouch3.l(Math.min(imageViewTouch3.getMaxScale(), Math.max(scale3, imageViewTouch3.getMinScale() - 0.1f)), scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                        imageViewTouch3.D = 1;
                        imageViewTouch3.invalidate();
                    } else if (!this.scaling) {
                        this.scaling = true;
                    }
                }
                return true;
        }
    }
}
