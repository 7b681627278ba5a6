package adjust;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * The adjust screen's tone-curve filter (GPUImage's tone curve): the curve view's knots, in view
 * pixels inside rect, become 0..1 control points for the composite and the red, green and blue
 * curves. A curve with fewer than two knots stays the identity.
 */
public final class CurveFilter extends GPUImageToneCurveFilter {

    public void updateCurves(List<CurvePoint> rgb, List<CurvePoint> red, List<CurvePoint> green, List<CurvePoint> blue, RectF rect) {
        setRgbCompositeControlPoints(toControlPoints(rgb, rect));
        setRedControlPoints(toControlPoints(red, rect));
        setGreenControlPoints(toControlPoints(green, rect));
        setBlueControlPoints(toControlPoints(blue, rect));
    }

    private static PointF[] toControlPoints(List<CurvePoint> points, RectF rect) {
        if (points == null || points.size() < 2 || rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return new PointF[]{new PointF(0f, 0f), new PointF(0.5f, 0.5f), new PointF(1f, 1f)};
        }
        PointF[] out = new PointF[points.size()];
        for (int i = 0; i < out.length; i++) {
            CurvePoint point = points.get(i);
            float x = (point.x - rect.left) / rect.width();
            float y = (rect.bottom - point.y) / rect.height();
            out[i] = new PointF(Math.max(0f, Math.min(1f, x)), Math.max(0f, Math.min(1f, y)));
        }
        return out;
    }
}
