package adjust;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A thumb of the adjust screen's RangeSeekBar: where it sits (percent 0..1 of the track), how big
 * it is drawn (scale, grown while dragged), and the press animation's progress.
 */
public final class ImageOverlay {
    public final View hostView;
    public float percent;
    public float scale = 1.0f;
    public float animationProgress;
    public boolean active;
    public float centerX;
    public float centerY;
    public float radius;

    public ImageOverlay(View hostView) {
        this.hostView = hostView;
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Back to the resting size after a drag. */
    public void restore() {
        scale = 1.0f;
        animationProgress = 0f;
    }

    /** Whether (x, y) falls on the thumb, with a little slack around it. */
    public boolean contains(float x, float y) {
        float reach = radius * 1.5f;
        return Math.abs(x - centerX) <= reach && Math.abs(y - centerY) <= reach;
    }

    public void draw(Canvas canvas, Paint paint, float left, float width, float y, float baseRadius) {
        centerX = left + width * percent;
        centerY = y;
        radius = baseRadius * scale;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
