/*
 * Draws the camera preview overlay on each redraw: focus ring and animation, recording or
 * countdown timers, a face-not-found hint, the chosen composition grid, detected-face markers and
 * a rotating level crosshair. All state comes from the CameraFocusManager passed in, its
 * FocusRingDrawer and that drawer's CameraActivity, read fresh on every onDraw. One shared Paint,
 * the drawer's ringPaint, is used by every section, so each section sets the colour, style, size
 * or alignment it needs before drawing. onMeasure sizes the view to a fixed aspect ratio once the
 * ratio fields are non-zero.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import app.callback.CameraTask;
import app.callback.PathUtils;
import app.camera.focus.CameraFocusManager;
import app.camera.render.RenderUtils;
import app.camera.ui.FocusRingDrawer;
import app.singleton.MediaUtils;

import com.android.billingclient.api.f0_2;
import com.cuji.cam.camera.R;

import java.util.Locale;

public class CanvasView extends View {
	public final CameraFocusManager cameraState;
	public final CameraTask refreshTask;
	public final Handler handler = new Handler();
	public int ratioWidth;
	public int ratioHeight;
	public double aspectRatio;

	public CanvasView(Context context, CameraFocusManager cameraState) {
		super(context);

		this.cameraState = cameraState;

		this.refreshTask = new CameraTask(this, 29);
	}
	
	/**
	 * Nothing is drawn while the focus manager is disabled. Each later section reads preferences
	 * and clock time on every frame, so what it shows tracks settings and time without extra
	 * listeners.
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		if(!cameraState.enabled)
			return;

		// after the timeout the focus state is reset to 3
		if(cameraState.focusState != 3) {
			// Timeout is 3000 ms only when the photo focus-shoot preference is on (default true)
			// and neither video nor short-video mode is active; otherwise it is 1000 ms. A
			// focusStartTime of -1 means no start was recorded, so the state is left as it is.
			long focusTimeout = PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance)
					.getBoolean("preference_photo_focus_shoot", true) && !CameraApplication.videoMode
					&& !CameraApplication.shortVideoMode ? 3000L : 1000L;
			if(cameraState.focusStartTime != -1L && System.currentTimeMillis() > cameraState.focusStartTime + focusTimeout) {
				cameraState.focusState = 3;
			}
		}

		FocusRingDrawer drawer = cameraState.focusStateHolder;
		CameraActivity activity = drawer.activity;

		View videoTimeLayout = activity.findViewById(R.id.ll_video_time);
		if(activity.recording) {
			CameraFocusManager focusManager = activity.focusManager;
			// Elapsed time is whole seconds since recordStartTime, truncated; for example 65400 ms
			// gives 65 before formatting.
			String time = RenderUtils.formatDuration((System.currentTimeMillis() - activity.recordStartTime) / 1000L);
			((TextView) activity.findViewById(R.id.tv_video_time)).setText(time);
			videoTimeLayout.setVisibility(View.VISIBLE);
		}
		else {
			videoTimeLayout.setVisibility(View.GONE);
		}

		// In countdown or timed video mode the same time layout shows a value that steps down by
		// one second at most once per second of redraws: focusDuration 10000 shows 10, then 9000
		// shows 9, and so on. Leaving the mode resets it to 10000, so the next entry starts from
		// 10 again.
		if(CameraApplication.videoMode && (CameraApplication.countdownVideoMode || CameraApplication.timedVideoMode)) {
			View timeLayout = activity.findViewById(R.id.ll_video_time);
			TextView timeText = (TextView) activity.findViewById(R.id.tv_video_time);
			timeLayout.setVisibility(View.VISIBLE);
			// count down one second per tick
			if(System.currentTimeMillis() - drawer.lastFocusTime > 1000L) {
				timeText.setText(RenderUtils.formatDuration(drawer.focusDuration / 1000L));
				drawer.lastFocusTime = System.currentTimeMillis();
				drawer.focusDuration -= 1000L;
			}
		}
		else {
			drawer.focusDuration = 10000L;
		}

		if(!activity.isFocusHidden()) {
			drawer.drawFocusAnimation(canvas);
			drawer.drawFocusPoint(canvas);
		}
		else if(!activity.isFocusRingHidden()) {
			drawer.drawFocusAnimation(canvas);
			drawer.drawFocusPoint(canvas);
		}

		// The face hint shows only in face mode with both beauty levels at 0 and no face detected
		// by the rest of the app.
		int faceliftLevel = PreferenceManager.getDefaultSharedPreferences(activity).getInt("preference_beauty_facelift_level", 0);
		int bigEyesLevel = PreferenceManager.getDefaultSharedPreferences(activity).getInt("preference_beauty_bigeyes_level", 0);
		Paint paint = drawer.ringPaint;
		if(activity.faceMode && faceliftLevel == 0 && bigEyesLevel == 0 && !CameraApplication.faceDetected) {
			// Text size is 13 dp in pixels, rounded; at density 3 that is 39.5, used as 39.5 px.
			paint.setTextSize(activity.getResources().getDisplayMetrics().density * 13.0F + 0.5F);
			paint.setColor(0xFFFFFFFF);
			String hint = activity.getResources().getString(R.string.face_recognition_failed_1);
			Rect hintBounds = new Rect();
			paint.getTextBounds(hint, 0, hint.length(), hintBounds);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.save();
			int hintTop = canvas.getHeight() / 2 - hintBounds.height();
			Bitmap hintBitmap = drawer.faceRectBitmap;
			// The clip band runs from 10 px above the hint bitmap down to 10 px below the text
			// baseline, so the text and the bitmap above it are drawn while the rest of the canvas
			// is left untouched; save and restore keep the clip from leaking into later sections.
			canvas.clipRect(0.0F, hintTop - hintBitmap.getHeight() - 10 - RenderUtils.dpToPx(CameraApplication.instance, 13.0F), canvas.getWidth(),
					canvas.getHeight() / 2 + 10 - RenderUtils.dpToPx(CameraApplication.instance, 13.0F));
			canvas.drawText(hint, canvas.getWidth() / 2,
					canvas.getHeight() / 2 - RenderUtils.dpToPx(CameraApplication.instance, 13.0F), paint);
			canvas.drawBitmap(hintBitmap, (canvas.getWidth() - hintBitmap.getWidth()) / 2,
					canvas.getHeight() / 2 - hintBounds.height() - hintBitmap.getHeight() - 10
					- RenderUtils.dpToPx(CameraApplication.instance, 13.0F), paint);
			canvas.restore();
		}

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		String grid = sp.getString("preference_grid", "preference_grid_none");
		float gridDensity = activity.getResources().getDisplayMetrics().density;
		// For the 3x3 grid the vertical lines always sit at one and two thirds of the width; the
		// placement of the horizontal lines depends on the saved ratio preference, default "2".
		if(grid.equals("preference_grid_3x3")) {
			paint.setColor(0xFFFFFFFF);
			String ratio = sp.getString("preference_ratio", "2");
			// For ratio "3" the horizontal lines are placed at thirds of the width measured from
			// the top, so the grid covers a width-by-width square at the top; for width 1080 they
			// fall at y 360 and 720.
			if(ratio.equals("3")) {
				canvas.drawLine(canvas.getWidth() / 3.0F, 0.0F, canvas.getWidth() / 3.0F, canvas.getHeight() - 1.0F, paint);
				canvas.drawLine(canvas.getWidth() * 2.0F / 3.0F, 0.0F, canvas.getWidth() * 2.0F / 3.0F,
						canvas.getHeight() - 1.0F, paint);
				canvas.drawLine(0.0F, canvas.getWidth() / 3.0F, canvas.getWidth() - 1.0F, canvas.getWidth() / 3.0F, paint);
				canvas.drawLine(0.0F, canvas.getWidth() * 2.0F / 3.0F, canvas.getWidth() - 1.0F,
						canvas.getWidth() * 2.0F / 3.0F, paint);
			}
			else if(ratio.equals("4")) {
				float screenWidth = CameraApplication.instance.getResources().getDisplayMetrics().widthPixels * 1.0F;
				// tall screens shift the vertical lines
				if(CameraApplication.instance.getResources().getDisplayMetrics().heightPixels * 1.0F / screenWidth > 1.8) {
					canvas.drawLine(canvas.getWidth() / 3.0F + RenderUtils.dpToPx(CameraApplication.instance, 10.0F), 0.0F,
							canvas.getWidth() / 3.0F + RenderUtils.dpToPx(CameraApplication.instance, 10.0F), canvas.getHeight() - 1.0F, paint);
					canvas.drawLine(canvas.getWidth() * 2.0F / 3.0F + RenderUtils.dpToPx(CameraApplication.instance, 10.0F), 0.0F,
							canvas.getWidth() * 2.0F / 3.0F + RenderUtils.dpToPx(CameraApplication.instance, 10.0F), canvas.getHeight() - 1.0F, paint);
					canvas.drawLine(0.0F, canvas.getHeight() / 3.0F, canvas.getWidth() - 1.0F, canvas.getHeight() / 3.0F, paint);
					canvas.drawLine(0.0F, canvas.getHeight() * 2.0F / 3.0F, canvas.getWidth() - 1.0F,
							canvas.getHeight() * 2.0F / 3.0F, paint);
				}
				else {
					canvas.drawLine(canvas.getWidth() / 3.0F, 0.0F, canvas.getWidth() / 3.0F, canvas.getHeight() - 1.0F, paint);
					canvas.drawLine(canvas.getWidth() * 2.0F / 3.0F, 0.0F, canvas.getWidth() * 2.0F / 3.0F,
							canvas.getHeight() - 1.0F, paint);
					canvas.drawLine(0.0F, canvas.getHeight() / 3.0F, canvas.getWidth() - 1.0F, canvas.getHeight() / 3.0F, paint);
					canvas.drawLine(0.0F, canvas.getHeight() * 2.0F / 3.0F, canvas.getWidth() - 1.0F,
							canvas.getHeight() * 2.0F / 3.0F, paint);
				}
			}
			else {
				float screenWidth = CameraApplication.instance.getResources().getDisplayMetrics().widthPixels * 1.0F;
				if(CameraApplication.instance.getResources().getDisplayMetrics().heightPixels * 1.0F / screenWidth > 1.8) {
					canvas.save();
					// Horizontal lines here divide a 4:3 height minus 35 dp rather than the canvas
					// height; for width 900 and a 105 px result from dpToPx(35), gridHeight is
					// 1200 - 105 = 1095 and the lines fall at 365 and 730.
					int gridHeight = Math.round(canvas.getWidth() * 4.0F / 3.0F) - MediaUtils.dpToPx(35.0F);
					canvas.drawLine(canvas.getWidth() / 3.0F, 0.0F, canvas.getWidth() / 3.0F, canvas.getHeight() - 1.0F, paint);
					canvas.drawLine(canvas.getWidth() * 2.0F / 3.0F, 0.0F, canvas.getWidth() * 2.0F / 3.0F,
							canvas.getHeight() - 1.0F, paint);
					float oneThird = gridHeight / 3.0F;
					canvas.drawLine(0.0F, oneThird, canvas.getWidth() - 1.0F, oneThird, paint);
					float twoThirds = gridHeight * 2.0F / 3.0F;
					canvas.drawLine(0.0F, twoThirds, canvas.getWidth() - 1.0F, twoThirds, paint);
					canvas.restore();
				}
				else {
					canvas.save();
					int gridHeight = Math.round(canvas.getWidth() * 4.0F / 3.0F) - MediaUtils.dpToPx(35.0F);
					canvas.drawLine(canvas.getWidth() / 3.0F, 0.0F, canvas.getWidth() / 3.0F, canvas.getHeight() - 1.0F, paint);
					canvas.drawLine(canvas.getWidth() * 2.0F / 3.0F, 0.0F, canvas.getWidth() * 2.0F / 3.0F,
							canvas.getHeight() - 1.0F, paint);
					float oneThird = gridHeight / 3.0F;
					canvas.drawLine(0.0F, oneThird, canvas.getWidth() - 1.0F, oneThird, paint);
					float twoThirds = gridHeight * 2.0F / 3.0F;
					canvas.drawLine(0.0F, twoThirds, canvas.getWidth() - 1.0F, twoThirds, paint);
					canvas.restore();
				}
			}
		}
		else if(grid.equals("preference_grid_2x2")) {
			paint.setColor(0xFFFFFFFF);
			canvas.drawLine(canvas.getWidth() / 2.0F, 0.0F, canvas.getWidth() / 2.0F, canvas.getHeight() - 1.0F, paint);
			canvas.drawLine(0.0F, canvas.getHeight() / 2.0F, canvas.getWidth() - 1.0F, canvas.getHeight() / 2.0F, paint);
		}
		else if(grid.equals("preference_grid_4x2")) {
			// Quarter lines and the middle horizontal are grey, then a white cross of 20 dp arms
			// is drawn over the centre; at density 3 each arm is 60 px.
			paint.setColor(0xFF888888);
			canvas.drawLine(canvas.getWidth() / 4.0F, 0.0F, canvas.getWidth() / 4.0F, canvas.getHeight() - 1.0F, paint);
			canvas.drawLine(canvas.getWidth() / 2.0F, 0.0F, canvas.getWidth() / 2.0F, canvas.getHeight() - 1.0F, paint);
			canvas.drawLine(canvas.getWidth() * 3.0F / 4.0F, 0.0F, canvas.getWidth() * 3.0F / 4.0F,
					canvas.getHeight() - 1.0F, paint);
			canvas.drawLine(0.0F, canvas.getHeight() / 2.0F, canvas.getWidth() - 1.0F, canvas.getHeight() / 2.0F, paint);
			paint.setColor(0xFFFFFFFF);
			float crossSize = (int) (gridDensity * 20.0F + 0.5F);
			canvas.drawLine(canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F - crossSize, canvas.getWidth() / 2.0F,
					canvas.getHeight() / 2.0F + crossSize, paint);
			canvas.drawLine(canvas.getWidth() / 2.0F - crossSize, canvas.getHeight() / 2.0F, canvas.getWidth() / 2.0F + crossSize,
					canvas.getHeight() / 2.0F, paint);
		}
		else if(grid.equals("preference_grid_square")) {
			paint.setColor(0xFFFFFFFF);
			// Marks the top and bottom edges of a centred width-by-width square; for a 1080 by
			// 1920 canvas squareTop is 420, giving lines at y 420 and 1500. A canvas wider than
			// tall gives a negative squareTop.
			int squareTop = (canvas.getHeight() - canvas.getWidth()) / 2;
			canvas.drawLine(0.0F, squareTop, canvas.getWidth(), squareTop, paint);
			canvas.drawLine(0.0F, canvas.getWidth() + squareTop, canvas.getWidth(), canvas.getWidth() + squareTop, paint);
		}

		float textDensity = activity.getResources().getDisplayMetrics().density;
		if(activity.isCountdownRunning()) {

			long millisLeft = activity.countdownEndMillis - System.currentTimeMillis();

			// Adding 999 before dividing rounds up, so 1500 ms left shows 2, 1 ms shows 1 and 0 or
			// less draws nothing.
			long secondsLeft = (millisLeft + 999) / 1000; // round up to whole seconds

			if(secondsLeft > 0) {
				
				paint.setColor(activity.getResources().getColor(R.color.primary_color));
				paint.setTextSize(42 * textDensity + 0.5f);
		        paint.setTextAlign(Paint.Align.CENTER);
			
				String seconds = "";
			
				// Under a minute only the seconds count is passed to PathUtils.formatWithPrefix;
				// from 60 up the text is h:mm:ss, for example 3725 seconds gives 1:02:05.
				if(secondsLeft < 60) {
					
					seconds = PathUtils.formatWithPrefix("", secondsLeft);
				}
				else {
					int s = (int) (secondsLeft%60);
					int m = (int) ((secondsLeft/60)%60);
					long h = (secondsLeft/60)/60;

					seconds = h+":"+String.format(Locale.getDefault(), "%02d", m)+":"+String.format(Locale.getDefault(), "%02d", s);
				}

				Rect textBounds = new Rect();
				paint.getTextBounds(seconds, 0, seconds.length(), textBounds); 
				
				canvas.save();
				
				// Clip to a band from the text top (baseline minus text height) less 10 px down to
				// 10 px below the centre baseline.
				canvas.clipRect(0,(canvas.getHeight()/2) - textBounds.height() - 10,canvas.getWidth(),(canvas.getHeight()/2) + 10);
				canvas.drawText(seconds, canvas.getWidth()/2, canvas.getHeight()/2, paint);
				canvas.restore();
			}
		}

		CameraFocusManager focusManager = activity.focusManager;
		// Face markers are skipped in face mode and when the static face cache is null.
		f0_2[] tempFaces = CameraFocusManager.sFaceCache;
		if(tempFaces!=null && !activity.faceMode) {
			paint.setColor(activity.getResources().getColor(R.color.primary_color));
			paint.setStyle(Paint.Style.STROKE);
			
			for(final f0_2 face : tempFaces) {
				
				try {
					// Faces whose e_2 is below 50 are not drawn.
					if(face.e_2 < 50) continue;
					
					RectF tempRect = drawer.ringRect;

					// The shared ringRect is overwritten with each face's rectangle, then mapped
					// from camera to view coordinates after the matrix is refreshed, so it is only
					// valid for this face's draw.
					tempRect.set((Rect) face.f);
					
					focusManager.updateCameraToViewMatrix();
					focusManager.cameraToView.mapRect(tempRect);
					
					canvas.save();
					canvas.clipRect(tempRect);
					// The smile bitmap's smileRect region is stretched to fill the mapped face
					// rectangle; the clip keeps it inside that rectangle.
					canvas.drawBitmap(drawer.smileBitmap,drawer.smileRect,tempRect,paint);
					canvas.restore();
				}
				catch(Exception e) {
					// Any exception for one face skips only that face; the remaining faces are
					// still drawn.
					continue;
				}
			}
			
			// Style goes back to FILL because later text and line drawing, here and on the next
			// frame, expect it.
			paint.setStyle(Paint.Style.FILL);
		}
		
		boolean show_straighten_lines = drawer.prefs.getBoolean("preference_straighten", false);
		if(show_straighten_lines) {
			final float density = activity.getResources().getDisplayMetrics().density;
			int cameraOrientation = activity.layoutManager.orientationOffset;
			double pitch_angle = activity.pitchAngle;
			int radius_dps = (int) (50 * density  + 0.5f);
			// The crosshair turns by the negated roll angle, with 90 degrees more taken off in 90
			// or 270 degree display rotation, so it stays level with the horizon as the device
			// tilts.
			double angle = -activity.rollAngle;
			int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
			if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				angle -= 90.0;
			double angle_diff_from_90 = angle;

			final float centre_x = canvas.getWidth()/2;
			final float centre_y = canvas.getHeight()/2;
			// The crosshair turns blue when the pitch is within 1 degree of zero and is white
			// otherwise.
			boolean level_angle_is_near_90 = Math.abs(pitch_angle) <= 1.0;
			
			canvas.save();
			canvas.rotate((float)angle_diff_from_90, centre_x, centre_y);
			paint.setStyle(Paint.Style.STROKE);

			if(level_angle_is_near_90)
				paint.setColor(0xFF1996FF);
			else
				paint.setColor(0xFFFFFFFF);

			
			float oldStrokeWidth = paint.getStrokeWidth();
			paint.setStrokeWidth(3);

			if(show_straighten_lines)
			{
				// With r = 50 dp, horizontal arms run from 2r to r/2 on each side of centre,
				// vertical arms from r to r/2 above and below, and a circle of radius r/2 marks
				// the centre; at density 3, r is 150 px.
				final int radius_double = radius_dps * 2;
				final int radius_half = radius_dps / 2;

				canvas.drawLine(centre_x - radius_double, centre_y, centre_x - radius_half, centre_y, paint);
				canvas.drawLine(centre_x, centre_y - radius_dps, centre_x, centre_y - radius_half, paint);
				canvas.drawCircle(centre_x, centre_y, radius_half, paint);
				canvas.drawLine(centre_x + radius_half, centre_y, centre_x + radius_double, centre_y, paint);
				canvas.drawLine(centre_x, centre_y + radius_half, centre_x, centre_y + radius_dps, paint);
			}

			// The shared paint leaves this block in FILL style with its previous stroke width.
			paint.setAlpha(255);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(oldStrokeWidth);
			canvas.restore();
		}

	}
	
	/**
	 * While either ratio field is 0 the view takes the sizes from the measure specs. Otherwise
	 * height is width divided by aspectRatio; for width 1080 and aspectRatio 0.75 that is 1440,
	 * whatever the height spec allows.
	 */
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if(ratioWidth == 0 || ratioHeight == 0) {
			setMeasuredDimension(width, height);
		} else {
			setMeasuredDimension(width, (int)(width/aspectRatio));
		}
	}
}
