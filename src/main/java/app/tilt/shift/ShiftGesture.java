package app.tilt.shift;

import android.graphics.PointF;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The touch state that the linear and the circle tilt-shift share: the centre, the last and the
 * moving point, the two-finger spacing, the tap timing and the indicator's fade in and out.
 */
public abstract class ShiftGesture {
    public final TiltShift tiltShift;
    public final PointF center;
    public final PointF lastPoint = new PointF(-1f, -1f);
    public final PointF movePoint = new PointF();
    public double pointerSpacing = 1;
    public boolean moved;
    public long downTime;
    /** 1 shown on a tap, 2 shown while moving, 3 hidden after a move. */
    public int animationState;
    public final Animation showAnimation = new AlphaAnimation(0f, 1f);
    public final Animation hideAnimation = new AlphaAnimation(1f, 0f);

    protected ShiftGesture(TiltShift tiltShift, int viewSize) {
        this.tiltShift = tiltShift;
        center = new PointF(viewSize / 2f, viewSize / 2f);
        showAnimation.setDuration(200);
        showAnimation.setFillAfter(true);
        hideAnimation.setDuration(600);
        hideAnimation.setFillAfter(true);
    }

    /** Redraws the blur: 0 while the finger moves (hard edge, indicator shown), 1 at rest. */
    public abstract void update(int type);
}
