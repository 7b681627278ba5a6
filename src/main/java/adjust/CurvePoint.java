package adjust;

/**
 * A knot or control point of the adjust screen's tone curve, in the curve view's pixels. scale()
 * and subtract() build the right-hand side of the spline system (6 * P_i less the fixed ends).
 */
public final class CurvePoint {
    public float x;
    public float y;

    public CurvePoint() {
    }

    public CurvePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public CurvePoint(CurvePoint other) {
        this(other.x, other.y);
    }

    public void scale() {
        x *= 6.0f;
        y *= 6.0f;
    }

    public void subtract(CurvePoint other) {
        x -= other.x;
        y -= other.y;
    }
}
