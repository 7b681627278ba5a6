/*
 * Manages focus, metering, exposure lock, camera parameters and the two tilt-shift focus rings for
 * a live camera preview drawn on a GL view. The constructor adds the overlay views to the preview
 * layout, creates the camera controller and renderer, and attaches the GL view's touch, click and
 * long-click listeners. A tap reaches focusAt, which maps the touch into the camera's -1000..1000
 * area space through the inverse of cameraToView, sets the focus and metering areas, and calls
 * startAutoFocus; updateFocusState then records the result and, in auto mode, queues a reset on
 * the shared handler. applyCameraSettings needs an open camera. It chooses the scene, colour,
 * white-balance and ISO values, caches the capability lists, and selects a focus mode through
 * setFocusMode and setFocusModeIndex. focusState, focusModeIndex and focusResetTask are shared by
 * all these paths.
 */
package app.camera.focus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.camera.ui.ActionClickListener;
import app.camera.ui.AnimationEndDispatcher;
import app.camera.ui.CameraActionCallbacks;
import app.camera.ui.FocusRingDrawer;
import app.camera.preview.CameraController;
import app.camera.preview.CameraFrameInfo;
import preview.FaceDetectionListener;
import preview.FocusCallback;
import app.camera.render.CropHandle;
import app.camera.render.DragGestureState;
import app.camera.render.RenderUtils;
import app.effect.DeferredAction;
import app.util.TypeDispatcher;
import subtitle.AppUtils;
import adjust.ModeTouchListener;
import app.core.AppContext;
import ui.gesture.ScaleListener;
import ui.geometry.Point2;
import app.egl.EglSurface;
import app.util.Clock;
import app.camera.ui.RemoteFocusHolder;
import face.FaceTracker;

