/*
 * Smooth scroller for a SpeedLinearLayoutManager; speed comes from the manager's scaleFactor and
 * the direction toward a target from the manager itself.
 */
package widget.scroll;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.base.common.helper.SpeedLinearLayoutManager;

final public class LinearSpeedScroller extends LinearSmoothScroller {
    public final SpeedLinearLayoutManager manager;

    public LinearSpeedScroller(SpeedLinearLayoutManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel as scaleFactor over density; example: 1.0 on a density-3 screen
        // is about 0.33 ms per pixel, larger factors being slower.
        return manager.scaleFactor / displayMetrics.density;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        return manager.computeScrollVectorForPosition(targetPosition);
    }
}
