/*
 * A horizontal slider view draws a background strip and a circular white thumb, and maps the
 * thumb's x position to an integer progress. The thumb's radius is half the view height. Layout
 * fixes the thumb's travel from height/2 to maxThumbX and places the thumb from the stored
 * progress. Touches move the thumb, clamp it to that travel and convert it back to progress
 * through getProgress. On move and on release the progress is passed to the registered listener
 * after a cast to CameraActionCallbacks, so the listener object must implement that interface.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.camera.ui.CameraActionCallbacks;

import com.cuji.cam.camera.R;

public class ColorTemperatureSeekBar extends View
{
	public Paint paint;
	public int width;
	public int height;
	public Bitmap bitmap;
	public final Matrix matrix = new Matrix();
	public int thumbX;
	public int max = 100;
	public int min = 0;
	/**
	 * Evaluated at construction while width and height are still 0, so this starts at 1; onLayout
	 * overwrites it with the real limit.
	 */
	public int maxThumbX = width - height / 2 + 1;
	public int progress = 0;
	public OnProgressChangedListener listener;
	
	public ColorTemperatureSeekBar(Context context,AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initPaint();
	}
	
    public ColorTemperatureSeekBar(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
    	initPaint();
    }
    
    public ColorTemperatureSeekBar(Context context)
    {
    	super(context);
    	initPaint();
    }
    
    /**
     * Keeps thumbX within [height/2, maxThumbX] so the circle of radius height/2 stays inside the
     * view; for a 400x40 view the allowed range is 20..380.
     */
    public final void clampThumb()
    {
    	int toolX = height / 2;
    	if (thumbX <= toolX)
    	{
    		thumbX = toolX;
    	}
    	
    	if (thumbX > maxThumbX)
    	{
    		thumbX = maxThumbX;
    	}
    	if (thumbX > maxThumbX)
    	{ 
    		thumbX = maxThumbX; 
    	}
    }
    
    public final void initPaint()
    {    	
    	paint = new Paint();
    	paint.setColor(Color.WHITE);
    	paint.setDither(true);
    	paint.setAntiAlias(true);
    	paint.setStyle(Paint.Style.FILL);
    	bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_color_temperature);
    }
    
    public int getMax()
    {
    	return max;
    }
    
    public int getMin()
    {
    	return min;
    }
    
    public int getProgress()
    {
    	if (max != 0)
    	{
    		// 当前滑块在界面中实际可移动长度
    		int realwidth = maxThumbX - height / 2;
    		// Maps thumb travel onto 0..max, for example height 40, maxThumbX 380 and thumbX 200
    		// give realwidth 360, percentage 0.5 and progress 50 when max is 100; min is not
    		// added, and the int cast truncates.
    		float percentage =  (float)(thumbX - height / 2) * 1.0f / realwidth;
    		progress = (int)(percentage * max);
    	}
    	
    	return progress;
    }
    
    @Override
    public final void onDraw(Canvas canvas)
    {
    	super.onDraw(canvas);
    	
    	// Enables anti-aliasing and bitmap filtering so the horizontally stretched background does
    	// not look jagged.
    	canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    	// 画色温条背景
    	canvas.drawBitmap(bitmap, matrix, paint);
    	// 画滑块
    	canvas.drawCircle(thumbX, height / 2, height / 2, paint);
    }
    
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
    	super.onLayout(changed, left, top, right, bottom);  
    	// maxThumbX is width minus the thumb radius, so at the right end the circle's edge touches
    	// the view's right edge; Math.abs keeps it non-negative when the view is narrower than
    	// half its height.
    	height = bottom - top;
    	width = right - left;
    	
    	// 最大可移动的位置（Max）
    	maxThumbX = Math.abs(width - height / 2);
    	// 滑块的位置
    	thumbX = (int)(progress * 1.0f / max * (maxThumbX - height / 2)) + height / 2;
    	
    	// 缩放背景图片，使其宽度为view的宽度减去高度
    	float bitmapScaleX = width * 1.0f - height;
    	// The strip is stretched to width minus height, so it runs from the thumb centre at its
    	// leftmost position to the centre at its rightmost: width 400, height 40 and a 180-pixel
    	// bitmap give scale 2.0 and a strip from x=20 to x=380, centred vertically by the
    	// translate.
    	float scale = bitmapScaleX / bitmap.getWidth();
    	matrix.setScale(scale, 1.0f);
    	
    	// 平移背景图片
    	matrix.postTranslate(height / 2, height / 2 - bitmap.getHeight() / 2);
    }
    
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    
    }
    
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
    	super.onSizeChanged(w, h, oldw, oldh);
    	// Forces onLayout to run again so the thumb range and the background matrix are recomputed
    	// for the new size.
    	this.requestLayout();
    	invalidate();
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
    	switch (event.getAction())
    	{
    		// A press only moves the thumb to the finger; the listener is not told until the
    		// finger moves or lifts.
    		case MotionEvent.ACTION_DOWN:
    		{
    			// 回移动的位置为手按下的位置
    			thumbX = (int)event.getX();
    			clampThumb();
    			
    			break;
    		}
    		case MotionEvent.ACTION_MOVE:
	    	{
	    		// 回移动的位置为手按下的位置
	    		thumbX = (int)event.getX();
	    		
	    		// 滑块不可超过边界
				clampThumb();
	    		
	    		// During a drag the listener receives the live progress on every move event.
	    		if (this.listener != null)
	    		{
	    			((CameraActionCallbacks) listener).setColorTemperature(getProgress());
	    		}
	    		break;
	    	}
    		case MotionEvent.ACTION_UP:
    		{
    			// 回移动的位置为手按下的位置
    			thumbX = (int)event.getX();
    			
    			// 滑块不可越过边界
				clampThumb();
    			// setProgress snaps the thumb to the position of the truncated progress and
    			// notifies the listener once more with the final value.
    			setProgress(getProgress());
    			break;
    		}
        }
    	// Every event redraws the thumb, and returning true keeps the move and up events of the
    	// gesture coming to this view.
    	invalidate();
    	return true;
    }
    
    public void setMax(int max)
    {
    	// A new max is accepted only between min and the current max, so max can be lowered but
    	// never raised above its starting 100.
    	if (max <= this.max && max >= min)
    	{
    		this.max = max;
    	}
    	else
    	{
    		return;
    	}
    }
    
    public void setMin(int min)
    {
    	// A new min is accepted only between the current min and max, so min can only be raised.
    	if (min <= max && min >= this.min)
    	{
    		this.min = min;
    	}
    	else
    	{
    		return;
    	}
    }
    
    public void setOnProgressChangedListener(OnProgressChangedListener listener)
    {
    	this.listener = listener;
    }
    
    public void setPaintColor(int color)
    {
    	paint.setColor(color);
    }
    
    public void setProgress(int pro)
    {
    	// Clamps the requested value into [min, max] before it is stored.
    	if (pro < min)
    	{
    		progress = min;
    	}
    	else if (pro > max)
    	{
    		progress = max;
    	}
    	else
    	{
    		progress = pro;
    	}
    	// 当前滑块在在界面中实际可移动长度 
    	int realwidth = maxThumbX - height / 2;
    	float percentage = (float)progress * 1.0f / this.max;
    	// Inverse of getProgress: progress 25 with max 100, realwidth 360 and height 40 puts
    	// thumbX at 90 + 20 = 110.
    	thumbX = (int)(realwidth * percentage) + (height / 2);
    	
    	// The listener is notified even for programmatic changes, not just touches.
    	if (listener != null)
    	{
    		((CameraActionCallbacks) listener).setColorTemperature(progress);
    	}
    	
    	invalidate();
    }
}
