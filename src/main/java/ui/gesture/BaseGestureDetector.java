/*
 * Base for gesture detectors. It reads the device's scaled touch slop and minimum fling velocity
 * once at construction and holds the drag state that subclasses update: the last touch position, a
 * velocity tracker, and whether the slop has been exceeded. The listener stays null until
 * setOnGestureListener is called.
 */
package ui.gesture;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

public abstract class BaseGestureDetector implements GestureListenerSetter
{
    /**
     * Both thresholds are already scaled for screen density, so they compare directly with pixel
     * distances and pixels-per-second velocities.
     */
    public final float touchSlop;
    public final float minFlingVelocity;
    // External listener
    public OnGestureListener listener;

    public float downX;
    public float downY;
    public VelocityTracker velocityTracker;

    public boolean isDragging;


    public BaseGestureDetector(@NonNull Context context)
    {
        ViewConfiguration config = ViewConfiguration.get(context);

        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        touchSlop = config.getScaledTouchSlop();
    }


    @Override
    public void setOnGestureListener(@NonNull OnGestureListener listener)
    {
        this.listener = listener;
    }

}
