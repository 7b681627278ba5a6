package pinchanim;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.base.common.imageanim.PinchImageView;

/** Moves the pinch view's outer matrix from start to end, in 200 ms unless set otherwise. */
public final class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
    private final PinchImageView view;
    private final float[] start = new float[9];
    private final float[] end = new float[9];

    /** Takes the values of start and end, so the caller may recycle both at once. */
    public MatrixAnimator(PinchImageView view, Matrix start, Matrix end) {
        this.view = view;
        start.getValues(this.start);
        end.getValues(this.end);
        setFloatValues(0.0f, 1.0f);
        setDuration(200);
        addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float t = (float) animation.getAnimatedValue();
        float[] values = new float[9];
        for (int k = 0; k < 9; k++) {
            values[k] = start[k] + (end[k] - start[k]) * t;
        }
        view.g.setValues(values);
        view.applyMatrix();
    }
}
