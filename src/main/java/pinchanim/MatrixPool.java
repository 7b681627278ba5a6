package pinchanim;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

import java.util.ArrayDeque;

/** Matrix and rect helpers for the pinch view, with small pools of reusable objects. */
public final class MatrixPool {
    private static final ArrayDeque<Matrix> matrices = new ArrayDeque<>();
    private static final ArrayDeque<RectF> rects = new ArrayDeque<>();

    private MatrixPool() {
    }

    public static synchronized Matrix obtainMatrix() {
        Matrix matrix = matrices.poll();
        if (matrix == null) {
            return new Matrix();
        }
        matrix.reset();
        return matrix;
    }

    public static Matrix obtainMatrixCopy(Matrix source) {
        Matrix matrix = obtainMatrix();
        matrix.set(source);
        return matrix;
    }

    public static synchronized void recycleMatrix(Matrix matrix) {
        if (matrix != null && matrices.size() < 16) {
            matrices.push(matrix);
        }
    }

    public static synchronized RectF obtainRect(float width, float height) {
        RectF rect = rects.poll();
        if (rect == null) {
            rect = new RectF();
        }
        rect.set(0, 0, width, height);
        return rect;
    }

    public static synchronized void recycleRect(RectF rect) {
        if (rect != null && rects.size() < 16) {
            rects.push(rect);
        }
    }

    /** The x and y scale of the matrix. */
    public static float[] getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return new float[]{values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]};
    }

    /**
     * Where the picture sits inside the frame for the scale type. The callers pass no picture
     * size, so the picture is taken to have the frame's own shape: every type fills the frame.
     */
    public static void applyScaleType(RectF frame, ImageView.ScaleType scaleType, RectF result) {
        result.set(frame);
    }
}
