/*
 * Shows an image, makes the blurred bitmaps a TiltShift effect draws from, and turns touches into
 * moves, rotations and resizes of the focus region. setOriginBitmap stores the picture and starts
 * a background thread running blurRunnable. That thread makes a half-size copy, tries to blur it,
 * and posts message 0 so the handler builds the TiltShift in mode 2. setBlurRadius later re-blurs
 * the same half-size copy and posts message 1 to pass the new pair to the existing TiltShift. The
 * setters, the runnable and the handler all lock this view, so the bitmap fields change under one
 * monitor.
 */
package com.bramerel.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.lhh.apst.library.R$id;

import ui.util.DimensionUtil;
import app.tilt.shift.CircleShiftGesture;
import app.tilt.shift.LinearShiftGesture;
import app.tilt.shift.TiltShift;

public class BlurImageView  extends AppCompatImageView implements View.OnTouchListener {
    /**
     * Blurred half-size image, or a plain copy of it when blurring yields null; always passed to
     * TiltShift together with blurredCopy.
     */
    public Bitmap blurredBitmap;
    public TiltShift tiltShift;
    /**
     * Separate mutable copy made with copy(config, true) whenever blurredBitmap is replaced, so
     * TiltShift receives two distinct bitmaps.
     */
    public Bitmap blurredCopy;
    public Bitmap originBitmap;
    /**
     * Half-size version of originBitmap, built lazily by blurRunnable and reset to null by
     * setOriginBitmap, so each new picture is rescaled once and every later blur starts from it.
     */
    public Bitmap scaledBitmap;
    /**
     * Radius used by the first background blur; setBlurRadius overwrites it.
     */
    public int blurRadius = 5;

