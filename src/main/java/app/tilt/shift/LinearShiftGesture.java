package app.tilt.shift;

import android.graphics.PointF;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bramerel.blur.BlurLineView;

/**
 * The linear tilt-shift's touch state (BlurImageView moves the band, turns it by angle and scales
 * its size with two fingers) and its redraw: update(0) while moving, update(1) at rest.
 */
public class LinearShiftGesture {
    public final TiltShift tiltShift;
    public final BlurLineView indicatorView;
    public final PointF center;
    public final PointF lastPoint = new PointF(-1f, -1f);
    public final PointF movePoint = new PointF();
    public final PointF firstStart = new PointF();
    public final PointF secondStart = new PointF();
    public final PointF firstCurrent = new PointF();
    public final PointF secondCurrent = new PointF();
    public float angle;
    public float size;
    public double pointerSpacing = 1;
    public boolean moved;
    public long downTime;
    public int animationState;
    public final Animation showAnimation = new AlphaAnimation(0f, 1f);
    public final Animation hideAnimation = new AlphaAnimation(1f, 0f);

    public LinearShiftGesture(TiltShift tiltShift, BlurLineView indicatorView, int viewSize) {
        this.tiltShift = tiltShift;
        this.indicatorView = indicatorView;
        center = new PointF(viewSize / 2f, viewSize / 2f);
        size = viewSize / 3f;
        showAnimation.setDuration(200);
        showAnimation.setFillAfter(true);
        hideAnimation.setDuration(600);
        hideAnimation.setFillAfter(true);
    }

    public void update(int type) {
        tiltShift.linearShiftView.applyLinearBlur(type, center.x, center.y, angle, size, tiltShift.blurredBitmap, tiltShift.blurredCopy);
        indicatorView.drawBlurLine(center.x, center.y, angle, size);
        indicatorView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }
}
