/*
 * Implements a custom shutter view that draws a main shutter bitmap with decorative dot rows and
 * turns touches into taps, long presses and horizontal zoom drags. A touch down inside the shutter
 * posts a delayed long-press check to a TakePhotoHandler, which may set longPressed. Moves beyond
 * the touch slop switch to dragging, which moves the shutter and sends zoom steps. Release either
 * bounces the shutter back to the centre with a TakePhotoAnimatorListener, ends a long press, or
 * reports a click. Each listener is cast to CameraActionCallbacks to reach the CameraActivity,
 * whose shutter icon is swapped between pressed and normal images.
 */
package com.camera.function.main.ui.module;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;

import app.camera.ui.CameraActionCallbacks;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.cuji.cam.camera.R;

public class TakePhotoButton extends View {
    /**
     * Kept so setImageResource can look up the window manager again later.
     */
    public final Context context;

    public TakePhotoButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TakePhotoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public Paint paint;
    public Bitmap mainBitmap;
    public Bitmap zoomIncreaseBitmap;
    public Bitmap zoomDecreaseBitmap;
    public Bitmap circleSmallBitmap;
    public Bitmap circleBigBitmap;
    public float centerX;
    public float centerY;
    public float indicatorX;
    /**
     * Half the main bitmap's height. It sets centerY, the touch hit box, the drag range and the
     * dot spacing.
     */
    public float radius = 0.0F;
    /**
     * Half-width of the drag range around centerX, equal to three radii. A 200 px bitmap gives
     * radius 100 and offset 300, so the shutter can follow a finger within centerX ± 300.
     */
    public float offset;
    public float circleCenterY;
    public float circleSmallRadius;
    public float circleBigRadius;
    /**
     * Zoom increment most recently passed to onZoomChanged. It is positive when dragging right,
     * negative when dragging left, and 0 after release.
     */
    public float scaleStepValue = 0;
    public float downX;
    public float lastX;
    public int touchSlop;
    public Resources resources;

    public boolean scrolling = false;
    /**
     * Set by longPressHandler once the 300 ms check passes. Cleared on release or when a drag
     * starts.
     */
    public boolean longPressed;
    public long downTime;
    /**
     * Measured height of the view, taken from the main bitmap's height.
     */
    public int height;

    public boolean showIdleRing = true;

    public ValueAnimator bounceAnimator;
    public ValueAnimator scaleAnimator;
    public float currentScale = 1.0f;

    public final TakePhotoAnimatorListener bounceUpdateListener = new TakePhotoAnimatorListener(this, 0);
    public final TakePhotoAnimatorListener scaleUpdateListener = new TakePhotoAnimatorListener(this, 1);

    /**
     * Mode 0 handler. 300 ms after a touch down it compares the stored event's x with downX to
     * decide on a long press.
     */
    public final TakePhotoHandler longPressHandler = new TakePhotoHandler(this, 0);

