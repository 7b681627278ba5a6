/*
 * Shows a single bitmap on a white background and lets the user move it with one finger, or pinch
 * to scale and twist to rotate it with two. Every gesture starts by copying imageMatrix into
 * savedMatrix, and each move rebuilds the transform from that copy plus the total change since the
 * gesture began. getMatrixValue and setMatrixValue read and replace the nine matrix values so a
 * transform can be stored and reapplied.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {

	public Bitmap bitmap;
	public final Paint paint;
	public int touchMode;
	public float oldDistance = 1f;
	public float oldRotation = 0f;
	public final PointF midPoint = new PointF();
	public Matrix imageMatrix = new Matrix();
	public final Matrix tempMatrix = new Matrix();
	public final Matrix savedMatrix = new Matrix();
	public float downX = 0;
	public float downY = 0;

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		final int width = getContext().getResources().getDisplayMetrics().widthPixels;
		final int height = getContext().getResources().getDisplayMetrics().heightPixels;
		touchMode = 0;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		imageMatrix = new Matrix();
	}

	/**
	 * Straight-line distance between pointers 0 and 1; needs at least two pointers in the event.
	 */
	public static float calculateDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt((x * x) + (y * y));
	}

	/**
	 * Angle of the line from pointer 1 to pointer 0 in degrees, from atan2 so between -180 and
	 * 180; if reading the second pointer throws, 0 is returned.
	 */
	public static float calculateRotation(MotionEvent event) {
		try {
			double delta_x = event.getX(0) - event.getX(1);
			double delta_y = event.getY(0) - event.getY(1);
			double radians = Math.atan2(delta_y, delta_x);
			return (float) Math.toDegrees(radians);
		} catch (Exception ignored) {
			return 0;
		}
	}

	public final void setScaledBitmap(Bitmap bitmap, int w) {
		try {
			// Height keeps the source aspect ratio at width w: a 4000 by 3000 bitmap with w 1080
			// gives 810. The matrix is reset so the new bitmap starts untransformed, and any
			// exception leaves the previous bitmap in place.
			float h = bitmap.getHeight() * 1.0f / bitmap.getWidth() * 1.0f * w;

			this.bitmap = Bitmap.createScaledBitmap(bitmap, w, (int)h, true);
			imageMatrix.reset();
			invalidate();
		} catch (Exception ignored) {
		}
	}

	public final void recycleBitmap(){
		try {

			if (bitmap != null && !bitmap.isRecycled()) {
				// The field is nulled after recycling so onDraw skips drawing instead of touching
				// a recycled bitmap.
				bitmap.recycle();
				bitmap = null;
			}
		}catch (Exception ignored){

		}
	}

	public float[] getMatrixValue(){

		float[] values = new float[9];
		imageMatrix.getValues(values);
		return values;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		try {
			// The draw filter turns on anti-aliasing and bitmap filtering for everything drawn in
			// this pass, smoothing the scaled and rotated image.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.save();
			canvas.drawColor(Color.WHITE);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, imageMatrix, paint);
			}
			canvas.restore();

		} catch (Exception e) {


		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		final PointF curPoint;
		Matrix mtx;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// touchMode 1 is a one-finger drag, 2 a two-finger pinch and rotate, 0 no gesture.
				touchMode = 1;
				downX = event.getX();
				downY = event.getY();
				savedMatrix.set(imageMatrix);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// Distance, angle and midpoint are captured once here; each move then measures
				// against these, so scale and rotation pivot on where the two fingers first met
				// rather than following them.
				touchMode = 2;
				oldDistance = calculateDistance(event);
				oldRotation = calculateRotation(event);
				savedMatrix.set(imageMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				break;

			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// Lifting any finger ends the gesture, so after one of two fingers lifts, moving
				// the remaining finger does nothing until a new touch starts.
				touchMode = 0;
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchMode == 2) {
					mtx = tempMatrix;
					mtx.set(savedMatrix);

					// rotation
					float rotation = calculateRotation(event) - oldRotation;
					float distance = calculateDistance(event);
					float scale = distance / oldDistance;

					curPoint = midPoint;
					// Scale is current over starting distance, such as 300 / 200 = 1.5, applied
					// about the starting midpoint before the rotation change.
					mtx.postScale(scale, scale, curPoint.x, curPoint.y);
					mtx.postRotate(rotation, curPoint.x, curPoint.y);

					imageMatrix.set(mtx);
					invalidate();

				} else if (touchMode == 1) {

					mtx = tempMatrix;
					mtx.set(savedMatrix);
					// Translation is the total offset from the down point, applied to the saved
					// matrix, so repeated move events do not add up.
					mtx.postTranslate(event.getX() - downX, event.getY() - downY);

					imageMatrix.set(mtx);
					invalidate();

				}

		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	public void setMatrixValue(float[] values){

		imageMatrix.setValues(values);
		invalidate();
	}
}
