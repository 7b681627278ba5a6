/*
 * Takes over the touch stream as soon as a second finger lands, so two-finger drags zoom and pan
 * every child while one-finger strokes reach the child undisturbed. begin records the finger
 * spacing, the first child's scale and the midpoint. onTouchEvent scales relative to those values
 * and moves the children by how far the midpoint has moved since the last event. inGesture tells
 * the drawing child to drop its stroke.
 */
package com.doodle.gesture.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content two fingers zoom (1 to 4 times) and move; one finger goes through
 * to the child (drawing).
 */
public class GestureFrameLayout extends FrameLayout {
    private double startSpacing;
    private float startScale = 1f;
    private float lastX, lastY;

    public GestureFrameLayout(Context context) {
        super(context);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True while two fingers are down, so the child's stroke is dropped. */
    public boolean inGesture;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting hands this event and the ones after it to onTouchEvent, so the child stops
        // seeing them.
        if (event.getPointerCount() >= 2) {
            begin(event);
            return true;
        }
        return false;
    }

    private void begin(MotionEvent event) {
        inGesture = true;
        startSpacing = spacing(event);
        startScale = getChildCount() > 0 ? getChildAt(0).getScaleX() : 1f;
        lastX = (event.getX(0) + event.getX(1)) / 2;
        lastY = (event.getY(0) + event.getY(1)) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Only the last finger lifting ends the gesture; lifting one of two fingers keeps
        // inGesture true, and the one-pointer events that follow are ignored.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            inGesture = false;
            return true;
        }
        if (event.getPointerCount() < 2) {
            return true;
        }
        // A new finger, or a gesture that has not begun yet, resets spacing, scale and midpoint so
        // the content does not jump.
        if (action == MotionEvent.ACTION_POINTER_DOWN || !inGesture) {
            begin(event);
            return true;
        }
        // Scale is relative to the spacing at begin and is kept between 1 and 4. From scale 1,
        // spacing going from 200 to 300 gives 1.5, and 200 to 1000 would give 5 but stays at 4. A
        // start spacing under 1 px is treated as 1 so there is no division by zero.
        float scale = (float) Math.max(1.0, Math.min(4.0, startScale * spacing(event) / Math.max(1.0, startSpacing)));
        float x = (event.getX(0) + event.getX(1)) / 2, y = (event.getY(0) + event.getY(1)) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleX(scale);
            getChildAt(i).setScaleY(scale);
            // Translation adds up the midpoint's movement since the previous event.
            getChildAt(i).setTranslationX(getChildAt(i).getTranslationX() + x - lastX);
            getChildAt(i).setTranslationY(getChildAt(i).getTranslationY() + y - lastY);
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private static double spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1), dy = event.getY(0) - event.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }
}
