/*
 * Extends RangeSeekBar so that dragging snaps a thumb to evenly spaced steps. A press picks the
 * active thumb, each move repositions and snaps it, and release or cancel deactivates it. Along
 * the way, the value of the first range state is reported to rangeChangeListener. In mode 2, both
 * thumbs are handled, chosen by hit test, by distance or by drag direction.
 */
package com.adjust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;

import adjust.ImageOverlay;
import adjust.RangeSeekBarState;

public class StepInRangeSeekBar extends RangeSeekBar {
    public StepInRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepInRangeSeekBar(Context context) {
        super(context);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!this.touchEnabled) {
            return true;
        }
        // Action codes 0 to 3 are MotionEvent down, up, move and cancel. Every path returns true,
        // so events are consumed even when touch is disabled.
        switch (event.getAction()) {
            case 0:
                this.touchDownX = event.getX();
                if (this.seekBarMode == 2) {
                    // The left thumb wins only when the right thumb sits at percent 1 or more and
                    // the press lands on the left thumb; otherwise, a hit on the right thumb takes
                    // priority.
                    if (this.rightThumb.percent >= 1.0f && this.leftThumb.contains(event.getX(), event.getY())) {
                        this.currentThumb = this.leftThumb;
                        scaleCurrentThumb();
                    } else if (this.rightThumb.contains(event.getX(), event.getY())) {
                        this.currentThumb = this.rightThumb;
                        scaleCurrentThumb();
                    } else {
                        // A press on neither thumb picks the nearer one and jumps it to the touch
                        // point without snapping. Example: with left edge 20, width 400 and a
                        // touch at 220, the fraction is 0.5; with thumbs at 0.2 and 0.9, the left
                        // is nearer (0.3 against 0.4). Ties go to the right thumb.
                        float f = (this.touchDownX - getProgressLeft()) * 1.0f / this.progressWidth;
                        if (Math.abs(this.leftThumb.percent - f) < Math.abs(this.rightThumb.percent - f)) {
                            this.currentThumb = this.leftThumb;
                        } else {
                            this.currentThumb = this.rightThumb;
                        }
                        f = calculateTouchPercent(this.touchDownX);
                        this.currentThumb.setPercent(f);
                    }
                } else {
                    this.currentThumb = this.leftThumb;
                    scaleCurrentThumb();
                }
                if (getParent() != null) {
                    // Prevents ancestor views from intercepting the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressedState(true);
                break;

            case 1:
                if (this.seekBarMode == 2) {
                    this.rightThumb.setActive(false);
                }
                this.leftThumb.setActive(false);
                this.currentThumb.restore();
                resetCurrentThumb();
                if (this.rangeChangeListener != null) {
                    RangeSeekBarState[] rangeSeekBarState = getRangeSeekBarState();
                    // On release the value is reported with false, and onStartTracking is called
                    // afterwards.
                    this.rangeChangeListener.onValueChanged(rangeSeekBarState[0].value, false);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (this.rangeChangeListener != null) {
                    this.rangeChangeListener.onStartTracking();
                }
                setPressedState(false);
                break;
            case 2:
                float x = event.getX();
                // When both thumbs sit at the same position, the movement direction since the
                // previous event picks the thumb: rightward takes the right thumb, anything else
                // the left.
                if (this.seekBarMode == 2 && this.leftThumb.percent == this.rightThumb.percent) {
                    this.currentThumb.restore();
                    if (this.rangeChangeListener != null) {
                        this.rangeChangeListener.onStartTracking();
                    }
                    if (x - this.touchDownX > 0.0f) {
                        if (this.currentThumb != this.rightThumb) {
                            this.currentThumb.setActive(false);
                            resetCurrentThumb();
                            this.currentThumb = this.rightThumb;
                        }
                    } else {
                        if (this.currentThumb != this.leftThumb) {
                            this.currentThumb.setActive(false);
                            resetCurrentThumb();
                            this.currentThumb = this.leftThumb;
                        }
                    }
                }
                scaleCurrentThumb();
                ImageOverlay cursorThumb = this.currentThumb;
                float y = cursorThumb.scale;
                // The cap is checked before the add, so a value just under 1 can step past it; for
                // example, 0.95 becomes 1.05.
                if (y >= 1.0f) {
                    y = 1.0f;
                } else {
                    y += 0.1f;
                }
                cursorThumb.scale = y;
                float a = calculateTouchPercent(x);
                // steps must be positive for a finite step size. Example: with steps 10, a touch
                // at 0.46 gives 4.6, which rounds half up to 5, so the thumb lands on 0.5.
                float f2 = 1.0f / this.steps;
                // Snap the position to the nearest step
                int intValue = new BigDecimal(a / f2).setScale(0, RoundingMode.HALF_UP).intValue();
                this.currentThumb.setPercent(intValue * f2);
                // Because touchDownX follows the finger, the direction test compares against the
                // previous move event, not the first press.
                this.touchDownX = x;
                this.currentThumb.setActive(true);
                if (this.rangeChangeListener != null) {
                    RangeSeekBarState[] rangeSeekBarState = getRangeSeekBarState();
                    this.rangeChangeListener.onValueChanged(rangeSeekBarState[0].value, true);
                }
                invalidate();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressedState(true);
                break;

            case 3:
                // Cancel deactivates and resets like release but skips restore and
                // onStartTracking, and it still reports the value with false.
                if (this.seekBarMode == 2) {
                    this.rightThumb.setActive(false);
                }
                if (this.currentThumb == this.leftThumb) {
                    resetCurrentThumb();
                } else if (this.currentThumb == this.rightThumb) {
                    resetCurrentThumb();
                }
                this.leftThumb.setActive(false);
                if (this.rangeChangeListener != null) {
                    RangeSeekBarState[] rangeSeekBarState2 = getRangeSeekBarState();
                    this.rangeChangeListener.onValueChanged(rangeSeekBarState2[0].value, false);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressedState(false);
                break;

            default:
                break;
        }
        return true;
    }
}
