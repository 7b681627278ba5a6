package app.effect;

import android.graphics.PointF;

/** The face points a filter draws with: rows of points in view coordinates. */
public final class FaceResult {
    public PointF[][] points;
}
