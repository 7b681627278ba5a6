/*
 * Turns horizontal swipes into one-step moves of the camera mode indicator, whose selected index
 * is kept in MediaUtils.retryCount. onDown resets scrollHandled so each gesture moves at most one
 * step. onScroll measures the swipe's angle and distance and moves the index down on a rightward
 * swipe or up on a leftward one. It then animates the IndicatorScroller by half the widths of the
 * two items involved and posts the matching notifier. MediaUtils.lastTime limits changes to one
 * per 1200 ms across gestures.
 */
package app.camera.ui;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.indicator.IndicatorNotifier;
import app.singleton.MediaUtils;

import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.ui.CameraActivity;

public final class IndicatorGestureListener implements GestureDetector.OnGestureListener {

    public final CameraActivity activity;
    /**
     * Set once a swipe has been accepted as horizontal; later onScroll calls in the same gesture
     * return early until the next onDown.
     */
    public boolean scrollHandled;


    public IndicatorGestureListener(CameraActivity activity) {
        this.activity = activity;
        this.scrollHandled = false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        this.scrollHandled = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap re-enables clicks on the scroller items, which onScroll disables as soon as
        // dragging starts.
        this.activity.indicatorView.getIndicatorScroller().setIsClickEnable(true);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.scrollHandled) {
            return false;
        }
        this.activity.indicatorView.getIndicatorScroller().setIsClickEnable(false);
        // Angle of the drag from the horizontal, in degrees; a drag of 100 px across and 20 px
        // down gives atan(0.2), about 11 degrees, which is under the 30-degree limit.
        double v = Math.atan(Math.abs(e2.getY() - e1.getY()) / Math.abs(e2.getX() - e1.getX())) * 180.0D / 3.141592653589793D;
        float x = e2.getX() - e1.getX();
        // Rightward swipe of more than 30 px: step back to the previous item, but only when the
        // index is above 0 and more than 1200 ms have passed since the last change.
        if (x > 30.0F && v < 30.0D) {
            this.scrollHandled = true;
            if (MediaUtils.retryCount > 0 && System.currentTimeMillis() - MediaUtils.lastTime > 1200L) {
                this.activity.keepCurrentMode = false;
                CameraActivity.prepareModeSwitch(this.activity);
                IndicatorView indicatorView = this.activity.indicatorView;
                MediaUtils.clickPending = false;
                MediaUtils.selectPending = false;
                // scroll the indicator back by one item
                IndicatorScroller scroller = indicatorView.indicatorScroller;
                indicatorView.activeScroller = scroller;
                int current = MediaUtils.retryCount;
                scroller.fromIndex = current - 1;
                scroller.toIndex = current;
                int width = scroller.getChildAt(current - 1).getWidth();
                IndicatorScroller active = indicatorView.activeScroller;
                // The scroll distance is half of the two items' widths combined, from centre to
                // centre; items 80 and 120 px wide give round(100.0) = 100 px, applied here as a
                // negative dx.
                int distance = Math.round((active.getChildAt(active.toIndex).getWidth() + width) / 2.0F);
                active.scroller.startScroll(active.getScrollX(), 0, -distance, 0, active.scrollDuration);
                active.updateSelection(active.toIndex, active.fromIndex);
                --MediaUtils.retryCount;
                active.invalidate();
                if (indicatorView.listener != null) {
                    IndicatorNotifier notifier = indicatorView.previousNotifier;
                    Handler handler = indicatorView.previousHandler;
                    // Removing any pending notifier before posting leaves only one queued
                    // notification.
                    handler.removeCallbacks(notifier);
                    handler.post(notifier);
                }
                MediaUtils.lastTime = System.currentTimeMillis();
            }
        } else if (x < -30.0F && v < 30.0D) {
            this.scrollHandled = true;
            // Leftward swipe: step forward, with the index capped at 5 and the same 1200 ms limit.
            if (MediaUtils.retryCount < 5 && System.currentTimeMillis() - MediaUtils.lastTime > 1200L) {
                this.activity.keepCurrentMode = false;
                CameraActivity.prepareModeSwitch(this.activity);
                IndicatorView indicatorView = this.activity.indicatorView;
                MediaUtils.clickPending = false;
                MediaUtils.selectPending = false;
                // scroll the indicator forward by one item
                IndicatorScroller scroller = indicatorView.indicatorScroller;
                indicatorView.activeScroller = scroller;
                int current = MediaUtils.retryCount;
                scroller.fromIndex = current;
                scroller.toIndex = current + 1;
                int width = scroller.getChildAt(current).getWidth();
                IndicatorScroller active = indicatorView.activeScroller;
                int distance = Math.round((active.getChildAt(active.toIndex).getWidth() + width) / 2.0F);
                active.scroller.startScroll(active.getScrollX(), 0, distance, 0, active.scrollDuration);
                active.updateSelection(active.fromIndex, active.toIndex);
                ++MediaUtils.retryCount;
                active.invalidate();
                if (indicatorView.listener != null) {
                    IndicatorNotifier notifier = indicatorView.nextNotifier;
                    Handler handler = indicatorView.nextHandler;
                    handler.removeCallbacks(notifier);
                    handler.post(notifier);
                }
                MediaUtils.lastTime = System.currentTimeMillis();
            }
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