import com.android.billingclient.api.f0_2;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CanvasView;
import com.camera.function.main.ui.module.CollageMaskView;
import com.camera.function.main.ui.module.LineView;
import com.camera.function.main.ui.module.RoundView;
import com.cuji.cam.camera.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class CameraFocusManager {
    /**
     * Inverse of cameraToView. focusAt recomputes it on every tap, so it is only valid right after
     * that call.
     */
    public final Matrix viewToCamera;
    /**
     * Maps camera area coordinates (-1000..1000 on each axis) to GL view pixels.
     * updateCameraToViewMatrix rebuilds it from the camera facing, the display orientation and the
     * view size.
     */
    public final Matrix cameraToView;
    /**
     * Radial tilt-shift ring, built in the constructor and repositioned by showRoundFocusRing.
     */
    public CropHandle roundFocusRing;
    /**
     * Linear tilt-shift ring, built in the constructor and repositioned by showLineFocusRing.
     */
    public DragGestureState lineFocusRing;
    public final GLRootView glView;
    public final CanvasView canvasView;
    public CollageMaskView collageMaskView;
    public final CameraController cameraManager;
    public final CameraRenderer renderer;
    public final FocusRingDrawer focusStateHolder;
    /**
     * 0 while an autofocus call is running, 1 after success, 2 after failure, 3 when cleared or
     * reset.
     */
    public int focusState;
    /**
     * Time at which the last focus result was recorded. It is -1 while a focus call is pending.
     */
    public long focusStateTime;
    /**
     * Index into focusModeNames, or -1 when no mode is selected. setFocusModeIndex ignores a
     * request for the index already stored here.
     */
    public int focusModeIndex;
    /**
     * applyCameraSettings sets this to the same list as focusModeNames, but leaves it in place
     * when focusModeNames is nulled for having one mode or fewer.
     */
    public ArrayList focusModeOptions;
    public ArrayList focusModeNames;
    public List sceneModes;
    public List colorEffects;
    public List whiteBalanceModes;
    public List isoModes;
    /**
     * Zoom ratios in hundredths, so 100 is 1x. getZoomRatio divides them by 100.
     */
    public List zoomRatios;
    public CameraActivity activity;
    public List previewSizes;
    public final Handler handler;
    public boolean enabled;
    public boolean faceDetectionEnabled;
    public static f0_2[] sFaceCache;
    public ScaleGestureDetector scaleDetector;
    public boolean needsRefresh;
    /**
     * The pending reset runnable on handler, or null. It is removed before a new one is posted, so
     * at most one is queued.
     */
    public Runnable focusResetTask;
    public Clock gestureHelper;
    /**
     * Set when startAutoFocus switches the camera to auto focus mode, and cleared whenever the
     * focus mode is changed.
     */
    public boolean autoFocusTriggered;
    public long focusStartTime;
    public boolean autoExposureLocked;
    /**
     * True only after setParameters accepted the focus areas from focusAt. Once true,
     * startAutoFocus can report success without a focus call on cameras that lack autofocus.
     */
    public boolean focusAreaSet;
    /**
     * View pixel coordinates of the last tap whose focus areas were accepted, not the mapped
     * camera coordinates.
     */
    public int focusX;
    public int focusY;
    public boolean touchEnabled;
    public CameraActionCallbacks rotationListener;
    public long lastSleepTime;
    public Toast focusToast;
    public boolean supportsManualFocus;
    public float minFocusDistance;
    public boolean autoExposureSupported;
    /**
     * Exposure compensation index range copied from the camera capabilities in
     * applyCameraSettings.
     */
    public int minExposureIndex;
    public int maxExposureIndex;
    public boolean faceDetectionSupported;
    public float zoomStart;
    public float zoomEnd;
    public FaceTracker faceTracker;
    public final RemoteFocusHolder remoteFocusHolder = new RemoteFocusHolder();

    /**
     * Builds the overlay views, controller, renderer and listeners, in an order that later code
     * depends on. The preview FrameLayout must already be in the activity's layout. The
     * no-argument Handler binds to the calling thread's Looper, so construct this on a thread that
     * has one, normally the UI thread.
     */
    public CameraFocusManager(CameraActivity activity, GLRootView glView) {
        super();
        this.viewToCamera = new Matrix();
        this.cameraToView = new Matrix();
        this.focusState = 3;
        this.focusStateTime = -1L;
        this.focusModeIndex = -1;
        this.handler = new Handler();
        this.enabled = true;
        this.focusStartTime = -1;
        System.currentTimeMillis();
        this.glView = glView;
        this.activity = activity;
        Context context = activity.getApplicationContext();
        // The canvas overlay starts invisible and is added before the collage mask, so the mask is
        // drawn above it.
        this.canvasView = new CanvasView(context, this);
        this.canvasView.setVisibility(View.INVISIBLE);
        ViewGroup preview =
                (FrameLayout) activity.findViewById(R.id.preview);
        this.focusStateHolder = new FocusRingDrawer(activity);
        preview.addView(this.canvasView);
        this.collageMaskView = new CollageMaskView(activity);
        preview.addView(this.collageMaskView);
        if (this.glView != null) {
            // Requests an OpenGL ES 2 context. This is done before the renderer is attached
            // further down.
            this.glView.setEGLContextClientVersion(2);
        }

        this.cameraManager = new CameraController(this.activity);
        // Both holders wrap this manager, so the controller can call back into it from GL and
        // render paths.
        this.cameraManager.glHolder = new OwnerHolder(this);
        this.cameraManager.renderHolder =
                new OwnerHolder(this);
        // The pinch detector forwards scale gestures back into this manager through ScaleListener.
        ScaleListener gestureListener = new ScaleListener(this, 2);
        this.scaleDetector = new ScaleGestureDetector(this.activity,
                gestureListener);
        this.renderer = new CameraRenderer(this.activity,
                this.cameraManager);
        // The gesture helper the preview's touch listener needs to hand the tilt-shift ring to the filter.
        this.gestureHelper = new Clock(0);
        if (this.glView != null) {
            this.glView.setRenderer(this.renderer);
            this.glView.setRenderMode(0);
            this.glView.setClickable(false);
            this.glView.setPreserveEGLContextOnPause(true);
            this.glView.setOnTouchListener(new ModeTouchListener(this, 1));
            this.glView.setOnClickListener(new ActionClickListener(this, 2));
            this.glView.setOnLongClickListener(new LongClickHandler(this));
        }

        // The controller keeps the renderer as its settings object, and updateDisplayOrientation
        // reads it back from there.
        this.cameraManager.settings = this.renderer;
        preview =
                (FrameLayout) this.activity.findViewById(R.id.preview);
        // Both ring overlays are sized to the real full screen and centred in the preview, not
        // sized to the GL view.
        int realWidth = AppUtils.getRealScreenWidth();
        int realHeight = AppUtils.getRealScreenHeight();
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(realWidth, realHeight);
        layoutParams.gravity = Gravity.CENTER;

        RoundView roundView =
                new RoundView(this.activity, realWidth, realHeight);
        // The ring stays hidden until showRoundFocusRing.
        roundView.setVisibility(View.GONE);
        roundView.setLayoutParams(layoutParams);
        preview.addView(roundView);

        // Initial ring geometry. The centre takes half the screen width for both X and Y, so a
        // 1080-pixel-wide screen gives centre (540, 540) and a handle radius of 1080 × 0.2 = 216.
        CropHandle roundRing = new CropHandle();
        Point2 roundCenter = new Point2();
        roundRing.center = roundCenter;
        roundRing.anchor = new Point2();
        roundRing.handle = new Point2();
        int widthPixels = this.activity.getResources().getDisplayMetrics().widthPixels;
        roundCenter.pointY = roundCenter.pointX = widthPixels / 2;
        roundRing.handleRadius = widthPixels * 0.2F;
        // Touch scale is the display density, so handle hit sizes track physical size rather than
        // pixels.
        roundRing.touchScale = this.activity.getResources().getDisplayMetrics().density;
        this.roundFocusRing = roundRing;
        roundRing.roundView = roundView;
        // Each of the three fade animations keeps its final alpha (fillAfter) and reports its end
        // to the ring through a dispatcher with code 3.
        roundRing.resetAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.anim_alpha_in);
        roundRing.hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.anim_photo_alpha_out);
        roundRing.showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.anim_photo_alpha_in);
        Animation roundAlphaIn = roundRing.resetAnimation;
        roundAlphaIn.setFillAfter(true);
        roundAlphaIn.setFillEnabled(true);
        roundAlphaIn.setAnimationListener(new AnimationEndDispatcher(roundRing, 3));
        Animation roundHide = roundRing.hideAnimation;
        roundHide.setFillAfter(true);
        roundHide.setFillEnabled(true);
        roundHide.setAnimationListener(new AnimationEndDispatcher(roundRing, 3));
        Animation roundShow = roundRing.showAnimation;
        roundShow.setFillAfter(true);
        roundShow.setFillEnabled(true);
        roundShow.setAnimationListener(new AnimationEndDispatcher(roundRing, 3));

        layoutParams =
                new FrameLayout.LayoutParams(realWidth
                        , realHeight);
        layoutParams.gravity = Gravity.CENTER;
        // The line overlay draws into its own full-screen ARGB_4444 bitmap. Each paint is created
        // only if it is still null.
        LineView lineView = new LineView(this.activity, null);
        lineView.lineHalfWidth = realWidth;
        lineView.viewHeight = realHeight;
        lineView.bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_4444);
        if (lineView.canvas == null) {
            lineView.canvas = new Canvas(lineView.bitmap);
        }
        if (lineView.backgroundPaint == null) {
            lineView.backgroundPaint = new Paint();
            // The CLEAR transfer mode erases pixels, so this paint wipes the bitmap back to
            // transparent.
            lineView.backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        float lineDensity = lineView.density;
        if (lineView.linePaint == null) {
            lineView.linePaint = new Paint();
            // Alpha 178 of 255 is about 70% opacity white.
            lineView.linePaint.setARGB(178, 255, 255, 255);
            // Stroke scales with density, so a density of 3.0 gives 3.0 × 1.5 + 0.5 = 5.0 pixels.
            lineView.linePaint.setStrokeWidth(lineDensity * 1.5F + 0.5F);
            lineView.linePaint.setAntiAlias(true);
        }
        if (lineView.gradientPaint == null) {
            lineView.gradientPaint = new Paint();
            lineView.gradientPaint.setARGB(178, 255, 255, 255);
        }
        if (lineView.dashPaint == null) {
            lineView.dashPaint = new Paint();
            lineView.dashPaint.setColor(Color.parseColor("#66ffffff"));
            lineView.dashPaint.setStrokeWidth(lineDensity * 1.5F + 0.5F);
            lineView.dashPaint.setAntiAlias(true);
            // Dash pattern of 50 pixels drawn, then 30 pixels skipped, starting at phase 0.
            float[] dashIntervals = {50.0F, 30.0F};
            lineView.dashPaint.setPathEffect(new DashPathEffect(dashIntervals, 0.0F));
        }
        lineView.setVisibility(View.GONE);
        lineView.setLayoutParams(layoutParams);
        preview.addView(lineView);

        // Linear ring state. Its reference size is the screen height, and its size is 40% of it,
        // so a 2340-pixel-tall screen gives 936. The centre again takes half the width for both
        // axes.
        DragGestureState lineRing = new DragGestureState();
        lineRing.lastTouch = new Point2();
        lineRing.currentTouch = new Point2();
        Point2 lineCenter = new Point2();
        lineRing.anchorPoint = lineCenter;
        int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = lineRing.referenceSize = this.activity.getResources().getDisplayMetrics().heightPixels;
        lineCenter.pointY = lineCenter.pointX = screenWidth / 2;
        lineRing.size = screenHeight * 0.4F;
        lineRing.density = this.activity.getResources().getDisplayMetrics().density;
        this.lineFocusRing = lineRing;
        lineRing.ringView = lineView;
        // Tap, resize and release fades all keep their final alpha and report their end through a
        // dispatcher with code 2.
        lineRing.tapAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.line_alpha_in);
        lineRing.resizeAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.alpha_in_line);
        lineRing.releaseAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.line_alpha_out);
        Animation lineShow = lineRing.tapAnimation;
        lineShow.setFillAfter(true);
        lineShow.setFillEnabled(true);
        lineShow.setAnimationListener(new AnimationEndDispatcher(lineRing, 2));
        Animation lineAlphaIn = lineRing.resizeAnimation;
        lineAlphaIn.setFillAfter(true);
        lineAlphaIn.setFillEnabled(true);
        lineAlphaIn.setAnimationListener(new AnimationEndDispatcher(lineRing, 2));
        Animation lineHide = lineRing.releaseAnimation;
        lineHide.setFillAfter(true);
        lineHide.setFillEnabled(true);
        lineHide.setAnimationListener(new AnimationEndDispatcher(lineRing, 2));
    }

    /**
     * Records a focus result, or with force clears it to state 3 without stamping a time. When a
     * focus mode is selected and the controller's mode key is focus_mode_auto, it replaces any
     * queued reset task with a new one that runs 3000 ms later, so only the latest result
     * schedules a reset.
     */
    public final void updateFocusState(boolean success, boolean force) {
        if (force) {
            this.focusState = 3;
        } else {
            this.focusState = success ? 1 : 2;
            this.focusStateTime = System.currentTimeMillis();
        }

        if ((this.getCurrentFocusMode() != null) && this.cameraManager.getFocusModeKey
                ().equals("focus_mode_auto")) {
            if (this.focusResetTask != null) {
                this.handler.removeCallbacks(this.focusResetTask);
            }
            this.focusResetTask = new TaskRunner(this, 0);
            this.handler.postDelayed(this.focusResetTask, 3000L);
        }

        // With face detection on, each real (non-forced) result also cancels the running
        // autofocus.
        if (this.faceDetectionEnabled && !force) {
            if (this.cameraManager != null) {
                this.cameraManager.cancelAutoFocus();
            }
        }

    }

    /**
     * Builds the camera-to-view transform in this order: mirror, rotate, scale, translate. Example
     * for a back camera, 90° orientation and a 1080×1920 view: the point (1000, 0) rotates to (0,
     * 1000), scales to (0, 960) and translates to (540, 1920), the bottom centre. Without a GL
     * view only the mirror and the rotation are applied.
     */
    public final void updateCameraToViewMatrix() {
        this.cameraToView.reset();
        float scaleX = 1.0f;
        // The front camera mirrors the Y axis before rotating, so its taps land on the mirrored
        // preview.
        float scaleY = this.renderer.isFrontCamera ? -1.0f : 1.0f;
        this.cameraToView.setScale(scaleX, scaleY);
        this.cameraToView.postRotate(this.cameraManager.displayOrientation);
        View view = this.glView;
        if (view != null) {
            // Divides by 2000 because the camera area range -1000..1000 spans 2000 units across
            // the view.
            this.cameraToView.postScale((float) view
                            .getWidth() / 2000f,
                    (float) view.getHeight() / 2000f);

            this.cameraToView.postTranslate((float) view.getWidth() / 2f,
                    (float) view
                            .getHeight() / 2f);
        }

    }

    /**
     * Resets the focus and metering areas to the device defaults by passing null lists.
     * setParameters runs only if at least one kind of area is supported. Any exception is
     * swallowed, and the local flag and focusState 3 are reset even when the camera call fails.
     */
    public final void clearFocusAreas() {
        if (this.cameraManager == null) {
            return;
        }
        try {
            if (this.cameraManager.camera != null) {
                Camera.Parameters parameters =
                        this.cameraManager.camera.getParameters();
                boolean focused = false;
                if (parameters.getMaxNumFocusAreas() > 0) {
                    parameters.setFocusAreas(null);
                    focused = true;
                }

                if (parameters.getMaxNumMeteringAreas() > 0) {
                    parameters.setMeteringAreas(null);
                    focused = true;
                }
                if (focused) {
                    this.cameraManager.camera.setParameters(parameters);
                }
            }
        } catch (Exception ignored) {
        }

        this.focusAreaSet = false;
        this.focusState = 3;
    }

    /**
     * Turns a tap into a 100×100 camera area and starts a focus pass. It does nothing without a
     * controller. focusAreaSet is cleared first and set again only if the new focus areas are
     * accepted.
     */
    public final void focusAt(MotionEvent event) {

        if (this.cameraManager != null) {
            this.focusAreaSet = false;
            float ex = event.getX();
            float viewY = event.getY();
            float points[] = new float[]{ex, viewY};
            CameraFocusManager cfm = this;
            // Rebuilds the forward matrix from the current view size and orientation, then inverts
            // it to map the tap back into camera space.
            cfm.updateCameraToViewMatrix();
            cfm.cameraToView.invert(cfm.viewToCamera);
            cfm.viewToCamera.mapPoints(points);

            float x = points[0];
            float y = points[1];
            // Half the side of the area square, so the square is 2 × 50 = 100 camera units wide.
            int size = 50;
            // Camera area coordinates run from -1000 to 1000.
            int width = 1000;
            // Weight 1000 is the highest area weight the camera API accepts.
            Camera.Area currentArea =
                    new Camera.Area(new Rect(), 1000);
            // The square is clamped by shifting it, not shrinking it. For x = 980 the span
            // 930..1030 passes +1000, so it becomes 900..1000 and stays 100 wide.
            currentArea.rect.left = (int) x - size;
            currentArea.rect.right = (int) x + size;
            currentArea.rect.top = (int) y - size;
            currentArea.rect.bottom = (int) y + size;

            if (currentArea.rect.left < -width) {
                currentArea.rect.left = -width;
                currentArea.rect.right = currentArea.rect.left + 2 * size;
            } else if (currentArea.rect.right > width) {
                currentArea.rect.right = width;
                currentArea.rect.left = currentArea.rect.right - 2 * size;
            }

            if (currentArea.rect.top < -width) {
                currentArea.rect.top = -width;
                currentArea.rect.bottom = currentArea.rect.top + 2 * size;
            } else if (currentArea.rect.bottom > width) {
                currentArea.rect.bottom = width;
                currentArea.rect.top = currentArea.rect.bottom - 2 * size;
            }
            ArrayList areasList = new ArrayList();
            areasList.add(currentArea);

            // Each area is copied into a new Camera.Area that shares the same Rect.
            ArrayList<Camera.Area> cameraAreas = new ArrayList<>();
            for (Camera.Area area : (ArrayList<Camera.Area>) areasList) {
                cameraAreas.add(new Camera.Area(area.rect, area.weight));
            }
            Camera.Parameters parameters = this.cameraManager.camera.getParameters();
            String focusMode = parameters.getFocusMode();
            // These are the camera API's own focus mode strings, not the app's focus_mode_* keys.
            // Focus areas are set only in modes that use them, and metering areas are added when
            // the device supports them.
            if (parameters.getMaxNumFocusAreas() != 0 && focusMode != null && (focusMode.equals("auto")
                    || focusMode.equals("macro") || focusMode.equals("continuous-picture")
                    || focusMode.equals("continuous-video"))) {
                parameters.setFocusAreas(cameraAreas);
                if (parameters.getMaxNumMeteringAreas() != 0) {
                    parameters.setMeteringAreas(cameraAreas);
                }
                boolean applied = true;
                try {
                    this.cameraManager.camera.setParameters(parameters);
                } catch (Exception e) {
                    // A rejected parameter set leaves focusAreaSet false and the stored tap
                    // position unchanged.
                    applied = false;
                }
                if (applied) {
                    this.focusAreaSet = true;
                    this.focusX = (int) event.getX();
                    this.focusY = (int) event.getY();
                }
            } else if (parameters.getMaxNumMeteringAreas() != 0) {
                // In other focus modes the tap only sets metering, and a failure is ignored.
                parameters.setMeteringAreas(cameraAreas);
                try {
                    this.cameraManager.camera.setParameters(parameters);
                } catch (Exception ignored) {
                }
            }

            // Runs after the parameters are written, even when no areas were applied.
            this.startAutoFocus();
        }
    }

    /**
     * Returns the app focus mode key at focusModeIndex. Returns null when there is no controller
     * or list, when the index is -1, or when the index is past the end of the list.
     */
    public final String getCurrentFocusMode() {
        if (this.cameraManager == null) {
            return null;
        }
        String focusMode = null;
        if (this.focusModeNames != null) {
            if ((this.focusModeIndex != -1) && (this.focusModeNames.size() > this.focusModeIndex)) {
                focusMode = (String) this.focusModeNames
                        .get(this.focusModeIndex);
            }
        }
        return focusMode;
    }

    public final DragGestureState getLineFocusRing() {
        return this.lineFocusRing;
    }

    public final CropHandle getRoundFocusRing() {
        return this.roundFocusRing;
    }

    /**
     * Converts the controller's target zoom index into a multiplier, for example 250 becomes 2.5.
     * An index past the end uses the last ratio. Without a ratio list or a controller the result
     * is 1.0.
     */
    public final float getZoomRatio() {

        if (this.zoomRatios == null) {
            return 1.0f;
        }
        if (this.cameraManager != null) {
            int zoomRatio;
            if (this.cameraManager.zoomIndexTarget < this.zoomRatios.size()) {
                zoomRatio = (Integer) this.zoomRatios.get(this.cameraManager
                        .zoomIndexTarget);
            } else {
                zoomRatio = (Integer) this.zoomRatios.get
                        (this.zoomRatios
                                .size() - 1);
            }
            return ((float) zoomRatio) / 100f;
        }
        return 1.0f;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * True when any supported preview size is within 5% of 1:1. For example, 1088×1080 gives
     * 1.0074 and passes, while 1280×720 gives 1.78 and fails.
     */
    public final boolean hasSquarePreviewSize() {
        RenderUtils.getScreenWidth();
        RenderUtils.getScreenHeight();
        if (this.previewSizes != null) {
            ArrayList list = new ArrayList();
            for (Camera.Size s : (List<Camera.Size>) this.previewSizes) {
                double errvalue = Math.abs(((double) s.width / (double) s
                        .height) - 1.0);
                if (errvalue < 0.05) {
                    list.add(s);
                }
            }
            return list.size() != 0;
        }
        return false;
    }


    /**
     * Pushes the current display rotation to the controller and the renderer, then makes the GL
     * view's stored aspect ratio and preview offset match the current screen orientation, and
     * requests a new layout.
     */
    public final void updateDisplayOrientation() {
        if (this.cameraManager != null && this.cameraManager.camera != null) {
            this.cameraManager.updateDisplayRotation(this.cameraManager
                    .cameraId);
            CameraRenderer renderer =
                    this.cameraManager.settings;
            if (renderer != null) {
                // The renderer's third argument is true for the back camera and false for the
                // front camera.
                boolean front = renderer.isFrontCamera;
                if (!front) {
                    renderer.setRotation(this.cameraManager
                            .displayOrientation, front, true);
                } else {
                    renderer.setRotation(this.cameraManager
                            .displayOrientation, front, false);
                }
            }
        }

        if (this.glView != null) {
            GLRootView view = this.glView;
            // Landscape means the real screen is wider than it is tall.
            boolean isLand = false;
            int realScreenWidth = AppUtils.getRealScreenWidth();
            if (realScreenWidth > AppUtils.getRealScreenHeight()) {
                isLand = true;
            }
            boolean wasLand;
            // Only a positive stored ratio is adjusted. If its orientation disagrees with the
            // screen, it is inverted and the ratio width and height are swapped, so 0.75 on a
            // landscape screen becomes 1.333.
            if (view.aspectRatio > 0.0D) {
                wasLand = view.aspectRatio > 1.0D;
                if (isLand != wasLand) {
                    view.aspectRatio = 1.0D / view.aspectRatio;
                    int tmp = view.ratioWidth;
                    view.ratioWidth = view.ratioHeight;
                    view.ratioHeight = tmp;
                }
            }
            // The preview offset applies only in portrait and only when the view reports that it
            // needs one. Otherwise the callback receives an offset of 0.
            if (!isLand && view.needsPreviewOffset()) {
                view.offsetEnabled = true;
                if (view.offsetCallback != null) {
                    ((CameraActionCallbacks) view.offsetCallback).setPreviewOffset(view.previewOffset);
                }
            } else {
                view.offsetEnabled = false;
                if (view.offsetCallback != null) {
                    ((CameraActionCallbacks) view.offsetCallback).setPreviewOffset(0);
                }
            }

            this.glView.requestLayout();
        }
    }

    /**
     * Turns linear tilt-shift on or off in the renderer and shows or hides the line overlay. When
     * shown, the ring is placed at the GL view centre with size 0.4 × view width, unlike the
     * screen-based placement in the constructor.
     */
    public final void showLineFocusRing(boolean show) {
        if (show) {
            this.renderer.setTiltShiftLinear(true);


            if (this.glView != null) {
                DragGestureState lineFocusRing =
                        this.lineFocusRing;
                float centerX, centerY, radius;
                centerX = this.glView.getWidth() / 2;
                centerY = this.glView.getHeight() / 2;
                radius = 0.4f * (float) this.glView.getWidth();
                lineFocusRing.anchorPoint.pointX = centerX;
                lineFocusRing.anchorPoint.pointY = centerY;
                lineFocusRing.size = radius;

                LineView lineView = lineFocusRing.ringView;
                // The wave is drawn at the vertical centre, with the radius as its spread, before
                // the view is invalidated.
                lineView.drawWave(centerY, radius);
                lineFocusRing.ringView.invalidate();
                // Animation state 1 is set before the tap fade starts, so the dispatcher sees the
                // new state when the fade ends.
                lineFocusRing.animationState = 1;

                lineFocusRing.ringView.startAnimation(lineFocusRing
                                .tapAnimation);
            }

        } else {
            CameraRenderer renderer =
                    this.renderer;
            renderer.setTiltShiftLinear(false);
            DragGestureState gestureState = this.lineFocusRing;
            // The animation is cleared before hiding, because fillAfter would otherwise keep the
            // last alpha applied.
            gestureState.ringView.clearAnimation();

            gestureState.ringView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns radial tilt-shift on or off and shows or hides the round overlay. The ring is placed
     * with RenderUtils screen sizes rather than GL view sizes. A 1080-wide screen gives radius
     * 432.
     */
    public final void showRoundFocusRing(boolean show) {
        if (show) {
            this.renderer.setTiltShiftRadial(true);
            if (this.glView != null) {
                CropHandle roundFocusRing =
                        this.roundFocusRing;

                float centerX = RenderUtils.getScreenWidth() / 2;
                float centerY = RenderUtils.getScreenHeight() / 2;
                float radius = RenderUtils.getScreenWidth() * 0.4f;

                roundFocusRing.center.pointX = centerX;
                roundFocusRing.center.pointY = centerY;
                roundFocusRing.handleRadius = radius;
                roundFocusRing.roundView.drawRoundFrame(centerX, centerY,
                        radius);
                roundFocusRing.roundView.invalidate();

            }
            // The show animation and state 1 are applied even when there is no GL view to
            // reposition the ring.
            CropHandle roundFocusRing =
                    this.roundFocusRing;
            roundFocusRing.animationState = 1;
            roundFocusRing.roundView.startAnimation
                    (roundFocusRing.showAnimation);
        } else {
            // Hiding mirrors the line ring: renderer off, animation cleared, view gone.
            CameraRenderer renderer =
                    this.renderer;
            renderer.setTiltShiftRadial(false);
            CropHandle roundFocusRing = this.roundFocusRing;
            roundFocusRing.roundView.clearAnimation();
            roundFocusRing.roundView.setVisibility(View.GONE);
        }
    }


    public final void restartCamera() {
        this.cameraManager.restartCamera();
    }

    /**
     * Ignored when there is no collage mask view.
     */
    public final void setCollageFlag(int flag) {
        if (this.collageMaskView != null) {
            this.collageMaskView.setCollageFlag(flag);
        }
    }

    /**
     * Applies the scene, colour effect, white balance and ISO, then the focus mode and face
     * detection, and caches each option list. It needs an open camera, because it reads the
     * parameters without a null check. In manual mode the values come from the default shared
     * preferences. Otherwise the fixed defaults apply.
     */
    public final void applyCameraSettings() {
        String sceneKey;
        String sceneValue;
        String whiteBalance;
        String colorEffect;
        String iso;
        SharedPreferences settings =
                PreferenceManager.getDefaultSharedPreferences(this.activity);

        if (this.activity.isManualMode()) {
            sceneValue = "auto";
            sceneKey = "preference_scene";
            sceneValue = settings.getString(sceneKey, sceneValue);
            whiteBalance = "auto";
            String whiteBalanceKey = "preference_white_balance";
            whiteBalance = settings.getString(whiteBalanceKey, whiteBalance);
            colorEffect = "none";
            String colorKey = "preference_color";
            colorEffect = settings.getString(colorKey, colorEffect);
            iso = "auto";
            String isoKey = "preference_iso";
            iso = settings.getString(isoKey, iso);
        } else {
            // Outside manual mode any saved preference is ignored.
            sceneValue = "auto";
            whiteBalance = "auto";
            colorEffect = "none";
            iso = "auto";
        }

        CameraController manager = this.cameraManager;
        String value = sceneValue;
        EglSurface result;

        // Fresh parameters are read before each setting, so a write from an earlier step is not
        // overwritten by stale values.
        Camera.Parameters parameters = manager.camera.getParameters();

        // chooseOption returns the chosen value and the option list. When it returns null, nothing
        // is written and the cached list keeps its previous value.
        result = CameraController.chooseOption(value,
                "auto"
                , parameters.getSupportedSceneModes());

        // The scene is written only when the current scene is non-null and differs. A null current
        // scene leaves it unchanged.
        if (result != null) {
            String sceneMode = parameters.getSceneMode();
            if ((sceneMode != null) && !sceneMode.equals(result.value)) {
                parameters.setSceneMode((String) result.value);
                manager.camera.setParameters(parameters);
            }
        }

        if (result != null) {
            this.sceneModes = (List) result.options;
        }

        // Copies the capability fields into this manager, and takes the zoom ratios only when zoom
        // is supported.
        CameraFrameInfo cameraFeatures =
                this.cameraManager.getCameraCapabilities();
        if (cameraFeatures != null) {
            if (cameraFeatures.zoomSupported) {
                this.zoomRatios = cameraFeatures.zoomRatios;
            }

            this.focusModeOptions = cameraFeatures.focusModes;
            this.focusModeNames = cameraFeatures.focusModes;
            this.previewSizes = cameraFeatures.previewSizes;
            this.supportsManualFocus = cameraFeatures.supportsManualFocus;
            this.faceDetectionSupported = cameraFeatures.facesDetectable;
            this.minExposureIndex = cameraFeatures.minExposureIndex;
            this.maxExposureIndex = cameraFeatures.maxExposureIndex;
            this.minFocusDistance = cameraFeatures.minFocusDistance;
            this.autoExposureSupported = cameraFeatures.autoExposureLockSupported;
        }

        manager = this.cameraManager;
        value = colorEffect;

        parameters = manager.camera.getParameters();

        result = CameraController.chooseOption(value,
                "none"
                , parameters.getSupportedColorEffects());

        String s;
        if (result != null) {
            s = parameters.getColorEffect();
            // Unlike the scene step, a null current colour effect counts as different and is
            // overwritten.
            if ((s == null) || !s.equals(result.value)) {
                parameters.setColorEffect((String) result.value);
                manager.camera.setParameters(parameters);
            }
        }

        if (result != null) {
            this.colorEffects = (List) result.options;
        }

        manager = this.cameraManager;
        value = whiteBalance;
        parameters = manager.camera.getParameters();
        List list = parameters.getSupportedWhiteBalance();
        if (null != list) {
            // Removes every occurrence of manual, so it is never offered as a white balance
            // choice.
            while (list.contains("manual")) {
                list.remove("manual");
            }
        }
        result = CameraController.chooseOption(value,
                "auto",
                list);
        if (result != null) {
            s = parameters.getWhiteBalance();
            if (!s.equals(result.value)) {
                parameters.setWhiteBalance((String) result.value);
                manager.camera.setParameters(parameters);
            }
        }

        if (result != null) {
            this.whiteBalanceModes = (List) result.options;
        }

        manager = this.cameraManager;
        value = iso;
        EglSurface isoResult;
        // The ISO step is wrapped so that any failure leaves ISO unchanged and isoResult null.
        try {
            if (manager.camera != null) {
                parameters = manager.camera.getParameters();
                // Devices list their supported ISO values under one of four parameter names, which
                // are tried in order.
                s = parameters.get("iso-values");
                if (s == null) {
                    s = parameters.get("iso-mode-values");
                    if (s == null) {
                        s = parameters.get("iso-speed-values");
                        if (s == null) {
                            s = parameters.get("nv-picture-iso-values");
                        }
                    }
                }
                ArrayList isoValues;
                String[] tokens;
                // The comma-separated list is de-duplicated while keeping first-seen order, so
                // "auto,100,100,200" becomes [auto, 100, 200].
                if ((s != null) && (s.length() > 0) && (tokens = s.split(",")).length > 0) {
                    HashSet seen = new HashSet();
                    isoValues = new ArrayList();
                    for (String token : tokens) {
                        if (!seen.contains(token)) {
                            isoValues.add(token);
                            seen.add(token);
                        }
                    }
                } else {
                    isoValues = null;
                }
                // Devices expose the ISO setting under different parameter names.
                manager.isoKey = "iso";
                if (parameters.get("iso") == null) {
                    manager.isoKey = "iso-speed";
                    if (parameters.get("iso-speed") == null) {
                        manager.isoKey = "nv-picture-iso";
                        if (parameters.get("nv-picture-iso") == null) {
                            // Models whose name contains Z00 still get the plain iso key when none
                            // of the three keys is present. Any other model gets no key, and ISO
                            // is skipped.
                            if (Build.MODEL.contains("Z00")) {
                                manager.isoKey = "iso";
                            } else {
                                manager.isoKey = null;
                            }
                        }
                    }
                }
                if (manager.isoKey != null) {
                    if (isoValues == null) {
                        // With a key but no advertised values, a fixed list from auto up to 1600
                        // is offered.
                        isoValues = new ArrayList();
                        isoValues.add("auto");
                        isoValues.add("50");
                        isoValues.add("100");
                        isoValues.add("200");
                        isoValues.add("400");
                        isoValues.add("800");
                        isoValues.add("1600");
                    }

                    isoResult = CameraController.chooseOption(value,
                            "auto"
                            , isoValues);

                    if (isoResult != null) {
                        parameters.set(manager.isoKey, (String)
                                isoResult.value);
                        manager.camera.setParameters(parameters);
                    }
                } else {
                    isoResult = null;
                }
            } else {
                isoResult = null;
            }
        } catch (Exception e) {
            isoResult = null;
        }


        if (isoResult != null) {
            this.isoModes = (List) isoResult.options;
            ((String) isoResult.value).equals("auto");
        }

        // Clearing the index ensures the setFocusMode calls below are not skipped as unchanged.
        // The ring drawer's focus state is reset at the same time.
        this.focusModeIndex = -1;
        FocusRingDrawer focusRingDrawer = this.focusStateHolder;
        focusRingDrawer.focusActive = false;
        focusRingDrawer.focusStartTime = 0L;
        if ((this.focusModeNames != null) && this.focusModeNames.size() > 1) {
            // Manual mode on the back camera uses the saved focus mode. If that mode is
            // unsupported, index 0 is used instead.
            if (this.activity.isManualMode() && !this.renderer.isFrontCamera) {
                SharedPreferences shareValue =
                        PreferenceManager.getDefaultSharedPreferences(this.activity);
                String focusMode = "preference_focus_mode";
                String focusValue = "focus_mode_auto";
                focusValue =
                        shareValue.getString(focusMode, focusValue);

                // Passing true as the second argument and false as the third means no autofocus is
                // started here.
                boolean applied = this.setFocusMode(focusValue, true,
                        false);
                if (!applied) {
                    this.setFocusModeIndex(0, true, false);
                }
            } else {
                // Other cases use continuous video or continuous picture focus, depending on the
                // activity's video mode.
                String focusMode = this.activity.videoMode ? "focus_mode_continuous_video" :
                        "focus_mode_continuous_picture";
                this.setFocusMode(focusMode, true, false);
            }
        } else {
            // With one focus mode or none, the names list is dropped. focusModeOptions keeps the
            // full list.
            this.focusModeNames = null;
        }
        sFaceCache = null;
        // Face detection follows its preference only when the camera reports support for it.
        if (this.faceDetectionSupported) {
            this.faceDetectionEnabled = settings.getBoolean
                    ("preference_face_detection",
                            false);

        } else {
            this.faceDetectionEnabled = false;
        }

        if (this.faceDetectionEnabled) {
            FaceTracker tracker = new FaceTracker(21);
            this.cameraManager.camera.setFaceDetectionListener(new FaceDetectionListener(tracker));
        }
    }

    /**
     * Attaches a focus-move listener only for continuous picture focus outside video mode, and
     * clears it in every other case. It reads focusModeIndex, so it must run after that index is
     * updated.
     */
    public final void updateFocusMoveListener() {
        if (this.needsRefresh) {
            this.needsRefresh = false;
        }

        String focusMode = (this.focusModeIndex != -1) ? (String) this.focusModeNames
                .get(this.focusModeIndex) : null;
        if ((this.cameraManager != null) && (focusMode != null) && focusMode.equals
                ("focus_mode_continuous_picture") && (!this.activity.videoMode)) {
            this.cameraManager.setFocusMoveListener(new OwnerHolder(this));
        } else {
            if (this.cameraManager != null) {
                this.cameraManager.setFocusMoveListener(null);
            }
        }
    }

    /**
     * Runs the deferred action on the activity's UI thread, so it is safe to call from camera or
     * GL threads.
     */
    public final void postUiAction(TypeDispatcher args, String toast) {
        this.activity.runOnUiThread(new DeferredAction(this, args, toast, 3));
    }

    /**
     * Records the start time, starts renderer recording, and broadcasts stop_sleep_timer.
     * setPackage limits delivery to this app's own receivers.
     */
    public final void startRecording() {
        AppContext.getContext().getPackageName();
        this.lastSleepTime = System.currentTimeMillis();

        if (this.renderer != null) {
            this.renderer.startRecording();
        }

        CameraApplication.instance.sendBroadcast(new Intent("stop_sleep_timer")
                .setPackage(CameraApplication.instance.getPackageName()));
    }

    public final void stopRecording() {
        AppContext.getContext().getPackageName();
        if (this.renderer != null) {
            this.renderer.stopRecording();
        }
        // The counterpart broadcast, start_sleep_timer, is sent even when there is no renderer.
        CameraApplication.instance.sendBroadcast(new Intent("start_sleep_timer")
                .setPackage(CameraApplication.instance.getPackageName()));
    }

    /**
     * Checks focusModeOptions, which can still list a mode after focusModeNames has been nulled.
     */
    public final boolean hasFocusModeOption(String string) {
        boolean bl = this.focusModeOptions != null;
        if (bl && this.focusModeOptions.indexOf(string) != -1) {
            return true;
        }
        return false;
    }

    /**
     * Flips the exposure lock only when it is supported. Before writing the lock it cancels
     * autofocus and force-clears the focus state. Exceptions are swallowed.
     */
    public final void toggleAutoExposureLock() {
        if (this.cameraManager == null) {
            return;
        }
        try {
            if (this.autoExposureSupported) {
                this.autoExposureLocked = !this.autoExposureLocked;
                this.cameraManager.cancelAutoFocus();
                this.updateFocusState(false, true);

                CameraController camController =
                        this.cameraManager;
                boolean locked = this.autoExposureLocked;

                if (camController.camera != null) {
                    Camera.Parameters params;
                    params = camController.camera.getParameters();
                    params.setAutoExposureLock(locked);
                    camController.camera.setParameters(params);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts a focus pass. Any queued reset is dropped first, and every Exception or Error is
     * swallowed.
     */
    public final void startAutoFocus() {
        try {

            if (this.cameraManager != null) {
                if (this.focusResetTask != null) {
                    this.handler.removeCallbacks(this.focusResetTask);
                    this.focusResetTask = null;
                }

                boolean autoFocusMode = false;
                // When the camera supports continuous focus and the mode list includes
                // focus_mode_auto, the mode is switched to auto before focusing and
                // autoFocusTriggered is set.
                if (this.cameraManager.isContinuousFocusSupported()
                        && this.focusModeNames != null) {
                    if (this.focusModeNames.indexOf("focus_mode_auto") !=
                            -1) {
                        autoFocusMode = true;
                    } else {
                        autoFocusMode = false;
                    }
                }
                if (autoFocusMode) {
                    this.cameraManager.setFocusMode("focus_mode_auto");
                    this.autoFocusTriggered = true;
                }

                // With autofocus support, the state becomes 0 with no result time and any running
                // pass is cancelled before a new one starts with the callback.
                if (this.cameraManager.isAutoFocusSupported()) {
                    this.focusState = 0;
                    this.focusStateTime = -1;
                    this.focusStartTime = System.currentTimeMillis();
                    this.cameraManager.cancelAutoFocus();
                    FocusCallback callback = new FocusCallback(this, 2);
                    this.cameraManager.autoFocus(callback);
                } else if (this.focusAreaSet) {
                    // Without autofocus support, accepted focus areas count as an immediate
                    // success, and continuous focus is enabled.
                    this.focusState = 1;
                    this.focusStateTime = System.currentTimeMillis();
                    this.cameraManager.enableContinuousFocus();
                }
            }
        } catch (Exception | Error e) {
        }
    }


    /**
     * Switches to the focus mode at the given index. It does nothing when the names list is null
     * or the index is already current. The third argument, when true, starts autofocus afterwards
     * unless the new mode is focus_mode_locked.
     */
    public final void setFocusModeIndex(int focusModeIndex, boolean default_mode, boolean flip) {
        if ((this.focusModeNames != null) && (focusModeIndex != this
                .focusModeIndex)) {
            this.focusModeIndex = focusModeIndex;
            String focusMode = (String) this.focusModeNames
                    .get(this.focusModeIndex);

            if (!default_mode) {
                String[] entries = this.activity.getResources().getStringArray(R.array.focus_mode_entries);
                String[] values = this.activity.getResources().getStringArray
                        (R.array.focus_mode_values);

                String newFocusEntry = null;
                for (int i = 0; i < values.length; i++) {
                    if (focusMode.equals(values[i])) {
                        newFocusEntry = entries[i];
                        break;
                    }
                }
            }

            // The order matters. Focusing is cancelled and the state cleared before the mode
            // changes. The move listener is then updated from the new index, and the stale areas
            // are cleared last.
            if (this.cameraManager != null) {
                this.cameraManager.cancelAutoFocus();
                this.updateFocusState(false, true);
                if (this.focusResetTask != null) {
                    this.handler.removeCallbacks(this.focusResetTask);
                    this.focusResetTask = null;
                }
                this.autoFocusTriggered = false;
                this.cameraManager.setFocusMode(focusMode);
                this.updateFocusMoveListener();
                this.clearFocusAreas();
                if (flip && !focusMode.equals("focus_mode_locked")) {
                    this.startAutoFocus();
                }
            }
        }
    }

    /**
     * Looks up an app focus mode key and forwards the second and third arguments to
     * setFocusModeIndex. It returns true whenever the key is found, even if the mode was already
     * selected and nothing changed, and false when the key or the list is missing.
     */
    public final boolean setFocusMode(String entry, boolean replace, boolean fallback) {
        boolean notNull = this.focusModeNames != null;
        if (notNull) {
            int index = this.focusModeNames.indexOf(entry);
            if (index != -1) {
                this.setFocusModeIndex(index, replace, fallback);
                return true;
            }
        }
        return false;
    }

}
