/*
 * LinearSmoothScroller for a SpeedGridLayoutManager that takes both scroll speed and direction
 * from that manager.
 */
package widget.scroll;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.base.common.helper.SpeedGridLayoutManager;

final public class GridSpeedScroller extends LinearSmoothScroller {
    public final SpeedGridLayoutManager manager;

    public GridSpeedScroller(SpeedGridLayoutManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel are scaleFactor divided by density; example: 0.5 on a density-2
        // screen gives 0.25 ms per pixel, so larger factors scroll slower.
        return manager.scaleFactor / displayMetrics.density;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        return manager.computeScrollVectorForPosition(targetPosition);
    }
}