    public final void init() {
        //设置画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        resources = getResources();
        // A height/width ratio above 1.9 selects the tall-screen shutter image. For example, 2220
        // / 1080 ≈ 2.06 picks the _s8 drawable.
        float screenRatio = (getResources().getDisplayMetrics().heightPixels * 1.0f)  / (getResources().getDisplayMetrics().widthPixels * 1.0f);
        if (screenRatio > 1.9) {
            mainBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo_s8);
        } else {
            mainBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo);
        }
        zoomIncreaseBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_zoom_increase);
        zoomDecreaseBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_zoom_decrease);
        radius = mainBitmap.getHeight() / 2f;
        height = (int) Math.ceil(mainBitmap.getHeight());
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Uses half the display width, not the measured view width, so the horizontal geometry
        // assumes the view spans the screen.
        centerX = display.getWidth() / 2f;
        centerY = radius;
        indicatorX = display.getWidth() / 2.0f;
        circleCenterY = radius;
        // The drag range and the zoom icon positions are derived from the radius, so they scale
        // with the chosen bitmap.
        offset = radius * 3;
        circleSmallBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo_circle_s);
        circleBigBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo_circle_b);
        circleSmallRadius = circleSmallBitmap.getWidth() / 2f;
        circleBigRadius = circleBigBitmap.getWidth() / 2f;
        Matrix matrix = new Matrix();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if(scrolling) {
            // While dragging, eight big dots are drawn on each side. Each dot is 2 radii wide with
            // a 1-radius gap: on the left, the dot for index i spans centerX-(2.5+3i)R to
            // centerX-(0.5+3i)R, and the right side mirrors it.
            for (int i=0; i<8; i++) {
                //左侧
                canvas.drawBitmap(circleBigBitmap, centerX - (2.5f + i * 3) * circleBigRadius, circleCenterY - circleBigRadius, paint);
                //右侧
                canvas.drawBitmap(circleBigBitmap, centerX + (0.5f + i * 3) * circleBigRadius, circleCenterY - circleBigRadius, paint);
            }
            // The zoom icons sit one radius beyond the drag range, so the shutter never covers
            // them.
            canvas.drawBitmap(zoomIncreaseBitmap, centerX + offset + radius, centerY - zoomIncreaseBitmap.getHeight() / 2, paint);
            canvas.drawBitmap(zoomDecreaseBitmap, centerX - offset - zoomDecreaseBitmap.getWidth() - radius, centerY - zoomDecreaseBitmap.getHeight() / 2, paint);
        } else {
            // When idle, four small dots are drawn on each side, starting just outside the main
            // shutter's radius.
            if (showIdleRing) {
                for (int i = 0; i < 4; i++) {
                    //左侧
                    canvas.drawBitmap(circleSmallBitmap, centerX - radius - (3 + i * 3) * circleSmallRadius, circleCenterY - circleSmallRadius, paint);
                    //右侧
                    canvas.drawBitmap(circleSmallBitmap, centerX + radius + (1 + i * 3) * circleSmallRadius, circleCenterY - circleSmallRadius, paint);
                }
            }
        }
        // Drawn last, at indicatorX rather than centerX, so the shutter sits on top of the dots
        // and follows the drag.
        canvas.drawBitmap(mainBitmap, indicatorX - radius , centerY - radius, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is fixed to the bitmap height whatever the parent asks for.
        setMeasuredDimension(widthMeasureSpec, height);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // While hidden or gone, every touch is refused.
        if(this.getVisibility() != View.VISIBLE){
            return false;
        }
        float x;
        float y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                y = event.getY();
                lastX = downX;
                //检查是否在中心区域
                if(y < centerY - radius || y > centerY + radius){
                    return false;
                }
                if(downX < indicatorX - radius || downX > indicatorX + radius){
                    return false;
                }
                //记录按下的时间
                downTime = System.currentTimeMillis();
                //按下时切换快门图标
                if(touchListener != null){
                    // touchListener is cast to CameraActionCallbacks. Any other OnFocusListener
                    // throws ClassCastException here.
                    CameraActivity activity = ((CameraActionCallbacks) touchListener).activity;
                    // The pressed icon depends on the mode: in video mode, the end icon while
                    // recording and the record icon otherwise; in photo mode, the photo icon. Each
                    // comes in a tall-screen variant.
                    if (activity.videoMode) {
                        if (activity.recording) {
                            if (CameraActivity.screenRatio > 1.9) {
                                activity.shutterButton.setImageResource(R.drawable.ic_record_end_pressed_s8);
                            } else {
                                activity.shutterButton.setImageResource(R.drawable.ic_record_end_pressed);
                            }
                        } else if (CameraActivity.screenRatio > 1.9) {
                            activity.shutterButton.setImageResource(R.drawable.ic_record_pressed_s8);
                        } else {
                            activity.shutterButton.setImageResource(R.drawable.ic_record_pressed);
                        }
                    } else if (CameraActivity.screenRatio > 1.9) {
                        activity.shutterButton.setImageResource(R.drawable.ic_take_photo_pressed_s8);
                    } else {
                        activity.shutterButton.setImageResource(R.drawable.ic_take_photo_pressed);
                    }
                }
                //开启长按检测
                Message msg = longPressHandler.obtainMessage();
                msg.what = 0;
                msg.obj = event;
                longPressHandler.sendMessageDelayed(msg, 300);
                //按下后继续执行移动的处理
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                // Once horizontal travel exceeds the system touch slop, the gesture becomes a drag
                // and stays one until release.
                if (scrolling || Math.abs(x - downX) > touchSlop) {
                    //结束长按
                    if(longPressed){
                        longPressed = false;
                        if(longClickListener != null){
                            ((CameraActionCallbacks) longClickListener).onRecordButtonRelease();
                        }
                    }
                    scrolling = true;
                    if (x >= centerX - offset && x <= centerX + offset) {
                        indicatorX = x;
                        if ((x - lastX) > 0) {
                            // Each 5 px of movement is one 0.01 step. Right moves round up: +12 px
                            // gives ceil(2.4) = 3, so 0.03. Left moves round to nearest: -12 px
                            // gives -2, so -0.02, and -2 px gives 0. With no movement the previous
                            // step is kept.
                            scaleStepValue = (float) Math.ceil((x - lastX) / 5.0) / 100;
                        } else if ((x - lastX) < 0) {
                            scaleStepValue = Math.round((x - lastX) / 5.0) / 100f;
                        }
                        if(scrollListener != null){
                            ((CameraActionCallbacks) scrollListener).onZoomChanged(scaleStepValue);
                        }
                    }
                }
                // Updated on every move, even outside the drag range, so the next step is measured
                // from the latest finger position.
                lastX =x;
                break;
            case MotionEvent.ACTION_UP:
                // A release within 300 ms removes the pending long-press check. After that, the
                // check has already run.
                if(System.currentTimeMillis() - downTime < 300){
                    //取消长按检测
                    longPressHandler.removeMessages(0);
                }
                //松开时恢复快门图标
                if(touchListener != null){
                    // Restores the non-pressed icon, chosen by the same mode and screen-ratio
                    // rules as on press.
                    CameraActivity activity = ((CameraActionCallbacks) touchListener).activity;
                    if (activity.videoMode) {
                        if (activity.recording) {
                            if (CameraActivity.screenRatio > 1.9) {
                                activity.shutterButton.setImageResource(R.drawable.ic_record_end_s8);
                            } else {
                                activity.shutterButton.setImageResource(R.drawable.ic_record_end);
                            }
                        } else if (CameraActivity.screenRatio > 1.9) {
                            activity.shutterButton.setImageResource(R.drawable.ic_record_s8);
                        } else {
                            activity.shutterButton.setImageResource(R.drawable.ic_record);
                        }
                    } else if (CameraActivity.screenRatio > 1.9) {
                        activity.shutterButton.setImageResource(R.drawable.ic_take_photo_s8);
                    } else {
                        activity.shutterButton.setImageResource(R.drawable.ic_take_photo);
                    }
                }
                // Ending a drag starts a 500 ms animation of indicatorX back to centerX, resets
                // the step, and shows the controls again unless the activity has them hidden. It
                // returns early, which skips the trailing zoom dispatch.
                if(scrolling) {
                    scrolling = false;
                    //回弹动画
                    bounceAnimator = ValueAnimator.ofFloat(indicatorX, centerX);
                    bounceAnimator.addUpdateListener(bounceUpdateListener);
                    bounceAnimator.setDuration(500);
                    bounceAnimator.start();
                    bounceAnimator.setInterpolator(new BounceInterpolator());
                    scaleStepValue = 0;
                    if(scrollListener != null){
                        CameraActivity activity = ((CameraActionCallbacks) scrollListener).activity;
                        if (!activity.controlsHidden) {
                            activity.controlsLayout.setVisibility(View.VISIBLE);
                            activity.optionsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }else if(longPressed){
                    longPressed = false;
                    if(longClickListener != null){
                        ((CameraActionCallbacks) longClickListener).onRecordButtonRelease();
                    }
                    return true;
                }else {
                    // This branch is reached only for a plain tap, with no drag and no long press,
                    // so the click callback runs in either case when a listener is set.
                    if(CameraApplication.zoomScrollEnabled) {
                        if (!scrolling) {
                            if (clickListener != null) {
                                ((CameraActionCallbacks) clickListener).onRecordButtonClick();
                            }
                        }
                    }else{
                        if(clickListener != null){
                            ((CameraActionCallbacks) clickListener).onRecordButtonClick();
                        }
                    }
                }
                break;
        }
        // While a drag is active, each down or move event ends by passing the current
        // scaleStepValue to onZoomChanged. This includes moves outside the drag range, which
        // repeat the last step.
        if(scrolling){
            // Only an x exactly on the right edge of the drag range forces a +0.01 step.
            if(event.getX() == centerX + offset){
                scaleStepValue = 0.01f;
            }
            if(event.getY() == centerX - offset){
                scaleStepValue = -0.01f;
            }
            if(scrollListener != null){
                ((CameraActionCallbacks) scrollListener).onZoomChanged(scaleStepValue);
            }
        }
        // Redraws after every handled down or move, so the shutter position and the dot style stay
        // current.
        invalidate();
        return true;
    }

    /**
     * Recomputes all geometry from the new bitmap and puts the shutter back at the centre. It only
     * invalidates, so a changed height takes effect at the next measure pass.
     */
    public void setImageResource(int resId){
        mainBitmap = BitmapFactory.decodeResource(resources, resId);
        radius = mainBitmap.getHeight() / 2f;
        height = (int) Math.ceil(mainBitmap.getHeight());
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        centerX = display.getWidth() / 2f;
        centerY = radius;
        indicatorX = display.getWidth() / 2.0f;
        circleCenterY = radius;
        offset = radius * 3;
        circleSmallRadius = circleSmallBitmap.getWidth() / 2f;
        circleBigRadius = circleBigBitmap.getWidth() / 2f;
        invalidate();
    }

    /**
     * Animates currentScale from its current value to the target over 500 ms. A running scale
     * animation is cancelled first, so the new one starts from the value last reached.
     */
    public void setScale(float scale){
        if(scaleAnimator != null){
            scaleAnimator.cancel();
        }
        scaleAnimator = ValueAnimator.ofFloat(currentScale, scale);
        scaleAnimator.addUpdateListener(scaleUpdateListener);
        scaleAnimator.setDuration(500);
        scaleAnimator.start();
    }

    /**
     * The listeners are stored with their own interface types but cast to CameraActionCallbacks
     * wherever they are used. The setters overload View's methods of the same name rather than
     * overriding them.
     */
    public OnFocusListener touchListener;
    public void setOnTouchListener(OnFocusListener listener){
        touchListener = listener;
    }

    public OnShutterListener clickListener;
    public void setOnClickListener(OnShutterListener listener){
        clickListener = listener;
    }

    public OnFlashListener longClickListener;
    public void setOnLongClickListener(OnFlashListener listener){
        longClickListener = listener;
    }

    public OnZoomListener scrollListener;
    public void setScrollListener(OnZoomListener listener){
        scrollListener = listener;
    }
}
