/*
 * Draws camera focus feedback as stroked rings on an overlay canvas. drawFocusAnimation animates a
 * ring at the canvas centre for 700 ms after focusActive is set with focusStartTime.
 * drawFocusPoint takes the ring's colour and position from the activity's focus manager and, after
 * a successful focus, schedules hideRunnable on handler. Both share ringPaint, switching it to
 * STROKE for the circle and back to FILL after, and clip the canvas around each ring.
 */
package app.camera.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;

import app.camera.focus.CameraFocusManager;
import app.camera.preview.CameraController;
import app.singleton.MediaUtils;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

@SuppressWarnings("deprecation")
public final class FocusRingDrawer {
    public final Paint ringPaint;
    public final RectF ringRect = new RectF();
    public final CameraActivity activity;
    /**
     * Built without a looper argument, so it posts to the looper of the thread that creates this
     * object.
     */
    public final Handler handler = new Handler();
    public final FocusHideTask hideRunnable = new FocusHideTask(this, 2);
    public final Bitmap smileBitmap;
    public Rect smileRect;
    public final Bitmap faceRectBitmap;
    public final SharedPreferences prefs;

    public long focusDuration;
    public long lastFocusTime;

    public boolean focusActive;
    public long focusStartTime;

    public FocusRingDrawer(final CameraActivity activity) {
        this.smileRect = new Rect();
        this.focusDuration = 10000L;
        this.lastFocusTime = 0;
        this.activity = activity;
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.smileBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_smile);
        this.faceRectBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.face_detection_rect);
        // Sized to the face-rectangle bitmap, replacing the empty Rect set above.
        this.smileRect = new Rect(0, 0, faceRectBitmap.getWidth(), faceRectBitmap.getHeight());
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_focus_take_pic);
    }

    /**
     * Draws nothing while capturing or recording, when there is no camera controller, or when
     * focusActive is off. After 700 ms focusActive is cleared, so the animation ends by itself on
     * a later frame.
     */
    public final void drawFocusAnimation(final Canvas canvas) {
        if (!activity.isCapturing && !activity.isRecording()) {
            final CameraController controller = activity.focusManager.cameraManager;
            final float scale = activity.getResources().getDisplayMetrics().density;

            if (controller != null) {
                if (!focusActive) return;

                long elapsed = System.currentTimeMillis() - focusStartTime;
                if (elapsed > 700) {
                    focusActive = false;
                    return;
                }

                float centerX = canvas.getWidth() / 2f;
                float centerY = canvas.getHeight() / 2f;

                // t runs 0 to 1 over the first 500 ms and progress 0 to 2. At density 2 the radius
                // starts at 90.5 px, is 80.5 px at 250 ms and 70.5 px at 500 ms, then holds until
                // 700 ms.
                float t = elapsed / 500f;
                if (t > 1) t = 1;
                final float progress = t * 2f;
                final float radius = progress * (scale * 40f + 0.5f) + (1 - progress) * (scale * 45f + 0.5f);

                if (elapsed <= 500) {
                    ringPaint.setColor(activity.getResources().getColor(R.color.color_focus_success));
                } else {
                    ringPaint.setColor(activity.getResources().getColor(R.color.color_focus_success));
                }

                ringPaint.setStrokeWidth(2);
                ringPaint.setStyle(Paint.Style.STROKE);

                canvas.save();
                // The clip is the ring's box plus 10 px, so the stroke cannot reach the rest of
                // the overlay; restore removes it.
                canvas.clipRect(centerX - radius - 10, centerY - radius - 10, centerX + radius + 10, centerY + radius + 10);
                canvas.drawCircle(centerX, centerY, radius, ringPaint);
                canvas.restore();

                ringPaint.setStyle(Paint.Style.FILL);
            }
        }
    }

    /**
     * Draws only for focus states 0, 1 and 2 and only once the manager has a start time; a
     * focusStartTime of -1 gives elapsed -1 and no ring.
     */
    public final void drawFocusPoint(Canvas canvas) {
        final CameraActivity act = activity;

        // While the hint is visible each draw cancels the pending hide first, so in state 1 the
        // 1100 ms delay counts from the latest frame.
        if (act.focusHintView != null && act.focusHintView.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(hideRunnable);
        }

        final CameraFocusManager fm = act.focusManager;
        final long elapsed;

        if (fm.focusStartTime != -1) {
            elapsed = System.currentTimeMillis() - fm.focusStartTime;
        } else {
            elapsed = -1;
        }

        // Ratio "4" (default "2") shifts a touched ring 30 dp right; any other ratio shifts it 30
        // dp up.
        final boolean square = PreferenceManager.getDefaultSharedPreferences(act)
                .getString("preference_ratio", "2").equals("4");
        final int state = fm.focusState;

        if (state == 0 || state == 1 || state == 2) {

            if (elapsed > 0) {
                final float radius = MediaUtils.dpToPx(40);
                final boolean success = fm.focusState == 1;
                final Paint paint = ringPaint;

                // Success colour for state 1, failure colour for state 2, white for state 0.
                if (success) {
                    paint.setColor(act.getResources().getColor(R.color.color_focus_success));
                } else if (fm.focusState == 2) {
                    paint.setColor(act.getResources().getColor(R.color.color_focus_failed));
                } else {
                    paint.setColor(Color.WHITE);
                }

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);

                final int cx, cy;

                if (fm.focusAreaSet) {
                    Pair<Integer, Integer> pos = new Pair(fm.focusX, fm.focusY);
                    if (square) {
                        cx = pos.first + MediaUtils.dpToPx(30);
                        cy = pos.second;
                    } else {
                        cx = pos.first;
                        cy = pos.second - MediaUtils.dpToPx(30);
                    }
                } else {
                    cx = canvas.getWidth() / 2;
                    cy = canvas.getHeight() / 2;
                }

                canvas.save();
                canvas.clipRect(cx - radius - 10, cy - radius - 10, cx + radius + 10, cy + radius + 10);
                canvas.drawCircle(cx, cy, radius, paint);
                canvas.restore();

                paint.setStyle(Paint.Style.FILL);

                if (fm.focusState == 1) {
                    handler.postDelayed(hideRunnable, 1100);
                }
            }
        }
    }
}
