package app.tilt.shift;

import android.view.View;

import com.bramerel.blur.BlurRoundView;

/**
 * The circle tilt-shift's touch state (BlurImageView moves the centre and scales the radius) and
 * its redraw: update(0) while the finger moves (hard edge), update(1) at rest (soft edge).
 */
public class CircleShiftGesture extends ShiftGesture {
    public final BlurRoundView indicatorView;
    public float radius;

    public CircleShiftGesture(TiltShift tiltShift, BlurRoundView indicatorView, int size) {
        super(tiltShift, size);
        this.indicatorView = indicatorView;
        radius = size / 4f;
    }

    @Override
    public void update(int type) {
        tiltShift.roundShiftView.applyRoundBlur(type, center.x, center.y, radius, tiltShift.blurredBitmap, tiltShift.blurredCopy);
        indicatorView.drawRoundBlur(center.x, center.y, radius);
        indicatorView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }
}
