package ui.gesture;

/** The listener a gesture detector reports to; TouchGestureDetector and ScaleListener cast it to the photo view's ClickTarget. */
public interface OnGestureListener {
}
