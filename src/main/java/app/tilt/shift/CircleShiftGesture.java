package app.tilt.shift;

import android.graphics.PointF;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bramerel.blur.BlurRoundView;

/**
 * The circle tilt-shift's touch state (BlurImageView moves the centre and scales the radius) and
 * its redraw: update(0) while the finger moves (hard edge), update(1) at rest (soft edge).
 */
public class CircleShiftGesture {
    public final TiltShift tiltShift;
    public final BlurRoundView indicatorView;
    public final PointF center;
    public final PointF lastPoint = new PointF(-1f, -1f);
    public final PointF movePoint = new PointF();
    public float radius;
    public double pointerSpacing = 1;
    public boolean moved;
    public long downTime;
    /** 1 shown on a tap, 2 shown while moving, 3 hidden after a move. */
    public int animationState;
    public final Animation showAnimation = new AlphaAnimation(0f, 1f);
    public final Animation hideAnimation = new AlphaAnimation(1f, 0f);

    public CircleShiftGesture(TiltShift tiltShift, BlurRoundView indicatorView, int size) {
        this.tiltShift = tiltShift;
        this.indicatorView = indicatorView;
        center = new PointF(size / 2f, size / 2f);
        radius = size / 4f;
        showAnimation.setDuration(200);
        showAnimation.setFillAfter(true);
        hideAnimation.setDuration(600);
        hideAnimation.setFillAfter(true);
    }

    public void update(int type) {
        tiltShift.roundShiftView.applyRoundBlur(type, center.x, center.y, radius, tiltShift.blurredBitmap, tiltShift.blurredCopy);
        indicatorView.drawRoundBlur(center.x, center.y, radius);
        indicatorView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }
}
