/*
 * Plays one fling scroll on an image view over 300 ms, one step per run. Each run turns the time
 * since startTime into a cubic ease-out fraction of the total distance. It passes the view's h
 * only the part not yet applied and records the applied offset in lastX and lastY. While time
 * remains it hands itself back to the view's i.post. On the last step it calls c with the view's
 * g, and if the returned rect's left or top is nonzero, it passes both to h.
 */
package app.imagezoom.gesture;

import android.graphics.RectF;
import android.widget.ImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public final class FlingScrollRunnable implements Runnable {
    /**
     * Values 0 and 1 cast view to the imported it.sephiroth ImageViewTouchBase, and any other
     * value casts it to the com.base.common one; a view of another class throws ClassCastException
     * on the first run.
     */
    public final int mode;

    public final ImageView view;
    /**
     * lastX and lastY hold the eased offset already passed to h; both start at 0, so the first
     * step passes the whole offset reached so far.
     */
    public double lastY;
    /**
     * Compared against System.currentTimeMillis, so the caller must take it from that clock.
     */
    public final long startTime;
    public final double distanceY;
    public final double distanceX;
    public final double DURATION = 300.0d;
    public double lastX = 0.0d;

    public FlingScrollRunnable(ImageView imageView, long startTime, double distanceX, double distanceY, int mode) {

        this.mode = mode;
        this.view = imageView;
        this.startTime = startTime;
        this.distanceX = distanceX;
        this.distanceY = distanceY;
        this.lastX = 0.0d;
        this.lastY = 0.0d;
    }


    // scrolls by the remaining part of a cubic ease-out curve and reposts itself until the duration is over
    @Override // java.lang.Runnable
    public final void run() {

        int mode = this.mode;


        switch (mode) {
            case 0:
                long currentTimeMillis = System.currentTimeMillis() - this.startTime;
                // Elapsed time is capped at DURATION, so a run that comes late lands exactly on
                // the end of the curve.
                double min = Math.min(DURATION, currentTimeMillis);
                ImageViewTouchBase imageViewTouchBase = (ImageViewTouchBase) this.view;
                // The result of getClass is discarded; the call only throws NullPointerException
                // when e is null.
                imageViewTouchBase.e.getClass();
                // With t = min / 300, eased = (t - 1)^3 + 1 rises from 0 to 1 and climbs fastest
                // at the start; at 150 ms, t - 1 is -0.5 and its cube is -0.125, so eased is 0.875
                // and 87.5% of each distance is covered.
                double fraction = (min / DURATION) - 1.0d;
                double eased = (fraction * fraction * fraction) + 1.0d;

                double offsetX = distanceX * eased + 0.0d;
                imageViewTouchBase.e.getClass();
                double offsetY = eased * distanceY + 0.0d;


                // Because only differences are passed, the steps add up to exactly distanceX and
                // distanceY once eased reaches 1, however many frames ran.
                imageViewTouchBase.h(offsetX - this.lastX, offsetY - this.lastY);
                this.lastX = offsetX;
                this.lastY = offsetY;


                // A run reposts only while its capped time is under DURATION; the run at or past
                // 300 ms ends the chain.
                if (min < DURATION) {
                    imageViewTouchBase.i.post(this);
                } else {

                    RectF center = imageViewTouchBase.c(imageViewTouchBase.g);
                    if (center.left != 0.0f || center.top != 0.0f) {
                        imageViewTouchBase.h(center.left, center.top);
                    }
                }
                return;

            // Same steps as mode 0 with the same view class.
            case 1:

                long currentTimeMillis2 = System.currentTimeMillis() - this.startTime;
                double min2 = Math.min(DURATION, currentTimeMillis2);

                it.sephiroth.android.library.imagezoom.ImageViewTouchBase imageViewTouchBase2 = (it.sephiroth.android.library.imagezoom.ImageViewTouchBase) this.view;
                imageViewTouchBase2.e.getClass();
                double fraction2 = (min2 / DURATION) - 1.0d;
                double eased2 = (fraction2 * fraction2 * fraction2) + 1.0d;
                double offsetX2 = (eased2 * distanceX) + 0.0d;
                imageViewTouchBase2.e.getClass();
                double offsetY2 = (eased2 * distanceY) + 0.0d;
                imageViewTouchBase2.h(offsetX2 - this.lastX, offsetY2 - this.lastY);
                this.lastX = offsetX2;
                this.lastY = offsetY2;
                if (min2 < DURATION) {
                    imageViewTouchBase2.i.post(this);
                } else {
                    RectF center2 = imageViewTouchBase2.c(imageViewTouchBase2.g);
                    if (center2.left != 0.0f || center2.top != 0.0f) {
                        imageViewTouchBase2.h(center2.left, center2.top);
                    }
                }
                return;

            // Same steps as mode 0, but with the com.base.common view class.
            default:

                long currentTimeMillis3 = System.currentTimeMillis() - this.startTime;
                double min3 = Math.min(DURATION, currentTimeMillis3);
                com.base.common.imagezoom.ImageViewTouchBase imageViewTouchBase3 = (com.base.common.imagezoom.ImageViewTouchBase) this.view;
                imageViewTouchBase3.e.getClass();
                double fraction3 = (min3 / DURATION) - 1.0d;
                double eased3 = (fraction3 * fraction3 * fraction3) + 1.0d;
                double offsetX3 = (eased3 * distanceX) + 0.0d;
                imageViewTouchBase3.e.getClass();
                double offsetY3 = (eased3 * distanceY) + 0.0d;
                imageViewTouchBase3.h(offsetX3 - this.lastX, offsetY3 - this.lastY);
                this.lastX = offsetX3;
                this.lastY = offsetY3;

                if (min3 < DURATION) {
                    imageViewTouchBase3.i.post(this);
                } else {
                    RectF center3 = imageViewTouchBase3.c(imageViewTouchBase3.g);
                    if (center3.left != 0.0f || center3.top != 0.0f) {
                        imageViewTouchBase3.h(center3.left, center3.top);
                    }
                }
                return;


        }
    }
}
