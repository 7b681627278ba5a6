/*
 * Drives the record button's hold-to-record animation by re-posting itself every delayMillis while
 * running is true. Each tick reads the press start time from the holder's delegate, cast to
 * RecordButton, and derives a sweep fraction from the elapsed time. It moves the button from state
 * 0 to 1, recolours its paints and sets the sweep angle. During the first tenth of the sweep it
 * also grows the stroke, radii and arc bounds. Past a full sweep it resets the button, and it
 * redraws while the sweep is still under way.
 */
package com.camera.function.main.ui.module;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.TypeDispatcher;

/**
 * Draws the recording progress once the button has been held for 500 ms.
 */
public final class RecordProgressHandler extends Handler {
    public RecordProgressHandler(Looper looper) {
        super(looper);
    }

    /**
     * Interval between ticks; each tick passes it to sendEmptyMessageDelayed when it schedules the
     * next one.
     */
    public long delayMillis;
    public TypeDispatcher recordButtonHolder;
    /**
     * While true, every tick schedules the next one. Clearing it lets the tick already queued run
     * once more and then stops the loop.
     */
    public boolean running;

    @Override
    public final void handleMessage(Message msg) {
        long pressTimeDiff;
        float sweepFraction;
        if (recordButtonHolder != null) {
            recordButtonHolder.getClass();
            pressTimeDiff = System.currentTimeMillis() - ((RecordButton) recordButtonHolder.delegate).pressStartTime;
            // The sweep starts 500 ms after the press and fills over 10 s. Held 1500 ms: (1500 -
            // 500) / 10000 = 0.1, giving a 36 degree arc. Held 10500 ms: the fraction is 1.0, a
            // full circle.
            sweepFraction = (pressTimeDiff - 500L) / 10000.0F;
            if (pressTimeDiff >= 500L) {
                RecordButton recordButton;
                // Locking on the delegate means only an idle state 0 is promoted to 1. Any other
                // state is left as it is.
                synchronized (recordButtonHolder.delegate) {
                    recordButton = (RecordButton) recordButtonHolder.delegate;
                    if (recordButton.state == 0) {
                        recordButton.state = 1;
                    }
                }
                // When the button is not recordable, nothing is drawn or reset, but the loop keeps
                // ticking.
                if (recordButton.recordable) {
                    recordButton.fillPaint.setColor(recordButton.appColor);
                    recordButton = ((RecordButton) recordButtonHolder.delegate);
                    recordButton.ringPaint.setColor(recordButton.whiteColor);
                    recordButton = ((RecordButton) recordButtonHolder.delegate);
                    recordButton.sweepAngle = 360.0F * sweepFraction;
                    if (sweepFraction <= 1.0F) {
                        // Growth happens over the first tenth of the sweep, 500 to 1500 ms. s
                        // rescales that to 0..1, so a fraction of 0.05 gives s = 0.5: half the
                        // ring gap and half the shadow width are added.
                        if (sweepFraction <= 0.1F) {
                            float s = sweepFraction / 0.1F;
                            float offset = recordButton.ringGap * s;
                            float strokeWidth = recordButton.strokeWidth + recordButton.shadowWidth * s;
                            recordButton.progressPaint.setStrokeWidth(strokeWidth);
                            ((RecordButton) recordButtonHolder.delegate).ringPaint.setStrokeWidth(strokeWidth);
                            recordButton = (RecordButton) recordButtonHolder.delegate;
                            float radius = recordButton.arcRadius + offset;
                            // The inner and outer ring radii sit half a stroke on either side of
                            // the enlarged arc radius, so they track the growing stroke.
                            recordButton.innerRingRadius = radius - strokeWidth / 2.0F;
                            recordButton.outerRingRadius = radius + strokeWidth / 2.0F;
                            recordButton = (RecordButton) recordButtonHolder.delegate;
                            // A square around the centre whose half-side is the arc radius plus
                            // the current offset, so the arc grows outward with the ring.
                            recordButton.arcBounds = new RectF(recordButton.centerX - recordButton.arcRadius - offset, ((RecordButton) recordButtonHolder.delegate).centerY - ((RecordButton) recordButtonHolder.delegate).arcRadius - offset, ((RecordButton) recordButtonHolder.delegate).centerX + ((RecordButton) recordButtonHolder.delegate).arcRadius + offset, ((RecordButton) recordButtonHolder.delegate).centerY + ((RecordButton) recordButtonHolder.delegate).arcRadius + offset);
                            recordButton = (RecordButton) recordButtonHolder.delegate;
                            recordButton.pressRadius = (int) (recordButton.arcRadius + offset);
                            ((RecordButton) recordButtonHolder.delegate).currentRadius = ((RecordButton) recordButtonHolder.delegate).maxRadius * s;
                        }
                        ((RecordButton) recordButtonHolder.delegate).invalidate();
                    } else {
                        // Once the fraction passes 1, which is held for more than 10.5 s, the
                        // button is reset instead of redrawn.
                        recordButton.resetState();
                    }
                }
            }
        }
        // Re-posting here keeps the loop going even when the holder is null or the press is
        // younger than 500 ms.
        if (running) {
            sendEmptyMessageDelayed(0, delayMillis);
        }
    }
}
