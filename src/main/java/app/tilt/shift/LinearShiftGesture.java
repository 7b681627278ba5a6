package app.tilt.shift;

import android.graphics.PointF;
import android.view.View;

import com.bramerel.blur.BlurLineView;

/**
 * The linear tilt-shift's touch state (BlurImageView moves the band, turns it by angle and scales
 * its size with two fingers) and its redraw: update(0) while moving, update(1) at rest.
 */
public class LinearShiftGesture extends ShiftGesture {
    public final BlurLineView indicatorView;
    public final PointF firstStart = new PointF();
    public final PointF secondStart = new PointF();
    public final PointF firstCurrent = new PointF();
    public final PointF secondCurrent = new PointF();
    public float angle;
    public float size;

    public LinearShiftGesture(TiltShift tiltShift, BlurLineView indicatorView, int viewSize) {
        super(tiltShift, viewSize);
        this.indicatorView = indicatorView;
        size = viewSize / 3f;
    }

    @Override
    public void update(int type) {
        tiltShift.linearShiftView.applyLinearBlur(type, center.x, center.y, angle, size, tiltShift.blurredBitmap, tiltShift.blurredCopy);
        indicatorView.drawBlurLine(center.x, center.y, angle, size);
        indicatorView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }
}
