/*
 * Draws a draggable shutter icon and turns taps on it into photo or video actions. The bitmap is
 * drawn centred on centerX and centerY, starting flush with the left edge at mid-screen height. A
 * press inside the icon swaps in a pressed image, and movement beyond the touch slop drags the
 * centre. A release that was not a drag calls takePhoto or recordVideo on the listener's activity,
 * and setImageResource changes the base image, which also decides the pressed variant.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import app.singleton.MediaUtils;

import app.camera.ui.CameraActionCallbacks;
import app.camera.ui.OnFloatingCBClickListener;

import com.cuji.cam.camera.R;

public class FloatingCameraButton extends View {

    public final Context context;
    public Paint paint;
    public Bitmap bitmap;
    /**
     * Half the bitmap height is used for both half-width and half-height of the hit box and the
     * drag limits, so the icon is treated as square.
     */
    public float halfSize = 0;
    public float centerX, centerY;
    /**
     * Touch position at ACTION_DOWN in view coordinates, and drag distance is measured from here.
     */
    public float downX, downY;
    /**
     * Set once a move passes the slop, so the next ACTION_UP is taken as the end of a drag rather
     * than a tap.
     */
    public boolean isMove = false;
    public int touchSlop;
    public int screenWidth, screenHeight;
    public int imageResId;
    public OnFloatingCBClickListener onFloatingCBClickListener;

    public FloatingCameraButton(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public FloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public FloatingCameraButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    public final void initialize() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Pixel distance a pointer may wander before the gesture counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        imageResId = R.drawable.ic_floating_take_photo;
        bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
        // Integer division happens before widening to float, so a 101 px tall bitmap gives 50, not
        // 50.5.
        halfSize = bitmap.getHeight() / 2;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Full display size in pixels, used to bound the drag range in onTouchEvent.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        centerX = halfSize;
        centerY = screenHeight / 2;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.RED);
        // Recomputed on every draw because the pressed swap or setImageResource may have replaced
        // the bitmap.
        halfSize = bitmap.getHeight() / 2;
        canvas.drawBitmap(bitmap, centerX - halfSize, centerY - halfSize, paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A hidden button declines touches so they pass on to other views.
        if (getVisibility() != VISIBLE) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下时坐标
                downX = event.getX();
                downY = event.getY();
                //判断是否在 bitmap 内
                if (downY < centerY - halfSize || downY > centerY + halfSize || downX < centerX - halfSize || downX > centerX + halfSize) {
                    // Returning false declines the gesture, so the later MOVE and UP events for it
                    // do not reach this view.
                    return false;
                }
                bitmap = BitmapFactory.decodeResource(getResources(), getPressedRes());
                break;
            case MotionEvent.ACTION_UP:

                if (isMove) {
                    isMove = false;
                } else {
                    // The listener must be a CameraActionCallbacks and must be set before a tap.
                    // retryCount 0 takes a photo, and any other value records video.
                    if (MediaUtils.retryCount == 0) {
                        ((CameraActionCallbacks) onFloatingCBClickListener).activity.takePhoto();
                    } else {
                        ((CameraActionCallbacks) onFloatingCBClickListener).activity.recordVideo();
                    }
                }

                bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // MOVE breaks out to the drag code below, and so does DOWN once the press lands
                // inside the icon.
                break;
            case MotionEvent.ACTION_CANCEL:
                isMove = false;
                bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
                invalidate();
                return true;
            default:
                invalidate();
                return true;
        }

        //移动时大于最小拖动距离，否则不算移动。
        float moveX = event.getX();
        float moveY = event.getY();
        if (Math.abs(moveX - downX) > touchSlop || Math.abs(moveY - downY) > touchSlop) {
            isMove = true;
            // Each axis follows the finger only while the centre stays more than halfSize inside
            // the screen. With halfSize 50 and width 1080, x must be between 50 and 1030, and
            // outside that range the last value is kept.
            if (moveX > halfSize && moveX < screenWidth - halfSize) {
                centerX = moveX;
            }
            if (moveY > halfSize && moveY < screenHeight - halfSize) {
                centerY = moveY;
            }
        }
        invalidate();
        return true;
    }

    /**
     * Maps each known base image to its pressed version, and any other resource falls back to
     * ic_take_photo_pressed.
     */
    public int getPressedRes() {
        if (imageResId == R.drawable.ic_floating_take_photo) {
            return R.drawable.ic_floating_take_photo_pressed;
        } else if (imageResId == R.drawable.ic_record) {
            return R.drawable.ic_record_pressed;
        } else if (imageResId == R.drawable.ic_record_end) {
            return R.drawable.ic_record_end_pressed;
        }
        return R.drawable.ic_take_photo_pressed;
    }

    public void setOnFloatingCBClickListener(OnFloatingCBClickListener floatingCBClickListener) {
        this.onFloatingCBClickListener = floatingCBClickListener;
    }

    public void setImageResource(int resourceId) {
        imageResId = resourceId;
        // Decodes the new bitmap immediately, so the next draw uses it.
        bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
        invalidate();
    }
}
