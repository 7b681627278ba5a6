package adjust;

/** The two Bezier control points around one knot of the tone curve (before, after). */
public final class CurveSegment {
    public final CurvePoint[] points;

    public CurveSegment(CurvePoint first, CurvePoint second) {
        this.points = new CurvePoint[]{first, second};
    }
}
