package pinchanim;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.base.common.imageanim.PinchImageView;

/**
 * The fling of the pinch view's picture: each frame moves the outer matrix by the step, then
 * slows the step by 0.9; it stops when the step is under a pixel or the picture can move no more.
 * A side of the picture that covers the view keeps covering it; a smaller side does not move.
 */
public final class ScrollAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
    private final PinchImageView view;
    private float stepX;
    private float stepY;

    public ScrollAnimator(PinchImageView view, float stepX, float stepY) {
        this.view = view;
        this.stepX = stepX;
        this.stepY = stepY;
        setFloatValues(0.0f, 1.0f);
        setDuration(1000000);
        addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Matrix matrix = view.d(MatrixPool.obtainMatrix());
        matrix.postConcat(view.g);
        RectF bound = MatrixPool.obtainRect(view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight());
        matrix.mapRect(bound);
        float dx = limit(stepX, bound.left, bound.right, view.getWidth());
        float dy = limit(stepY, bound.top, bound.bottom, view.getHeight());
        MatrixPool.recycleRect(bound);
        MatrixPool.recycleMatrix(matrix);
        view.g.postTranslate(dx, dy);
        view.applyMatrix();
        stepX *= 0.9f;
        stepY *= 0.9f;
        if ((dx == 0.0f && dy == 0.0f) || Math.hypot(stepX, stepY) < 1.0f) {
            cancel();
        }
    }

    /** The part of step that moves a picture side from start to end no further than the view's edges. */
    private static float limit(float step, float start, float end, float size) {
        if (end - start < size) {
            return 0.0f;
        } else if (start + step > 0.0f) {
            return start < 0.0f ? -start : 0.0f;
        } else if (end + step < size) {
            return end > size ? size - end : 0.0f;
        }
        return step;
    }
}
