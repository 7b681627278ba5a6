/*
 * A fixed-size circular record button is drawn as a halo, a filled centre dot, a full base ring, a
 * progress arc starting at the top and two thin dark outline circles. A press sets the state to
 * normal, records the press time and posts message 0 at once to a RecordProgressHandler on the
 * main looper, with a 16 ms delay and this view's TypeDispatcher as its holder. Release or cancel
 * calls resetState. That advances the state, removes pending messages and restores every radius,
 * colour, stroke and the arc to its initial value. onDraw only reads these public fields, so
 * anything that changes sweepAngle or the radii must also request a redraw.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.camera.render.RenderUtils;
import app.util.TypeDispatcher;

import com.cuji.cam.camera.R;

public class RecordButton extends View {
    //初始状态
    public int state;
    //空闲状态
    private static final int ST_NORMAL = 0;
    //按下状态
    private static final int ST_PRESSED = 1;
    //松开状态
    private static final int ST_LOOSEN = 2;

    //录制的圈圈的半径
    public float arcRadius;

    /**
     * Halo radius in pixels; 0 hides the halo, and resetState puts it back to 0.
     */
    public int pressRadius = 0;
    //录制按钮的半径,实心圆半径，不可变的量
    public float baseRadius;
    //录制按钮上下文
    public final Context context;
    //录制进度圈圈的颜色
    public int appColor;
    //实心圆的颜色
    public int whiteSixtyColor;
    //底色圈圈的颜色
    public int whiteColor;
    //透明圈的颜色
    public int translucentColor;
    //黑圈圈内圈
    public int blackFortyColor;
    //黑圈圈外圈
    public int blackEightyColor;
    //为绘制录制进度的圈圈画笔
    public Paint progressPaint;
    //为绘制底色圈圈的画笔
    public Paint ringPaint;
    //为绘制实心圆的画笔
    public Paint fillPaint;
    //为绘制录制内侧的圆圈画笔
    public Paint innerRingPaint;
    //为绘制录制外侧的圆圈画笔
    public Paint outerRingPaint;
    //为绘制录制的背景的画笔
    public Paint haloPaint;
    //录制按钮的宽
    public int size;
    //线的描边宽度
    public int strokeWidth;
    //阴影宽度
    public int shadowWidth;

    //变化中的实时半径
    public float currentRadius;
    //圆点的圆心X
    public float centerX;
    //圆点的圆心Y
    public float centerY;

    /**
     * Set from System.currentTimeMillis on every press.
     */
    public long pressStartTime;
    //旋转的角度
    public float sweepAngle;
    //起始的角度，写死的量
    public float arcStartAngle;
    //录制按钮内圈圈半径
    public float innerRingRadius;
    //录制按钮外圈圈半径
    public float outerRingRadius;
    //在progressPaint基础上再次画圆圈的矩形框
    public RectF arcBounds;
    //最大半径
    public float maxRadius;
    //内圈半径要比主圆圈小的量
    public int ringGap;

    /**
     * Bound to the main looper in initViews, so its messages are handled on the UI thread.
     */
    public RecordProgressHandler tickHandler;

    /**
     * When false, onTouchEvent refuses every event.
     */
    public boolean touchable;

    public boolean recordable;

    //更新进度消息的方法
    public final TypeDispatcher tickRunnable = new TypeDispatcher(this, 7);

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RecordButton(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 初始化相关参数
     */
    public final void initViews() {
        // Every size goes through a dp conversion, so the button has the same physical size on any
        // screen density; onMeasure relies on size.
        recordable = true;
        touchable = true;
        //录制按钮的宽度
        size = RenderUtils.dpToPixels(context, 100);
        //线的描边宽度
        strokeWidth = RenderUtils.dpToPixels(context, 2.3f);
        //阴影宽度
        shadowWidth = RenderUtils.dpToPixels(context, 4.3f);
        //录制按钮内的圆半径
        baseRadius = RenderUtils.dpToPixels(context, 32);
        //主题色
        appColor = getResources().getColor(R.color.app_color);
        whiteColor = getResources().getColor(R.color.white);
        //白色百分60透明
        whiteSixtyColor = getResources().getColor(R.color.white_sixty_percent);
        //黑色百分40透明
        blackFortyColor = getResources().getColor(R.color.black_forty_percent);
        //黑色百分80透明
        blackEightyColor = getResources().getColor(R.color.black_eighty_percent);
        //浅背景色
        translucentColor = getResources().getColor(R.color.circle_shallow_translucent_bg);

        //画录制进度的圈圈
        progressPaint = new Paint();
        // The round cap gives the progress arc rounded ends.
        progressPaint.setColor(appColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        ringPaint = new Paint();
        ringPaint.setColor(whiteColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(whiteSixtyColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        innerRingPaint = new Paint();
        innerRingPaint.setColor(blackFortyColor);
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setStrokeWidth(1.0f);

        outerRingPaint = new Paint();
        outerRingPaint.setColor(blackEightyColor);
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(1.0f);

        haloPaint = new Paint();
        haloPaint.setColor(translucentColor);
        haloPaint.setAntiAlias(true);
        haloPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //圆点的圆心
        this.centerX = size / 2;
        this.centerY = size / 2;
        //录制进度的圆圈的半径
        this.arcRadius = RenderUtils.dpToPixels(context, 37);
        //内圈半径要比主圆圈小的量
        this.ringGap = RenderUtils.dpToPixels(context, (37 - 30));
        //最大半径
        this.maxRadius = RenderUtils.dpToPixels(context, 35);
        //点上的实心圆半径
        this.currentRadius = this.baseRadius;
        //内圈圈的半径
        this.innerRingRadius = this.arcRadius - this.strokeWidth / 2.0f;
        //外圈圈的半径
        this.outerRingRadius = this.arcRadius + this.strokeWidth / 2.0f;
        //圆圈的起始角度
        this.arcStartAngle = 270f;
        //旋转角度
        this.sweepAngle = 0f;
        // A square of side twice arcRadius around the centre, so drawArc traces a circle of radius
        // arcRadius.
        this.arcBounds = new RectF(this.centerX - arcRadius, this.centerY - arcRadius, this.centerX + arcRadius,
                this.centerY + arcRadius);

    //Handler用于处理录制视频更新进度的方法
        tickHandler = new RecordProgressHandler(Looper.getMainLooper());
        // The handler is idle until a press sets running to true.
        tickHandler.recordButtonHolder = tickRunnable;
        tickHandler.running = false;

    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setRecordable(boolean recordable) {
        this.recordable = recordable;
    }

    public final void resetState() {
        // Pressed becomes loosen, loosen becomes normal, and normal stays normal; the lock matches
        // the one taken on press.
        synchronized (this) {
            if (state == ST_PRESSED) {
                state = ST_LOOSEN;
            } else if (state == ST_LOOSEN) {
                state = ST_NORMAL;
            }
        }
        // Repeats until no message 0 remains, so no queued tick runs after the reset.
        while (tickHandler.hasMessages(0)) {
            tickHandler.removeMessages(0);
        }
        tickHandler.running = false;
        sweepAngle = 0f;
        fillPaint.setColor(whiteSixtyColor);
        ringPaint.setColor(whiteColor);
        currentRadius = baseRadius;
        // A fresh rectangle from the centre and arcRadius undoes any change made to arcBounds
        // during recording.
        arcBounds = new RectF(this.centerX - arcRadius, this.centerY - arcRadius, this.centerX + arcRadius,
                this.centerY + arcRadius);
        pressRadius = 0;
        progressPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStrokeWidth(strokeWidth);
        innerRingRadius = arcRadius - this.strokeWidth / 2.0f;
        outerRingRadius = arcRadius + this.strokeWidth / 2.0f;


        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //白色透明圆
        canvas.drawCircle(centerX, centerY, pressRadius, haloPaint);
        //内圈点点
        canvas.drawCircle(centerX, centerY, currentRadius, fillPaint);
        //底色圈圈
        canvas.drawArc(arcBounds, arcStartAngle, 360, false, ringPaint);
        //待动的圈圈
        canvas.drawArc(arcBounds, arcStartAngle, sweepAngle, false, progressPaint);
        //黑圈圈线条
        canvas.drawCircle(centerX, centerY, innerRingRadius, innerRingPaint);
        canvas.drawCircle(centerX, centerY, outerRingRadius, outerRingPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports size by size.
        setMeasuredDimension(size, size);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                synchronized (this) {
                    // Every press starts from the normal state, whatever state was left before.
                    if (state != ST_NORMAL) {
                        state = ST_NORMAL;
                    }
                }
                pressStartTime = System.currentTimeMillis();
                // Clears earlier ticks so only one chain of messages runs at a time.
                while (tickHandler.hasMessages(0)) {
                    tickHandler.removeMessages(0);
                }
                // Sets a 16 ms delay on the handler, while the first message goes out with no
                // delay.
                tickHandler.delayMillis = 16L;
                tickHandler.running = true;
                tickHandler.sendEmptyMessageDelayed(0, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
            default:
                break;
        }
        // Consuming the press keeps the up and cancel events coming here so resetState runs.
        return true;
    }
    public void setClickListener(RecordClickListener listener) {
    }
}