    /**
     * Built with no Looper, so it runs messages on the looper of the thread that creates the view.
     * Message 0 creates the TiltShift once the first blur is ready. Message 1 swaps new bitmaps
     * into an existing one and is ignored while tiltShift is null.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;

            // Same monitor as the synchronized setters and blurRunnable, so the bitmap fields read
            // here can't be replaced halfway through.
            synchronized (BlurImageView.this) {
            try {
                if (what == 0) {
                    BlurImageView.this.tiltShift = new TiltShift(BlurImageView.this.activity, BlurImageView.this.blurredBitmap, BlurImageView.this.blurredCopy);
                    // Ends in mode 2, which getTiltShiftBitmap and onTouch treat as the
                    // round/circle mode, so the effect starts in circle mode.
                    BlurImageView.this.tiltShift.setMode(0);
                    if (BlurImageView.this.tiltShift != null) {
                        BlurImageView.this.tiltShift.setMode(2);
                    }
                } else if (what == 1 && BlurImageView.this.tiltShift != null) {
                    BlurImageView.this.tiltShift.setBitmaps(BlurImageView.this.blurredBitmap, BlurImageView.this.blurredCopy);
                    // Re-applies the current mode after the swap, keeping the user's linear or
                    // circle choice.
                    BlurImageView.this.tiltShift.setMode(BlurImageView.this.tiltShift.mode);
                }
            } catch (OutOfMemoryError throwable) {
            }
            }

        }
    };

    /**
     * Runs on blurThread. When originBitmap is null or recycled it does nothing, posts no message,
     * and tiltShift stays as it was.
     */
    public Runnable blurRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (BlurImageView.this) {
            if (BlurImageView.this.originBitmap != null && !BlurImageView.this.originBitmap.isRecycled()) {
                // Built once per picture, because setOriginBitmap clears it. The 0.5 scale halves
                // each side with filtering on, e.g. 1200x900 becomes 600x450.
                if (BlurImageView.this.scaledBitmap == null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.5f,0.5f);
                    BlurImageView.this.scaledBitmap = Bitmap.createBitmap(BlurImageView.this.originBitmap,0,0,BlurImageView.this.originBitmap.getWidth(),BlurImageView.this.originBitmap.getHeight(),matrix,true);
                }
                try {
                    // R$id.q gets the context, the half-size bitmap and blurRadius; any exception
                    // it throws is swallowed.
                    BlurImageView.this.blurredBitmap = R$id.q(BlurImageView.this.getContext(), BlurImageView.this.scaledBitmap, BlurImageView.this.blurRadius);
                } catch (Exception throwable) {
                }

                // With a result, only the second copy is made. With null, both fields become
                // unblurred copies of scaledBitmap, so TiltShift still gets two images.
                if (BlurImageView.this.blurredBitmap != null) {
                    BlurImageView.this.blurredCopy = BlurImageView.this.blurredBitmap.copy(BlurImageView.this.blurredBitmap.getConfig(),true);
                } else {
                    BlurImageView.this.blurredBitmap = BlurImageView.this.scaledBitmap.copy(BlurImageView.this.scaledBitmap.getConfig(),true);
                    BlurImageView.this.blurredCopy = BlurImageView.this.scaledBitmap.copy(BlurImageView.this.scaledBitmap.getConfig(),true);
                }
                // Posted only after both fields are set. The handler takes the same monitor, so it
                // runs only after this block releases the lock.
                BlurImageView.this.handler.sendEmptyMessage(0);
            }
            }
        }
    };
    /**
     * A new thread for each setOriginBitmap call. Earlier ones are not stopped, but the shared
     * lock makes their bodies run one after another.
     */
    public Thread blurThread;
    /**
     * Must be a BlurActivity.BlurTouchListener, because onTouch casts it to that type to reach
     * circleBlurLayout.
     */
    public TiltShiftTouchListener touchListener;
    /**
     * Passed to the TiltShift constructor, so set it with setActivity before the first blur
     * finishes.
     */
    public BlurActivity activity;

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears scaledBitmap so the next blur rescales the new picture, shows the original at once,
     * installs this view as its own touch listener, and starts a fresh background blur. The new
     * thread waits on this method's lock until the call returns. A null or recycled bitmap is not
     * displayed, and the thread then does nothing.
     */
    public synchronized void setOriginBitmap(Bitmap bitmap) {
        this.originBitmap = bitmap;
        this.scaledBitmap = null;
        if (this.originBitmap != null && !this.originBitmap.isRecycled()) {
            this.setImageBitmap(this.originBitmap);
        }

        this.setOnTouchListener(this);
        this.blurThread = new Thread(this.blurRunnable);
        this.blurThread.start();
    }

    /**
     * Exceptions thrown while drawing, such as drawing a recycled bitmap, are swallowed, so that
     * frame is skipped instead of crashing.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception throwable) {
        }

    }

    /**
     * Returns a snapshot of what the view currently draws, not originBitmap: a new ARGB_4444
     * bitmap the size of the view. The view must be laid out first, because createBitmap rejects a
     * zero width or height.
     */
    public Bitmap getOriginBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_4444);
        this.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Crops the middle of the active mode's output to the size of tiltShift.bounds. Example: a
     * 1080x1440 output with 1080x1080 bounds gives x = 0 and y = (1440 - 1080) / 2 = 180. Returns
     * null for modes other than 1 and 2, for a missing or recycled output, and on any exception,
     * e.g. while tiltShift has not been created yet.
     */
    public Bitmap getTiltShiftBitmap() {
        Bitmap result = null;

        try {
            result = null;
            Bitmap shiftBitmap;
            TiltShift shift = this.tiltShift;
            int mode = shift.mode;
            if (mode == 1) {
                shiftBitmap = shift.linearShiftView.getLinearShiftBitmap();
            } else if (mode == 2) {
                shiftBitmap = shift.roundShiftView.getRoundShiftBitmap();
            } else {
                shiftBitmap = null;
            }

            RectF bounds = this.tiltShift.bounds;
            final int width = (int)bounds.width();
            final int height = (int)bounds.height();
            if (shiftBitmap != null && !shiftBitmap.isRecycled()) {
                result = Bitmap.createBitmap(shiftBitmap, (shiftBitmap.getWidth() - width) / 2, (shiftBitmap.getHeight() - height) / 2, width, height);
                return result;
            } else {
                return null;
            }
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Passes the width spec for both dimensions, so the height is measured under the same
     * constraint as the width.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

        public void setTiltShiftImageViewTouchListener(TiltShiftTouchListener listener) {
        this.touchListener = listener;
        }

        /**
         * DOWN hides and UP shows the activity's circleBlurLayout. The event then goes to the
         * gesture for the current mode: 1 is linear, 2 is circle, and any other mode only toggles
         * the layout.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event)
{
    // 处理触摸事件
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
        // 用户按下手指，隐藏 circleBlurLayout
        if (touchListener != null) {
            TiltShiftTouchListener listener = touchListener;
            // 隐藏 circleBlurLayout
            BlurActivity.BlurTouchListener blurListener = (BlurActivity.BlurTouchListener) listener;
            if (blurListener.blurActivity.circleBlurLayout != null && blurListener.blurActivity.circleBlurLayout.getVisibility() == View.VISIBLE) {
                blurListener.blurActivity.circleBlurLayout.setVisibility(View.GONE);
            }
        }
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
        // 用户松开手指，显示 circleBlurLayout
        if (touchListener != null) {
            TiltShiftTouchListener listener = touchListener;
            // 显示 circleBlurLayout
            BlurActivity.BlurTouchListener blurListener = (BlurActivity.BlurTouchListener) listener;
            if (blurListener.blurActivity.circleBlurLayout != null && blurListener.blurActivity.circleBlurLayout.getVisibility() == View.GONE) {
                blurListener.blurActivity.circleBlurLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    if (this.tiltShift != null) {
        int mode = this.tiltShift.mode;
        if (mode == 1) { // 线性模糊模式
            // 根据触摸事件获取触摸点坐标
            LinearShiftGesture linearShift = this.tiltShift.linearGesture;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    linearShift.lastPoint.x = event.getX(); // 获取触摸点的x坐标
                    linearShift.lastPoint.y = event.getY(); // 获取触摸点的y坐标
                    linearShift.firstStart.x = event.getX(0); // 多点触摸，获取第一个触摸点的x坐标
                    linearShift.firstStart.y = event.getY(0); // 多点触摸，获取第一个触摸点的y坐标
                    if (event.getPointerCount() >= 2) { // 多点触摸
                        linearShift.secondStart.x = event.getX(1); // 多点触摸，获取第二个触摸点的x坐标
                        linearShift.secondStart.y = event.getY(1); // 多点触摸，获取第二个触摸点的y坐标
                    }
                    // A one-finger press clears moved and starts the 300 ms timer that the MOVE
                    // branch checks.
                    if (event.getPointerCount() == 1) {
                        linearShift.moved = false; // 初始状态，未移动或缩放
                        linearShift.downTime = System.currentTimeMillis(); // 记录按下时间
                    }
                    break;
                // A second finger resets both start points and the spacing baseline that
                // two-finger MOVEs divide by.
                case MotionEvent.ACTION_POINTER_DOWN:
                    // 处理多点触摸的情况
                    linearShift.firstStart.x = event.getX(0);
                    linearShift.firstStart.y = event.getY(0);
                    if (event.getPointerCount() >= 2) {
                        linearShift.secondStart.x = event.getX(1);
                        linearShift.secondStart.y = event.getY(1);

                        linearShift.pointerSpacing = R$id.m(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // (-1, -1) is the marker left by ACTION_POINTER_UP. The first move after it
                    // only re-seeds lastPoint, so the center doesn't jump from the lifted finger's
                    // old position.
                    if (linearShift.lastPoint.x == -1.0F && linearShift.lastPoint.y == -1.0F) {//初始值
                        linearShift.lastPoint.x = event.getX(); // 获取触摸点的x坐标
                        linearShift.lastPoint.y = event.getY(); // 获取触摸点的y坐标
                    } else if (event.getPointerCount() == 1) {
                        linearShift.movePoint.x = event.getX(); // 获取触摸点的x坐标
                        linearShift.movePoint.y = event.getY(); // 获取触摸点的y坐标

                        // A move counts when both x and y changed, or once more than 300 ms have
                        // passed since the press. A purely horizontal drag in the first 300 ms (dy
                        // = 0) is ignored. Because lastPoint isn't advanced then, its distance is
                        // applied later in one step.
                        if ((Math.abs(linearShift.movePoint.x - linearShift.lastPoint.x) > 1e-8
                                && Math.abs(linearShift.movePoint.y - linearShift.lastPoint.y) > 1e-8)
                                || (System.currentTimeMillis() - linearShift.downTime) > 300L) {
                            if (!linearShift.moved) {
                                // 初始为 false，变成true
                                linearShift.moved = true;
                                linearShift.indicatorView.startAnimation(linearShift.showAnimation);
                                linearShift.animationState = 2;
                            }

                            // Shifts the center by the finger's delta, e.g. lastPoint (100, 100)
                            // to movePoint (110, 95) moves it by (10, -5). lastPoint then advances
                            // so the next delta is incremental.
                            linearShift.center.x = linearShift.center.x + (linearShift.movePoint.x - linearShift.lastPoint.x);
                            linearShift.center.y = linearShift.center.y + (linearShift.movePoint.y - linearShift.lastPoint.y);
                            linearShift.lastPoint.x = linearShift.movePoint.x;
                            linearShift.lastPoint.y = linearShift.movePoint.y;
                            linearShift.update(0);
                        }
                    } else if (event.getPointerCount() == 2) {
                        linearShift.moved = true; // 多点触摸起验证作用，多点触摸直接为true
                        // 记录移动点的位置
                        linearShift.firstCurrent.x = event.getX(0);
                        linearShift.firstCurrent.y = event.getY(0);
                        linearShift.secondCurrent.x = event.getX(1);
                        linearShift.secondCurrent.y = event.getY(1);
                        // acos(-1) is π, so this is 180/π for converting radians to degrees.
                        double degreesPerRadian = 180.0D / Math.acos(-1.0D);
                        double startDx = linearShift.secondStart.x - linearShift.firstStart.x;
                        double startDy = linearShift.secondStart.y - linearShift.firstStart.y;
                        double currentDx = linearShift.secondCurrent.x - linearShift.firstCurrent.x;
                        double currentDy = linearShift.secondCurrent.y - linearShift.firstCurrent.y;
                        double startLength = Math.sqrt(startDx * startDx + startDy * startDy);
                        double currentLength = Math.sqrt(currentDx * currentDx + currentDy * currentDy);
                        // Cosine of the angle between the finger-to-finger vector at the start and
                        // now. It is clamped to [0, 1] below, so one step turns by at most 90
                        // degrees.
                        double cosine = (startDx * currentDx + startDy * currentDy) / startLength / currentLength;
                        float rotation = (float)(Math.acos(Math.max(Math.min(cosine, 1.0D), 0.0D)) * degreesPerRadian);
                        // The sign of the 2D cross product sets the direction. Example: start
                        // (100, 0) and current (0, 100) give cosine 0, so 90 degrees; the cross
                        // product is 100*100 - 0*0 > 0, so the turn is +90.
                        if (startDx * currentDy - currentDx * startDy < 0.0D) {
                            rotation = -rotation;
                        }
                        linearShift.angle = linearShift.angle + rotation;

                        // Brings angle into [0, 360] by subtracting 360 while it is above 360,
                        // then adding 360 while it is below 0, e.g. 370 becomes 10 and -30 becomes
                        // 330.
                        while(true) {
                            if (!(linearShift.angle > 360.0F)) {
                                while(linearShift.angle < 0.0F) {
                                    linearShift.angle += 360.0F;
                                }

                                double spacing = R$id.m(event);
                                // Size scales with the change in finger spacing, never below 40.
                                // Example: size 200 with spacing going from 200 to 300 becomes
                                // 300.
                                double multi = spacing / linearShift.pointerSpacing;
                                linearShift.size = (float)((double)linearShift.size * multi);
                                linearShift.size = Math.max(linearShift.size, 40.0F);

                                linearShift.update(0);
                                // The current spacing and points become the new baseline, so each
                                // MOVE applies only the change since the previous one.
                                linearShift.pointerSpacing = spacing;
                                linearShift.firstStart.x = linearShift.firstCurrent.x;
                                linearShift.firstStart.y = linearShift.firstCurrent.y;
                                linearShift.secondStart.x = linearShift.secondCurrent.x;
                                linearShift.secondStart.y = linearShift.secondCurrent.y;
                                break;
                            }

                            linearShift.angle -= 360.0F;
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Marks lastPoint unset so the next one-finger MOVE re-seeds it.
                    linearShift.lastPoint.x = -1.0F;
                    linearShift.lastPoint.y = -1.0F;
                    break;
                case MotionEvent.ACTION_UP:
                    // A press with no counted move is a tap: the center jumps to the lift point
                    // and the indicator is shown (state 1). After a drag or pinch the indicator
                    // hides (state 3), and update(1) runs instead of update(0).
                    if (event.getPointerCount() == 1) {
                        if (!linearShift.moved) {
                            linearShift.center.x = event.getX();
                            linearShift.center.y = event.getY();
                            linearShift.indicatorView.startAnimation(linearShift.showAnimation);
                            linearShift.animationState = 1;
                        } else {
                            linearShift.indicatorView.startAnimation(linearShift.hideAnimation);
                            linearShift.animationState = 3;
                            linearShift.update(1);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (mode == 2) { // 圆形模糊模式
            // Same flow as the linear branch without rotation: one finger moves the center and two
            // fingers scale the radius.
            CircleShiftGesture circleShift = this.tiltShift.circleGesture;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录按下点的位置
                    CircleShiftGesture downGesture = this.tiltShift.circleGesture;
                    downGesture.lastPoint.x = event.getX(0);
                    downGesture.lastPoint.y = event.getY(0);
                    if (event.getPointerCount() == 1) {
                        circleShift.moved = false;
                        circleShift.downTime = System.currentTimeMillis();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Only the second finger sets the spacing baseline; a third finger leaves it
                    // unchanged.
                    if (event.getPointerCount() == 2) {
                        circleShift.pointerSpacing = R$id.m(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (circleShift.lastPoint.x == -1.0F && circleShift.lastPoint.y == -1.0F) {
                        // 初始状态，将当前触摸点位置作为初始位置
                        circleShift.lastPoint.x = event.getX();
                        circleShift.lastPoint.y = event.getY();
                    } else if (event.getPointerCount() == 1) {
                        // 单点滑动，用于移动模糊区域位置
                        circleShift.movePoint.x = event.getX();
                        circleShift.movePoint.y = event.getY();
                        // Same rule as the linear gesture: both axes changed, or more than 300 ms
                        // since the press.
                        if ((Math.abs(circleShift.movePoint.x - circleShift.lastPoint.x) > 1.0E-8D
                                && Math.abs(circleShift.movePoint.y - circleShift.lastPoint.y) > 1.0E-8D)
                                || (System.currentTimeMillis() - circleShift.downTime) > 300L) {
                            // 移动模糊区域位置
                            if (!circleShift.moved) {
                                circleShift.moved = true;
                                circleShift.indicatorView.startAnimation(circleShift.showAnimation);
                                circleShift.animationState = 2;
                            }
                            circleShift.center.x += circleShift.movePoint.x - circleShift.lastPoint.x;
                            circleShift.center.y += circleShift.movePoint.y - circleShift.lastPoint.y;
                            circleShift.lastPoint.x = circleShift.movePoint.x;
                            circleShift.lastPoint.y = circleShift.movePoint.y;
                            circleShift.update(0);
                        }
                    } else if (event.getPointerCount() == 2) {
                        // 双指滑动，用于改变模糊区域大小
                        circleShift.moved = true;
                        double spacing = R$id.m(event);
                        // Radius scales by the spacing ratio, never below 40, e.g. radius 100 with
                        // spacing going from 150 to 300 becomes 200. The new spacing is then the
                        // baseline for the next MOVE.
                        double scale = spacing / circleShift.pointerSpacing;
                        circleShift.radius = (float)((double)circleShift.radius * scale);
                        circleShift.radius = Math.max(circleShift.radius, 40.0F);
                        circleShift.update(0);
                        circleShift.pointerSpacing = spacing;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    circleShift.lastPoint.x = -1.0F;
                    circleShift.lastPoint.y = -1.0F;
                    break;
                case MotionEvent.ACTION_UP:
                    if (event.getPointerCount() == 1) {
                        // Tap versus drag, handled as in the linear branch.
                        if (!circleShift.moved) {
                            circleShift.center.x = event.getX();
                            circleShift.center.y = event.getY();
                            circleShift.indicatorView.startAnimation(circleShift.showAnimation);
                            circleShift.animationState = 1;
                        } else {
                            circleShift.indicatorView.startAnimation(circleShift.hideAnimation);
                            circleShift.animationState = 3;
                            circleShift.update(1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    // Returning true consumes every event, so this view keeps receiving the rest of each gesture.
    return true;
}

    public void setActivity(BlurActivity activity) {
        this.activity = activity;
    }

    /**
     * Re-blurs scaledBitmap on the calling thread and posts message 1 so the existing TiltShift
     * gets the new pair. Does nothing while originBitmap is null. A radius of 1 or less skips
     * blurring and uses plain copies.
     */
    public synchronized void setBlurRadius(int radius) {
        this.blurRadius = radius;
        if (this.originBitmap != null) {
            try {
            if (radius <= 1) {
                try {
                    // If the background job hasn't produced scaledBitmap yet, copy throws; the
                    // catch swallows it and no message is sent.
                    this.blurredBitmap = this.scaledBitmap.copy(this.scaledBitmap.getConfig(), true);
                    this.blurredCopy = this.scaledBitmap.copy(this.scaledBitmap.getConfig(), true);
                    this.handler.sendEmptyMessage(1);
                } catch (Exception ex) {
                }
            } else {
                try {
                    // An exception here leaves blurredBitmap unchanged, so the previous image is
                    // copied and sent again.
                    this.blurredBitmap = DimensionUtil.blur(this.scaledBitmap, radius);
                } catch (Exception ex) {
                }
                try {
                    if (this.blurredBitmap != null) {
                        this.blurredCopy = this.blurredBitmap.copy(this.blurredBitmap.getConfig(), true);
                    }
                    this.handler.sendEmptyMessage(1);
                } catch (Exception ex) {
                }
            }
        } catch (OutOfMemoryError ex) {

            }
        }
    }

    /**
     * Declares no methods; it serves only as the declared type of touchListener.
     */
    public interface TiltShiftTouchListener {
    }
}
