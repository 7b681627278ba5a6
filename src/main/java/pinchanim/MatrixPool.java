package pinchanim;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

import java.util.LinkedList;

/**
 * Reusable Matrix and RectF objects for the zoom gestures and picture animations, plus the
 * rectangle a ScaleType gives an image inside a container.
 */
public final class MatrixPool {
    private static final int MAX = 16;
    private static final LinkedList<Matrix> MATRICES = new LinkedList<>();
    private static final LinkedList<RectF> RECTS = new LinkedList<>();

    public static synchronized Matrix obtainMatrix() {
        Matrix matrix = MATRICES.poll();
        if (matrix == null) {
            return new Matrix();
        }
        matrix.reset();
        return matrix;
    }

    public static Matrix obtainMatrixCopy(Matrix source) {
        Matrix matrix = obtainMatrix();
        if (source != null) {
            matrix.set(source);
        }
        return matrix;
    }

    public static synchronized void recycleMatrix(Matrix matrix) {
        if (matrix != null && MATRICES.size() < MAX) {
            MATRICES.add(matrix);
        }
    }

    public static synchronized RectF obtainRect(float width, float height) {
        RectF rect = RECTS.poll();
        if (rect == null) {
            rect = new RectF();
        }
        rect.set(0.0f, 0.0f, width, height);
        return rect;
    }

    public static synchronized void recycleRect(RectF rect) {
        if (rect != null && RECTS.size() < MAX) {
            RECTS.add(rect);
        }
    }

    /** The x and y scale of the matrix. */
    public static float[] getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return new float[]{values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]};
    }

    /**
     * Where an image of the container's own aspect lands for the scale type: result is the image
     * rectangle in container coordinates. Only the fitting types change it; the others fill the
     * container.
     */
    public static void applyScaleType(RectF container, ImageView.ScaleType scaleType, RectF result) {
        result.set(container);
        if (scaleType == ImageView.ScaleType.CENTER_CROP || scaleType == ImageView.ScaleType.FIT_XY
                || scaleType == null) {
            return;
        }
        float side = Math.min(container.width(), container.height());
        float left = container.centerX() - side / 2.0f;
        float top = container.centerY() - side / 2.0f;
        if (scaleType == ImageView.ScaleType.FIT_START) {
            left = container.left;
            top = container.top;
        } else if (scaleType == ImageView.ScaleType.FIT_END) {
            left = container.right - side;
            top = container.bottom - side;
        }
        result.set(left, top, left + side, top + side);
    }
}
