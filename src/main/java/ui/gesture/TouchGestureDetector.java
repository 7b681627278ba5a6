/*
 * Handles one-finger drags and flings on an image view. Every event goes first to a
 * ScaleGestureDetector, then to this class's own pointer and drag logic. It keeps one active
 * pointer through multi-touch, switching fingers when the active one lifts, and declares a drag
 * once movement passes the touch slop. Each drag step translates the listener's suppMatrix by the
 * movement since the previous event and decides whether the parent view may intercept; a fast
 * enough release starts an OverScroller fling through a FlingRunnable. Dragging and flinging cast
 * the listener to ClickTarget, so it must be one.
 */
package ui.gesture;

import photo.ClickTarget;
import photo.FlingRunnable;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import scroller.ScrollerHolder;

public final class TouchGestureDetector extends BaseGestureDetector
{
    /**
     * Id of the finger whose position drives dragging; INVALID_POINTER_ID while no finger is down.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Index of that finger in the current event. It is recomputed on every event because indices
     * shift as fingers come and go, and it is -1 when the id is absent.
     */
    public int activePointerIndex = 0;
    // Scale Detector
    public final ScaleGestureDetector scaleDetector;

    public TouchGestureDetector(@NonNull Context context)
    {
        super(context);
        // The scale detector receives the same events in onTouchEvent, so its isInProgress state
        // can hold off dragging during a pinch.
        ScaleListener scaleListener = new ScaleListener(this, 0);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    /**
     * Reads the active pointer's x; if the index is invalid, such as -1, the exception is caught
     * and the event's first pointer is used instead.
     */
    public float getActiveX(@NonNull MotionEvent ev)
    {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    public float getActiveY(@NonNull MotionEvent ev)
    {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public void onTouchEvent(@NonNull MotionEvent ev)
    {
        // The scale detector sees each event before the drag logic, so isInProgress is current
        // when a move is handled.
        scaleDetector.onTouchEvent(ev);
        handleTouchEvent(ev);
    }

    public void handleTouchEvent(@NonNull MotionEvent ev)
    {
        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:{
                // A new gesture always starts with the first pointer as the active one.
                activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The lifted pointer's index is in the high byte: action 0x0106 gives (0x0106 &
                // 0xff00) >> 8 = 1.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    // Moving downX and downY to the new finger stops the next move from jumping by
                    // the distance between the two fingers.
                    downX = ev.getX(newPointerIndex);
                    downY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // With no active pointer, id 0 is looked up instead; if it is absent, findPointerIndex
        // returns -1 and the getters fall back.
        activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);

        // This switch tests the unmasked action, so secondary pointer events carrying index bits
        // match no case; only plain down, up, cancel and move are handled.
        switch (action) {
            case MotionEvent.ACTION_DOWN:{
                // Each gesture gets a fresh tracker seeded with the down event, and isDragging is
                // cleared so the slop test starts over.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                downX = getActiveX(ev);
                downY = getActiveY(ev);
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_UP:{
                // A fling is only considered when the gesture became a drag; a tap releases
                // without one.
                if (isDragging) {
                    if (null != velocityTracker) {
                        downX = getActiveX(ev);
                        downY = getActiveY(ev);

                        // Velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        // Units of 1000 give pixels per second, the same unit as minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                        // If the velocity is greater than minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            ClickTarget target = (ClickTarget)listener;
                            ImageView imageView = target.getImageView();
                            FlingRunnable flingRunnable = new FlingRunnable(target, imageView.getContext());
                            target.currentFlingRunnable = flingRunnable;
                            int viewWidth = ClickTarget.getImageViewWidth(imageView);
                            int viewHeight = ClickTarget.getImageViewHeight(imageView);
                            // Velocities are negated because the fling moves a scroll offset,
                            // which is minus the image's left or top edge: dragging right with
                            // positive vX must shrink the offset.
                            int velocityX = (int) -vX;
                            int velocityY = (int) -vY;
                            target.cancelFling();
                            RectF rect = target.getDisplayRect(target.getDrawMatrix());
                            if (rect != null) {
                                // Offsets run from 0 to the overflow. An image rect with left -200
                                // and width 1500 in a 1000-wide view gives startX 200, minX 0 and
                                // maxX 500. When the image fits the view, min and max equal the
                                // start, so that axis cannot move.
                                int startX = Math.round(-rect.left);
                                int maxX;
                                int minX;
                                if (viewWidth < rect.width()) {
                                    maxX = Math.round(rect.width() - viewWidth);
                                    minX = 0;
                                } else {
                                    maxX = startX;
                                    minX = startX;
                                }
                                int startY = Math.round(-rect.top);
                                int maxY;
                                int minY;
                                if (viewHeight < rect.height()) {
                                    maxY = Math.round(rect.height() - viewHeight);
                                    minY = 0;
                                } else {
                                    maxY = startY;
                                    minY = startY;
                                }
                                // Seeds the runnable's position with the same start offsets given
                                // to fling.
                                flingRunnable.currentX = startX;
                                flingRunnable.currentY = startY;
                                // Only fling when there is room to scroll
                                if (startX != maxX || startY != maxY) {
                                    ((ScrollerHolder)flingRunnable.scroller).overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
                                }
                            }
                            imageView.post(target.currentFlingRunnable);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                // Once dragging, movement is measured from the previous move, not from the
                // original down point.
                final float x = getActiveX(ev), y = getActiveY(ev);
                final float dX = x - downX, dY = y - downY;

                // Once set, isDragging stays true until the next down. With a slop of 8 px, a move
                // of 6 px right and 6 px down measures about 8.49 and starts the drag.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dX * dX) + (dY * dY)) >= touchSlop;
                }
                if (isDragging) {
                    ClickTarget target = (ClickTarget)listener;
                    TouchGestureDetector gestureDetector = target.scaleDragDetector;
                    // During a pinch the image is not translated, but downX and downY still
                    // advance, so the pan does not jump when the pinch ends.
                    if (gestureDetector.scaleDetector.isInProgress()) {
                    } else {
                        if (ClickTarget.DEBUG) {
                            String.format("onDrag: dx: %.2f. dy: %.2f", Float.valueOf(dX), Float.valueOf(dY));
                        }
                        ImageView imageView = target.getImageView();
                        // Adds the delta since the last move to suppMatrix, then
                        // checkAndDisplayMatrix applies the result to the view.
                        target.suppMatrix.postTranslate(dX, dY);
                        target.checkAndDisplayMatrix();
                        ViewParent parent = imageView.getParent();

                        // The parent may take over only when allowParentIntercept is set, no pinch
                        // is running and blockParentIntercept is clear. scrollEdge then decides: 2
                        // always releases, 0 releases on a rightward move of at least 1 px, and 1
                        // on a leftward move of at least 1 px. Otherwise nothing is requested.
                        if (target.allowParentIntercept && !gestureDetector.scaleDetector.isInProgress() && !target.blockParentIntercept) {
                            int n = target.scrollEdge;
                            boolean shouldCancelParent = n == 2 || (n == 0 && (double)dX >= 1.0) || (n == 1 && (double)dX <= -1.0);
                            if (shouldCancelParent) {
                                if (parent != null) {
                                    parent.requestDisallowInterceptTouchEvent(false);
                                }
                            }
                        } else {
                            // Keep the parent from intercepting touches
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                    // Track Velocity
                    downX = x;
                    downY = y;
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
            }
        }
    }
}
