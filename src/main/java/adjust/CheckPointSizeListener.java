package adjust;

/**
 * Set on the curve view by the adjust screen (AdjustSliderCallback mode 4); the view reads the
 * screen from it to show or hide the delete-point button as knots are added or removed.
 */
public interface CheckPointSizeListener {
}
