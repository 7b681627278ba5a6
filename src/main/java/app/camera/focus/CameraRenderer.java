/*
 * Renders the camera preview through OpenGL filter chains and saves photos and videos. Each
 * onDrawFrame drains commandQueue, draws the SurfaceTexture image through mainChain, lets
 * currentProgram draw into framebuffer, shows that texture with displayFilter, then drains
 * runnableQueue. Effect setters keep filterGroups and filterChain aligned. processPicture,
 * captureFrame and savePicture build a bitmap, decorate it, pass it to saveWithEffects and, from
 * API 29, copy the private temp file into DCIM. startRecording and stopRecording pick
 * MediaRecorder or the VideoWriter encoders by the same effect test.
 */
package app.camera.focus;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.camera.function.main.constant.Rotation;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.GLRender$Alignment;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.ShowPictureActivity;
import com.camera.function.main.ui.module.TakePhotoHandler;
import com.camera.function.testeffect.effect.GPUImage$ScaleType;
import com.cuji.cam.camera.R;
import com.google.android.gms.internal.play_billing.i0_2;

import app.bitmap.BitmapRoundUtils;
import app.camera.preview.CameraController;
import app.camera.preview.CameraFrameInfo;
import app.camera.preview.ResultCallback;
import app.camera.render.MediaScanListener;
import app.camera.render.RecordCallback;
import app.camera.render.RenderUtils;
import app.effect.MultiPassFilter;
import app.faceeffect.DefaultFaceEffect;
import app.file.FileUtils;
import app.filter.GlFilter;
import app.filter.FilterGroup;
import app.filter.Framebuffer;
import app.filter.PassThroughFilter;
import app.filter.TextureFilter;
import filter2.BeautifyFilter;
import filter2.ToneFilter;
import app.gl.GlProgram;
import app.save.PhotoSaveCallback;
import app.state.StateHolder;
import app.sticker.StickerView2;
import app.render.RenderCommand;
import app.storage.ImageSaveCallback;
import app.tiltshift.TiltShiftFilter;
import toast.ToastUtils;
import app.util.TypeDispatcher;
import app.filter2.StrengthFilter;
import app.widget.ScrollableWidget;
import encoder.AudioEncoder;
import encoder.MuxerTrack;
import encoder.VideoEncoder;
import encoder.VideoWriter;
import filter.lookup.LookupFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Registered as the MediaRecorder's error and info listener just before prepare in startRecording;
 * stopRecording detaches both listeners before stop. The GLSurfaceView.Renderer callbacks run on
 * the GL thread, so any method here that calls GLES20 or binds framebuffer must run on that thread
 * too, either directly from a callback or through queueCommand and queueRunnable.
 */
public final class CameraRenderer implements GLSurfaceView.Renderer, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    /**
     * Full-screen quad for a triangle strip as four (x, y) pairs in clip space: top-left,
     * bottom-left, top-right, bottom-right. The constructor copies it into vertexBuffer, and
     * adjustImageScaling starts from it every time it rebuilds the quad.
     */
    public static final float[] CUBE_VERTICES = {
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f,
    };
    /**
     * Static, so it outlives the renderer and is shared by every capture path. On API 29 and later
     * each capture sets it to the DCIM path the private temp file is copied to and hands it to
     * ShowPictureActivity; when that copy step throws, processPicture and captureFrame set it to
     * null, which triggers the saveJpegBitmapToFolderByQ fallback.
     */
    public static String savedImagePath = null;
    /**
     * Surface size from the latest onSurfaceChanged; framebuffer is created at this size and
     * displayFilter is told to draw at it on every frame.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * When non-null, onDrawFrame calls frameAvailableSoon on it after mainChain has drawn; release
     * clears it.
     */
    public VideoEncoder encoder;
    /**
     * Offscreen target recreated by every onSurfaceChanged at the view size. currentProgram draws
     * into it each frame, displayFilter shows its texture, and captureFrame and readFrame read its
     * pixels back, so none of these may run before the first onSurfaceChanged.
     */
    public Framebuffer framebuffer;
    /**
     * Created lazily and only used when the rear camera records with no effect enabled.
     * startRecording resets it before each configuration; stopRecording releases and clears it
     * after stop, and onError and release do the same.
     */
    public MediaRecorder mediaRecorder;
    /**
     * Wall-clock start of the current recording in milliseconds. stopRecording compares it with
     * the current time: at 1000 ms or less the stop is deferred by 1500 ms through RetryRunnable.
     */
    public long recordStartTime;
    /**
     * Reused by readFrame, which overwrites its pixels from framebuffer on each call and returns
     * this same instance. It must be allocated beforehand and hold no more pixels than
     * surfaceWidth × surfaceHeight, since copyPixelsFromBuffer needs the read buffer to cover the
     * whole bitmap; callers must copy it before the next call.
     */
    public Bitmap captureBitmap;
    /**
     * Destination of the current photo save: the fixed tempPath on API 29 and later, otherwise a
     * new file from mediaRepository. Reassigned by every capture, so it only describes the latest
     * one.
     */
    public File outputFile;
    /**
     * Muxer wrapper for the encoder recording path; startRecording creates one per recording and
     * reaches the video and audio encoders through its fields.
     */
    public VideoWriter videoWriter;
    public String videoPath;
    /**
     * Receives the finished video path on success and null on every failure path of startRecording
     * and stopRecording; release clears it.
     */
    public RecordCallback recordCallback;
    /**
     * Set to true by captureFrame just before it calls stampDate; stampDate then places the digit
     * images 15 dp instead of 32 dp above the text line and 7 dp further left.
     */
    public boolean stampDatePending;
    /**
     * Preview size read from the camera parameters by updatePreviewSize, which only re-reads it
     * when a different Camera instance arrives.
     */
    public Point previewSize;
    /**
     * Equal to viewWidth and viewHeight once onSurfaceChanged has run, 0 before.
     * adjustImageScaling, the sizing of currentProgram and the glReadPixels captures all read
     * these.
     */
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;
    /**
     * Start at 1 so the divisions in adjustImageScaling have a non-zero denominator before
     * updatePreviewSize supplies the real preview size.
     */
    public int previewWidth = 1;
    public int previewHeight = 1;
    /**
     * Final and set to CENTER_CROP, so adjustImageScaling always crops the texture coordinates
     * instead of shrinking the quad.
     */
    public final GPUImage$ScaleType scaleType = GPUImage$ScaleType.CENTER_CROP;
    /**
     * Camera last seen by updatePreviewSize; compared by identity so its parameters are queried
     * once per camera instance, and cleared when that query throws so the next call tries again.
     */
    public Camera camera = null;
    /**
     * Monitor that syncWithLock, onDrawFrame and updatePreviewSize enter when face tracking is on;
     * each entry only waits until any other holder has released it.
     */
    public final Object lock = new Object();
    /**
     * Beauty strength 0 to 5: 0 removes the beauty filter, 1 to 5 select BeautifyFilter levels 0
     * to 4 in the preview, and processPicture rebuilds the same level for the full-size photo.
     */
    public int beautyLevel = 0;
    /**
     * Tone strength 0 to 5, where 0 means off. A non-zero value also sends startRecording and
     * stopRecording down the encoder path. The strengths differ between paths: level 3 gives 0.4
     * in the preview through setToneLevel but 0.45 in processPicture.
     */
    public int toneLevel = 0;
    public final Rect textBounds = new Rect();
    /**
     * Created on first enable and kept for reuse; the linear one is built with mode 0 and the
     * radial one with mode 1. Both are tracked under the single tiltShiftGroup name in
     * filterGroups.
     */
    public TiltShiftFilter tiltShiftRadialFilter = null;
    public TiltShiftFilter tiltShiftLinearFilter = null;
    /**
     * Only read by processPicture, which copies it into the vignette filter's strength when that
     * filter is a StrengthFilter; the preview vignette from setVignette does not receive it.
     */
    public float vignetteIntensity = 0.6f;
    /**
     * Pool of RenderCommand objects: queueCommand and queueRunnable obtain one, and runCommands
     * clears its payload and extra and recycles it after running it.
     */
    public final TypeDispatcher commandPool = new TypeDispatcher(15);
    /**
     * Last type given to setFilter or setLookupFilter. processPicture uses it to choose between a
     * LookupFilter on filterPath, for the types listed in its switch, and the result of c_2.f for
     * the type.
     */
    public FilterType filterType;
    /**
     * LUT asset path from the latest setLookupFilter call; processPicture builds its LookupFilter
     * from it when filterType is one of the LUT types.
     */
    public String filterPath;
    /**
     * Each effect owns one of these names; the position of that name in filterGroups is the
     * position of its filter in filterChain.
     */
    public final String beautyGroup;
    public final String filterGroup;
    public final String vignetteGroup;
    public final String tiltShiftGroup;
    public final String toneGroup;
    public final String whiteBalanceGroup;
    /**
     * Parallel to filterChain: a name's index here is its filter's index there, and every removal
     * deletes the same index from both. Example: after the constructor adds none, setFilter(X) and
     * then setVignette(true) give the names none, filter, vignette with their filters in that
     * order; setFilter(NONE) then removes index 1 from both lists and the vignette moves to index
     * 1 in both.
     */
    public final ArrayList<String> filterGroups;
    /**
     * Private file used on API 29 and later: every capture writes here first and then copies it
     * into DCIM, so each save overwrites the previous temp picture. CameraApplication.instance
     * must exist when the renderer is built.
     */
    public final String tempPath;
    /**
     * Callback handed to VideoEncoder and AudioEncoder on the encoder recording path.
     */
    public final HostWrapper recordingCallback;
    /**
     * Indexed by Integer.parseInt of the preference_lighter value in saveWithEffects. It has 66
     * entries with a transparent placeholder at 0; saveWithEffects treats "0" as no light overlay,
     * so only indices 1 to 65 are drawn.
     */
    public final int[] frameResIds;
    /**
     * Indexed by Integer.parseInt of preference_particle; 19 entries with the placeholder at 0,
     * which saveWithEffects treats as no dust overlay, leaving 1 to 18 as drawable overlays.
     */
    public final int[] dustResIds;
    public final Random random;
    /**
     * Seven watermark drawables; addWatermark draws the one picked by random.nextInt(7), which
     * covers every index.
     */
    public final int[] watermarkResIds;
    public Context appContext;
    public final CameraController cameraSource;
    /**
     * Set from the constructor's context by a cast, so that context must be the CameraActivity.
     * Methods re-read and null-check it in many places because release sets it to null.
     */
    public CameraActivity activity;
    /**
     * Root preview chain drawn in onDrawFrame, in the order the constructor builds it:
     * oesInputFilter, then filterChain, then overlayChain.
     */
    public final FilterGroup mainChain;
    /**
     * Last stage of mainChain: a PassThroughFilter followed by blendFilter.
     */
    public final FilterGroup overlayChain;
    /**
     * Samples the camera's external OES texture. Its matrix starts as identity and is overwritten
     * by the SurfaceTexture transform on every frame; its texture index names the texture that
     * onSurfaceCreated wraps in the SurfaceTexture.
     */
    public final TextureFilter oesInputFilter;
    /**
     * Only touched when mainChain.draw throws: onDrawFrame then copies the OES matrix into it
     * before drawing the chain again from texture 0.
     */
    public final PassThroughFilter passThroughFilter;
    /**
     * Effect chain edited by the setters and kept aligned with filterGroups; it starts with one
     * entry for FilterType.NONE.
     */
    public final FilterGroup filterChain;
    /**
     * White-balance ToneFilter built with strength 0; setWhiteBalance adds and removes this same
     * instance rather than building a new one.
     */
    public final ToneFilter whiteBalanceFilter;
    /**
     * Second stage of overlayChain. onDrawFrame passes its lastValue to currentProgram.drawPasses
     * as the input and stores the framebuffer texture in its savedValue after the passes.
     */
    public final ScrollableWidget blendFilter;
    public final Matrix flipMatrix;
    /**
     * Draws the framebuffer texture to the screen at viewWidth × viewHeight; release clears it.
     */
    public PassThroughFilter displayFilter;
    /**
     * Chosen from preference_default_camera: any value other than default_rear_camera selects the
     * front camera, and a missing preference counts as rear. It decides which camera
     * onSurfaceCreated opens, the flip flags given to setRotation and the recording branch.
     */
    public boolean isFrontCamera;
    /**
     * Multi-pass program that draws into framebuffer every frame; it starts as DefaultFaceEffect
     * and is replaced by setProgram, which runCommands calls for type-2 commands.
     */
    public MultiPassFilter currentProgram;
    /**
     * Pending RenderCommands, drained at the start of each onDrawFrame and at the start of
     * processPicture; queueCommand adds to it under its lock from any thread.
     */
    public final LinkedList commandQueue;
    /**
     * Runnables from queueRunnable, drained at the end of onDrawFrame after the frame has been
     * drawn to the screen.
     */
    public final LinkedList runnableQueue;
    /**
     * Direct, native-order buffers of eight floats (32 bytes) handed to currentProgram.drawPasses
     * each frame; adjustImageScaling refills both, the quad into vertexBuffer and the texture
     * coordinates into textureBuffer.
     */
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer textureBuffer;
    /**
     * Flip flags and rotation from setRotation; adjustImageScaling turns them into texture
     * coordinates through RenderUtils.getTextureCoords.
     */
    public boolean flipHorizontal;
    public boolean flipVertical;
    public Rotation rotation;
    /**
     * Five rows of 106 points, pre-filled with (0,0) so transformPoints never sees a null entry.
     */
    public final PointF[][] touchPoints;
    /**
     * Looper thread of the TakePhotoHandler; quit in release().
     */
    private HandlerThread takePhotoThread;

    /**
     * Requires context to be the CameraActivity, CameraApplication.instance to be set, and a
     * Looper on the calling thread, since the no-argument Handler below needs one. It also
     * installs its own HostWrapper objects as the controller's preview and state callbacks.
     */
    public CameraRenderer(Context context, CameraController controller) {
        // filterType starts as NONE, and the same value builds the first entry of filterChain
        // further down.
        FilterType type = this.filterType = FilterType.NONE;
        this.filterPath = "";
        this.beautyGroup = "group_beauty";
        this.filterGroup = "group_filter";
        this.vignetteGroup = "group_vignette ";
        this.tiltShiftGroup = "group_tilt_shift";
        this.toneGroup = "group_tone";
        this.whiteBalanceGroup = "group_white_balance";
        this.filterGroups = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        // Fixed temp file path in the app's files directory, shared by all captures on API 29 and
        // later.
        this.tempPath = CameraApplication.instance.getFilesDir().getAbsolutePath() + File.separator + "temp.jpg";
        this.recordingCallback = new HostWrapper(this);
        this.frameResIds = new int[]{
                R.drawable.transparent_placeholder, R.drawable.kuji0,
                R.drawable.kuji1, R.drawable.kuji2, R.drawable.kuji3, R.drawable.kuji4, R.drawable.kuji5, R.drawable.kuji6,
                R.drawable.kuji7, R.drawable.kuji8, R.drawable.kuji9,
                R.drawable.kuji10, R.drawable.kuji11, R.drawable.kuji12, R.drawable.kuji13, R.drawable.kuji14, R.drawable.kuji15,
                R.drawable.kuji16, R.drawable.kuji17, R.drawable.kuji18, R.drawable.kuji19,
                R.drawable.kuji20, R.drawable.kuji21, R.drawable.kuji22, R.drawable.kuji23, R.drawable.kuji24, R.drawable.kuji25,
                R.drawable.kuji26, R.drawable.kuji27, R.drawable.kuji28, R.drawable.kuji29,
                R.drawable.kuji30, R.drawable.kuji31, R.drawable.kuji32, R.drawable.kuji33, R.drawable.kuji34, R.drawable.kuji35,
                R.drawable.kuji36, R.drawable.kuji37, R.drawable.kuji38, R.drawable.kuji39,
                R.drawable.kuji40, R.drawable.kuji41, R.drawable.kuji42, R.drawable.kuji43, R.drawable.kuji44, R.drawable.kuji45,
                R.drawable.kuji46, R.drawable.kuji47, R.drawable.kuji48, R.drawable.kuji49,
                R.drawable.kuji50, R.drawable.kuji51, R.drawable.kuji52, R.drawable.kuji53, R.drawable.kuji54, R.drawable.kuji55,
                R.drawable.kuji56, R.drawable.kuji57, R.drawable.kuji58, R.drawable.kuji59,
                R.drawable.kuji60, R.drawable.kuji61, R.drawable.kuji62, R.drawable.kuji63, R.drawable.kuji64
        };
        this.dustResIds = new int[]{
                R.drawable.transparent_placeholder,
                R.drawable.fuji_e10, R.drawable.fuji_e11,
                R.drawable.fuji_e12, R.drawable.fuji_e13, R.drawable.fuji_e14,
                R.drawable.fuji_dust3, R.drawable.fuji_dust4, R.drawable.fuji_dust5, R.drawable.fuji_dust6,
                R.drawable.fuji_dust8,
                R.drawable.fuji_dust9, R.drawable.fuji_dust10, R.drawable.fuji_dust12,
                R.drawable.fuji_e1, R.drawable.fuji_e2, R.drawable.fuji_e3,
                R.drawable.fuji_e8, R.drawable.fuji_e9
        };
        this.random = new Random();
        this.watermarkResIds = new int[]{
                R.drawable.watermark_1, R.drawable.watermark_2,
                R.drawable.watermark_3, R.drawable.watermark_4,
                R.drawable.watermark_5, R.drawable.watermark_6,
                R.drawable.watermark_7
        };
        this.appContext = context;
        this.cameraSource = controller;
        this.activity = (CameraActivity) context;
        this.mainChain = new FilterGroup();
        this.overlayChain = new FilterGroup();
        // OES input stage: its matrix is identity until onDrawFrame copies the first
        // SurfaceTexture transform into it, and its program is built from the oes vertex and
        // fragment shader assets.
        TextureFilter textureFilter = new TextureFilter();
        float[] textureMatrix = textureFilter.matrix = new float[16];
        textureFilter.buffer.vertexBuffer = RenderUtils.toFloatBuffer(TextureFilter.VERTICES);
        textureFilter.program = new GlProgram(context, 1, "filter/vsh/base/oes.glsl", "filter/fsh/base/oes.glsl");
        StateHolder stateHolder = new StateHolder();
        stateHolder.index = 0;
        stateHolder.active = false;
        textureFilter.texture = stateHolder;
        android.opengl.Matrix.setIdentityM(textureMatrix, 0);
        this.oesInputFilter = textureFilter;
        // Pass-through stage with an identity matrix; only the draw-failure fallback in
        // onDrawFrame changes that matrix.
        PassThroughFilter passThrough = new PassThroughFilter();
        float[] passThroughMatrix = passThrough.matrix = new float[16];
        passThrough.buffer.vertexBuffer = RenderUtils.toFloatBuffer(PassThroughFilter.VERTICES);
        passThrough.program = new GlProgram(context, 0, "filter/vsh/base/oes.glsl", "filter/fsh/base/pass_through.glsl");
        android.opengl.Matrix.setIdentityM(passThroughMatrix, 0);
        this.passThroughFilter = passThrough;
        // Added first, so mainChain always starts from the camera texture; filterChain and
        // overlayChain are appended after it below.
        this.mainChain.addFilter(this.oesInputFilter);
        new LinkedList<>();
        new LinkedList<>();
        RenderUtils.toFloatBuffer(new float[]{
                -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f,
        });
        RenderUtils.toFloatBuffer(RenderUtils.getTextureCoords(Rotation.NORMAL, false, true));
        float[] identityMatrix = new float[16];
        if (context != null) {
            RenderUtils.readAssetText(context, "filter/vsh/base/pass_through.glsl");
            RenderUtils.readAssetText(context, "filter/fsh/base/pass_through.glsl");
        }
        android.opengl.Matrix.setIdentityM(identityMatrix, 0);
        // The first filterChain entry and the "none" name are added together, so both lists start
        // aligned at index 0.
        this.filterChain = new FilterGroup();
        this.filterChain.addFilter(com.bumptech.glide.c_2.f(type));
        this.filterGroups.add("none");
        // Built here with strength 0 and kept out of the chain until setWhiteBalance(true) adds
        // it.
        ToneFilter toneFilter = new ToneFilter(context, "filter/fsh/wb/white_balance.glsl", 2);
        toneFilter.strength = 0.0f;
        this.whiteBalanceFilter = toneFilter;
        this.overlayChain.addFilter(new PassThroughFilter(CameraApplication.instance));
        // blendFilter starts with savedValue 0; onDrawFrame replaces it with the framebuffer
        // texture after every frame.
        ScrollableWidget scrollableWidget = new ScrollableWidget(CameraApplication.instance);
        scrollableWidget.savedValue = 0;
        this.blendFilter = scrollableWidget;
        this.overlayChain.addFilter(this.blendFilter);
        // Appending filterChain and then overlayChain fixes the stage order after oesInputFilter.
        this.mainChain.addFilter(this.filterChain);
        this.mainChain.addFilter(this.overlayChain);
        this.flipMatrix = new Matrix();
        this.flipMatrix.postScale(1.0f, -1.0f);
        this.displayFilter = new PassThroughFilter(context);
        // Each controller callback gets its own HostWrapper around this renderer; the encoder
        // recording path uses a third one, recordingCallback.
        controller.previewCallback = new HostWrapper(this);
        controller.stateCallback = new HostWrapper(this);
        this.isFrontCamera = !PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance)
                .getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera");
        this.currentProgram = new DefaultFaceEffect();
        this.commandQueue = new LinkedList();
        this.runnableQueue = new LinkedList();
        // Filled with CUBE_VERTICES and rewound, so reads start at the first float.
        this.vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.vertexBuffer.put(CUBE_VERTICES)).position(0);
        // Left empty here; the adjustImageScaling call below fills it.
        this.textureBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.flipHorizontal = false;
        this.flipVertical = false;
        this.rotation = Rotation.NORMAL;
        // Runs with a 0×0 surface and a 1×1 preview; onSurfaceChanged and updatePreviewSize
        // recompute once real sizes exist.
        adjustImageScaling();
        // Five rows of 106 points, handed to currentProgram.transformPoints on every frame
        // together with the surface size.
        this.touchPoints = (PointF[][]) Array.newInstance(PointF.class, 5, 106);
        for (int i = 0; i < 5; i++) {
            PointF[] pointFArr = this.touchPoints[i];
            for (int i2 = 0; i2 < pointFArr.length; i2++) {
                pointFArr[i2] = new PointF(0.0f, 0.0f);
            }
        }
        // The no-argument Handler constructor binds to the calling thread's Looper and throws when
        // that thread has none.
        new Handler();
        // Dedicated looper thread for TakePhotoHandler; only the thread is kept, in
        // takePhotoThread, so release can quit it.
        HandlerThread handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        this.takePhotoThread = handlerThread;
        new TakePhotoHandler(this, handlerThread.getLooper());
    }

    /**
     * Registers an image path with MediaStore and then asks the media scanner for it; does nothing
     * for an empty path or a null context.
     */
    public static void scanImage(Context context, String str) {
        if (!TextUtils.isEmpty(str) && context != null) {
            // Two columns: the MIME type is image/ followed by RenderUtils.getFileExtension's
            // result, or image/jpeg when that is empty, and _data holds the path itself.
            ContentValues contentValues = new ContentValues(2);
            String fileExtension = RenderUtils.getFileExtension(str);
            contentValues.put("mime_type", "image/" + (TextUtils.isEmpty(fileExtension) ? "jpeg" : fileExtension));
            contentValues.put("_data", str);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // The listener is given the path and the connection it is attached to before connect()
            // is called.
            MediaScanListener mediaScanListener = new MediaScanListener(1);
            mediaScanListener.path = str;
            (mediaScanListener.connection = new MediaScannerConnection(context, mediaScanListener)).connect();
        }
    }

    /**
     * Decodes each JPEG on its own thread; the entry at {@code mutableIndex} is decoded mutable.
     * Returns null and recycles everything when any decode fails.
     */
    public static ArrayList decodeBitmaps(CameraRenderer renderer, ArrayList list, int mutableIndex) {
        BitmapFactory.Options mutableOptions = new BitmapFactory.Options();
        boolean success = true;
        mutableOptions.inMutable = true;
        BitmapFactory.Options immutableOptions = new BitmapFactory.Options();
        immutableOptions.inMutable = false;
        // One DecodeThread per entry, with the mutable options only for mutableIndex; an index
        // outside the list leaves every decoded bitmap immutable.
        DecodeThread[] threads = new DecodeThread[list.size()];
        for (int i = 0; i < list.size(); i++) {
            threads[i] = new DecodeThread(i == mutableIndex ? mutableOptions : immutableOptions, (byte[]) list.get(i));
        }
        // All threads start before any join, so the decodes run in parallel; the joins then wait
        // in list order.
        for (int i = 0; i < list.size(); i++) {
            threads[i].start();
        }
        try {
            for (int i = 0; i < list.size(); i++) {
                threads[i].join();
            }
        } catch (InterruptedException e) {
            // An interrupt during the joins counts as failure, so the cleanup below recycles
            // whatever has already been decoded and null is returned.
            success = false;
        }
        ArrayList result = new ArrayList<>();
        // Collects results in order and stops after the first null. Example with three entries
        // where the second fails: result gets the first bitmap and null, then the cleanup recycles
        // the first and third bitmaps and null is returned. An empty list returns an empty list,
        // not null.
        for (int i = 0; i < list.size() && success; i++) {
            Bitmap bitmap = threads[i].result;
            if (bitmap == null) {
                success = false;
            }
            result.add(bitmap);
        }
        if (!success) {
            for (int i = 0; i < list.size(); i++) {
                Bitmap bitmap = threads[i].result;
                if (bitmap != null) {
                    bitmap.recycle();
                    threads[i].result = null;
                }
            }
            result.clear();
            result = null;
        }
        return result;
    }

    /**
     * Turns a texture coordinate that is 0 or 1 into a crop inset: 0 becomes f2 and any non-zero
     * value becomes 1 − f2. With f2 = 0.1667 the range 0..1 shrinks to 0.1667..0.8333, cropping a
     * sixth from each side.
     */
    public static float flip(float f, float f2) {
        return f != 0.0f ? 1.0f - f2 : f2;
    }

    /**
     * Ignores a null path or a file that does not exist; the result of File.delete is not passed
     * back to the caller.
     */
    public static void deleteFile(String str) {
        if (str != null) {
            File file = new File(str);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Exact match of width and height against the Camera.Size list in CameraApplication.items; a
     * null or empty list gives false, so startRecording keeps the profile's own size. Order
     * matters: 1080×1920 does not match a listed 1920×1080.
     */
    public static boolean isVideoSizeSupported(int i, int i2) {
        List sizes = CameraApplication.items;
        if (sizes != null && sizes.size() > 0) {
            int size = CameraApplication.items.size();
            for (int i3 = 0; i3 < size; i3++) {
                int width = ((Camera.Size) CameraApplication.items.get(i3)).width;
                int height = ((Camera.Size) CameraApplication.items.get(i3)).height;
                if (i == width && i2 == height) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the bytes do not decode, and bArr must be non-null. The mutable flag
     * matters because stampDate draws on the decoded bitmap through a Canvas, which only accepts
     * mutable bitmaps.
     */
    public static Bitmap decodeBitmap(byte[] bArr, boolean z) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = z;
        return BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
    }

    /**
     * Mirrors left to right. When bitmap is null it first decodes the bytes immutably and applies
     * the EXIF rotation. The input bitmap is recycled whenever createBitmap returns a new one, so
     * callers must use only the returned bitmap.
     */
    public static Bitmap mirrorBitmap(Bitmap bitmap, File file, byte[] bArr) {
        if (bitmap == null) {
            bitmap = decodeBitmap(bArr, false);
            if (bitmap != null) {
                bitmap = rotateByExif(bitmap, file, bArr);
            }
        }
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (createBitmap != bitmap) {
                bitmap.recycle();
                bitmap = createBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Rotates by the EXIF Orientation tag and returns the same bitmap when no rotation applies or
     * reading fails. Below API 24 the tag is read from file, because ExifInterface's InputStream
     * constructor exists only from API 24; a null file there returns the bitmap unchanged. From
     * API 24 bArr must be non-null.
     */
    public static Bitmap rotateByExif(Bitmap bitmap, File file, byte[] bArr) {
        InputStream inputStream = null;
        try {
            ExifInterface exifInterface;
            if (Build.VERSION.SDK_INT < 24) {
                if (file == null) {
                    return bitmap;
                }
                exifInterface = new ExifInterface(file.getAbsolutePath());
            } else {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
                inputStream = byteArrayInputStream;
                exifInterface = new ExifInterface(byteArrayInputStream);
            }
            boolean rotate = true;
            // Tag value 3 maps to 180°, 6 to 90° and 8 to 270°; any other value, including the
            // default 1, leaves the bitmap unrotated.
            int attributeInt = exifInterface.getAttributeInt("Orientation", 1);
            int degrees;
            if (attributeInt == 3) {
                degrees = 180;
            } else if (attributeInt == 6) {
                degrees = 90;
            } else if (attributeInt == 8) {
                degrees = 270;
            } else {
                rotate = false;
                degrees = 0;
            }
            if (rotate) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap may hand back the source itself, so the source is recycled only
                // when a new bitmap came back; callers must continue with the return value.
                if (createBitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = createBitmap;
                }
            }
        } catch (IOException | NoClassDefFoundError e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Swaps the multi-pass program and must run on the GL thread; runCommands calls it for type-2
     * commands. The previous program is paused and destroyed before the new one is initialised,
     * bound with glUseProgram and sized to the surface, so the argument must be non-null.
     */
    public final void setProgram(MultiPassFilter multiPassFilter) {
        MultiPassFilter previous = this.currentProgram;
        this.currentProgram = multiPassFilter;
        if (previous != null) {
            previous.onPause();
            previous.destroy();
        }
        this.currentProgram.init();
        GLES20.glUseProgram(this.currentProgram.programId);
        this.currentProgram.onOutputSizeChanged(this.surfaceWidth, this.surfaceHeight);
    }

    /**
     * Maps 90, 180 and 270 to their Rotation values and anything else, such as 45 or −90, to
     * NORMAL, then recomputes the coordinates. The parameter order is flipVertical before
     * flipHorizontal: onSurfaceCreated passes (orientation, false, true) for the rear camera,
     * flipping horizontally, and (orientation, true, false) for the front camera, flipping
     * vertically.
     */
    public final void setRotation(int degrees, boolean flipVertical, boolean flipHorizontal) {
        Rotation newRotation = Rotation.NORMAL;
        if (degrees == 90) {
            newRotation = Rotation.ROTATION_90;
        } else if (degrees == 180) {
            newRotation = Rotation.ROTATION_180;
        } else if (degrees == 270) {
            newRotation = Rotation.ROTATION_270;
        }
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        this.rotation = newRotation;
        adjustImageScaling();
    }

    /**
     * Draws the date stamp onto a bitmap and returns it: a given bitmap is drawn on in place,
     * otherwise bArr is decoded mutable and rotated by EXIF. Returns null after showing
     * failed_to_stamp when decoding fails. Digit images are only drawn when the joined date and
     * time text is exactly 10 characters long.
     */
    public final Bitmap stampDate(byte[] bArr, Bitmap bitmap, File file, Date date) {
        CameraActivity cameraActivity = this.activity;
        SharedPreferences defaultSharedPreferences;
        if (cameraActivity != null) {
            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(cameraActivity);
        } else {
            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance);
        }
        Bitmap result;
        if (bitmap == null) {
            result = decodeBitmap(bArr, true);
            if (result == null) {
                CameraActivity cameraActivity1 = this.activity;
                if (cameraActivity1 != null) {
                    cameraActivity1.showMessage(null, cameraActivity1.getResources().getString(R.string.failed_to_stamp));
                }
            }
            if (result != null) {
                result = rotateByExif(result, file, bArr);
            }
        } else {
            result = bitmap;
        }
        if (result != null) {
            String dateFormat = defaultSharedPreferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_default_value");
            String timeFormat = defaultSharedPreferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
            int width = result.getWidth();
            int height = result.getHeight();
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Paint.Align align = Paint.Align.RIGHT;
            paint.setTextAlign(align);
            paint.setColor(-1);
            // Scales with the shorter side against a 288-pixel base. For a 3000×4000 photo: scale
            // ≈ 10.42, text size 125, margin 83, and textY = 4000 − 83 = 3917.
            float scale = (width < height ? width : height) / 288.0f;
            paint.setTextSize((int) (12 * scale + 0.5f));
            int margin = (int) (scale * 8.0f + 0.5f);
            int textY = height - margin;
            paint.setTextAlign(align);
            String str = com.bumptech.glide.d.f(dateFormat, date);
            String timeText = com.bumptech.glide.d.h(timeFormat, date);
            // Continues only if at least one of the date and time strings is non-empty; a
            // non-empty time is appended after a space, or stands alone when the date is empty.
            if (str.length() > 0 || timeText.length() > 0) {
                if (str.length() <= 0) {
                    str = "";
                }
                if (timeText.length() > 0) {
                    if (str.length() > 0) {
                        str = str.concat(" ");
                    }
                    str = str + timeText;
                }
                // Right edge of the text block; for a 3000-pixel-wide photo it is 3000 − 83 =
                // 2917.
                int textX = width - margin;
                GLRender$Alignment gLRender$Alignment = GLRender$Alignment.ALIGNMENT_BOTTOM;
                CameraActivity densityActivity = this.activity;
                float density = densityActivity != null ? densityActivity.getResources().getDisplayMetrics().density
                        : CameraApplication.instance.getResources().getDisplayMetrics().density;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                paint.setAlpha(64);
                Rect bounds = this.textBounds;
                paint.getTextBounds(str, 0, str.length(), bounds);
                // Padding is 2 dp converted to pixels and rounded: 6 at density 3. The steps below
                // turn textBounds into the padded box around the right-aligned text; with the
                // fixed bottom alignment only the last branch runs.
                int padding = (int) (density * 2.0f + 0.5f);
                if (paint.getTextAlign() == align || paint.getTextAlign() == Paint.Align.CENTER) {
                    float measureText = paint.measureText(str);
                    if (paint.getTextAlign() == Paint.Align.CENTER) {
                        measureText /= 2.0f;
                    }
                    bounds.left = (int) (bounds.left - measureText);
                    bounds.right = (int) (bounds.right - measureText);
                }
                bounds.left = textX - padding + bounds.left;
                bounds.right = textX + padding + bounds.right;
                int top = bounds.top;
                int baselineOffset = -top + padding - 1;
                if (gLRender$Alignment == GLRender$Alignment.ALIGNMENT_TOP) {
                    int boxHeight = padding * 2 + (bounds.bottom - top);
                    bounds.bottom = (bounds.top = textY - 1) + boxHeight;
                    textY += baselineOffset;
                } else if (gLRender$Alignment == GLRender$Alignment.ALIGNMENT_CENTRE) {
                    int boxHeight = padding * 2 + (bounds.bottom - top);
                    bounds.bottom = (bounds.top = (int) ((top + textY - padding + (textY - 1)) * 0.5)) + boxHeight;
                    textY += (int) (baselineOffset * 0.5);
                } else {
                    bounds.top = textY - padding + top;
                    bounds.bottom = padding + textY + bounds.bottom;
                }
                paint.setColor(-1);
                if (str.length() == 19) {
                    str.substring(0, 1);
                    str.substring(1, 2);
                    str.substring(2, 3);
                    str.substring(3, 4);
                    str.substring(4, 5);
                    str.substring(5, 6);
                    str.substring(6, 7);
                    str.substring(7, 8);
                    str.substring(8, 9);
                    str.substring(9, 10);
                    str.substring(10, 11);
                    str.substring(11, 12);
                    str.substring(12, 13);
                    str.substring(13, 14);
                    str.substring(14, 15);
                    str.substring(15, 16);
                    str.substring(16, 17);
                    str.substring(17, 18);
                    str.substring(18, 19);
                }
                // Digit placement depends on stampDatePending: 32 dp above the text line normally,
                // 15 dp above and 7 dp further left when captureFrame set it. digitWidth comes
                // from the first character's digit image, so that character must be 0 to 9 or a
                // colon, because getStampDigitBitmap returns null for any other text.
                int length = str.length();
                int digitY;
                int digitWidth;
                if (!this.stampDatePending) {
                    digitY = textY - (int) RenderUtils.dpToPx(this.appContext, 32.0f);
                    digitWidth = getStampDigitBitmap(width, height, str.substring(0, 1)).getWidth();
                } else {
                    digitY = textY - (int) RenderUtils.dpToPx(this.appContext, 15.0f);
                    textX -= (int) RenderUtils.dpToPx(this.appContext, 7.0f);
                    digitWidth = getStampDigitBitmap(width, height, str.substring(0, 1)).getWidth();
                }
                // Only a 10-character text gets digit images, and preference_stamp_dateformat
                // picks one of three layouts. Each image sits at left plus a whole number of
                // digitWidth slots, with left = textX × 2 / 3 in integers: textX 2917 gives 1944.
                // Characters below are counted from 0.
                if (length == 10) {
                    CameraActivity cameraActivity2 = this.activity;
                    String stampFormat = (cameraActivity2 != null ? PreferenceManager.getDefaultSharedPreferences(cameraActivity2)
                            : PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance))
                            .getString("preference_stamp_dateformat", "preference_stamp_dateformat_default_value");
                    if (!stampFormat.equals("preference_stamp_dateformat_ddmmyyyy")) {
                        if (!stampFormat.equals("preference_stamp_dateformat_mmddyyyy")) {
                            // Any format other than the two named ones: slots 0 and 1 hold a blank
                            // and a dot, slots 2 and 3 characters 2 and 3; when character 5 is 0,
                            // slot 4 gets a blank and characters 6, 8 and 9 go to slots 5, 7 and
                            // 8, otherwise characters 5, 6, 8 and 9 go to slots 5, 6, 8 and 9.
                            int left = textX * 2 / 3;
                            str.substring(0, 1);
                            str.substring(1, 2);
                            String digit3 = str.substring(2, 3);
                            String digit4 = str.substring(3, 4);
                            str.substring(4, 5);
                            String digit6 = str.substring(5, 6);
                            String digit7 = str.substring(6, 7);
                            str.substring(7, 8);
                            String digit9 = str.substring(8, 9);
                            String digit10 = str.substring(9, 10);
                            Bitmap firstBitmap = getStampDigitBitmap(width, height, "blank");
                            float y = digitY;
                            canvas.drawBitmap(firstBitmap, left, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, "dot"), left + digitWidth, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, digit3), 2 * digitWidth + left, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, digit4), 3 * digitWidth + left, y, paint);
                            if (digit6.equals(String.valueOf(0))) {
                                canvas.drawBitmap(getStampDigitBitmap(width, height, "blank"), digitWidth * 4 + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit7), 5 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit9), 7 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit10), digitWidth * 8 + left, y, paint);
                            } else {
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit6), 5 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit7), 6 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit9), 8 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit10), digitWidth * 9 + left, y, paint);
                            }
                        } else {
                            // mmddyyyy layout: with a leading 0, a blank and character 1 share
                            // slot 0, characters 3 and 4 take slots 2 and 3, then blank, dot and
                            // characters 8 and 9 fill slots 4 to 7; otherwise characters 0, 1, 3
                            // and 4 take slots 0, 1, 3 and 4 and blank, dot, 8 and 9 fill slots 5
                            // to 8.
                            int left = textX * 2 / 3;
                            String digit1 = str.substring(0, 1);
                            String digit2 = str.substring(1, 2);
                            str.substring(2, 3);
                            String digit4 = str.substring(3, 4);
                            String digit5 = str.substring(4, 5);
                            str.substring(5, 6);
                            str.substring(6, 7);
                            str.substring(7, 8);
                            String digit9 = str.substring(8, 9);
                            String digit10 = str.substring(9, 10);
                            if (digit1.equals(String.valueOf(0))) {
                                Bitmap firstBitmap = getStampDigitBitmap(width, height, "blank");
                                float x = left;
                                float y = digitY;
                                canvas.drawBitmap(firstBitmap, x, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit2), x, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit4), 2 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit5), 3 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, "blank"), 4 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, "dot"), digitWidth * 5 + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit9), 6 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit10), digitWidth * 7 + left, y, paint);
                            } else {
                                Bitmap firstBitmap = getStampDigitBitmap(width, height, digit1);
                                float y = digitY;
                                canvas.drawBitmap(firstBitmap, left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit2), left + digitWidth, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit4), 3 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit5), 4 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, "blank"), digitWidth * 5 + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, "dot"), 6 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit9), 7 * digitWidth + left, y, paint);
                                canvas.drawBitmap(getStampDigitBitmap(width, height, digit10), digitWidth * 8 + left, y, paint);
                            }
                        }
                    } else {
                        // ddmmyyyy layout: characters 0 and 1 take slots 0 and 1; when character 3
                        // is 0, a blank, character 4, a blank, a dot and characters 8 and 9 fill
                        // slots 2 to 7, otherwise characters 3 and 4 take slots 3 and 4 and blank,
                        // dot, 8 and 9 fill slots 5 to 8.
                        int left = textX * 2 / 3;
                        String digit1 = str.substring(0, 1);
                        String digit2 = str.substring(1, 2);
                        str.substring(2, 3);
                        String digit4 = str.substring(3, 4);
                        String digit5 = str.substring(4, 5);
                        str.substring(5, 6);
                        str.substring(6, 7);
                        str.substring(7, 8);
                        String digit9 = str.substring(8, 9);
                        String digit10 = str.substring(9, 10);
                        Bitmap firstBitmap = getStampDigitBitmap(width, height, digit1);
                        float y = digitY;
                        canvas.drawBitmap(firstBitmap, left, y, paint);
                        canvas.drawBitmap(getStampDigitBitmap(width, height, digit2), left + digitWidth, y, paint);
                        if (digit4.equals(String.valueOf(0))) {
                            canvas.drawBitmap(getStampDigitBitmap(width, height, "blank"), 2 * digitWidth + left, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, digit5), 3 * digitWidth + left, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, "blank"), 4 * digitWidth + left, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, "dot"), digitWidth * 5 + left, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, digit9), 6 * digitWidth + left, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, digit10), digitWidth * 7 + left, y, paint);
                        } else {
                            canvas.drawBitmap(getStampDigitBitmap(width, height, digit4), 3 * digitWidth + left, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, digit5), 4 * digitWidth + left, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, "blank"), 5 * digitWidth + left, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, "dot"), 6 * digitWidth + left, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, digit9), 7 * digitWidth + left, y, paint);
                            canvas.drawBitmap(getStampDigitBitmap(width, height, digit10), digitWidth * 8 + left, y, paint);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Starts recording into a new file. If choosing the file throws or activity is null, it
     * returns without touching the controls or the callback. The rear camera with no effect
     * records through MediaRecorder on the camera directly; the front camera or any enabled effect
     * records through VideoWriter with a video and an audio encoder. Any exception after that
     * lands in the final catch.
     */
    public final void startRecording() {
        CameraActivity cameraActivity;
        try {
            // The file comes from mediaRepository; the DCIM fallback path is only built when
            // activity is null, and the null check below then ends the call.
            if (this.activity != null) {
                this.videoPath = this.activity.mediaRepository.getFileInDir(RenderUtils.createVideoFileName()).getAbsolutePath();
            } else {
                String dcim = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
                this.videoPath = dcim + File.separator + "cuji cam" + File.separator + RenderUtils.createVideoFileName();
            }
            cameraActivity = this.activity;
            if (cameraActivity == null) {
                return;
            }
        } catch (Exception unused) {
            return;
        }
        HostWrapper hostWrapper = this.recordingCallback;
        try {
            // The no-effect test: face tracking, filter effect, stickers, tilt shift, vignette,
            // frame, light, particle and LUT all off and toneLevel 0. stopRecording repeats it and
            // must reach the same answer to stop the recorder chosen here.
            if (!cameraActivity.faceTrackingEnabled && !cameraActivity.filterEffectEnabled && !cameraActivity.hasStickers()) {
                CameraActivity cameraActivity1 = this.activity;
                if (!cameraActivity1.tiltShiftEnabled && !cameraActivity1.vignetteEnabled && !cameraActivity1.frameEnabled
                        && !cameraActivity1.isLightEnabled() && !this.activity.isParticleEnabled() && this.toneLevel == 0
                        && !this.activity.isLutEnabled()) {
                    // The front camera without effects records through the encoders exactly like
                    // the effect path at the end of this method.
                    if (this.isFrontCamera) {
                        CameraActivity cameraActivity2 = this.activity;
                        // The shutter is disabled and the camera switch hidden while recording;
                        // enableRecordControls reverses both.
                        View view = cameraActivity2.shutterButton;
                        if (view != null) {
                            view.setEnabled(false);
                        }
                        View view2 = cameraActivity2.switchCameraButton;
                        if (view2 != null) {
                            view2.setVisibility(View.INVISIBLE);
                        }
                        cameraActivity2.onRecordingStarted();
                        int orientation = this.activity.layoutManager.orientationOffset;
                        (this.videoWriter = new VideoWriter(this.videoPath)).muxer.setOrientationHint(orientation);
                        // The encoders are not held here; they are reached through the writer's
                        // videoEncoder and audioEncoder fields, each skipped when null. Both are
                        // prepared before either starts recording.
                        new VideoEncoder(this.videoWriter, hostWrapper, this.isFrontCamera);
                        new AudioEncoder(this.videoWriter, hostWrapper);
                        VideoWriter videoWriter = this.videoWriter;
                        VideoEncoder videoEncoder = videoWriter.videoEncoder;
                        if (videoEncoder != null) {
                            videoEncoder.prepare();
                        }
                        AudioEncoder audioEncoder = videoWriter.audioEncoder;
                        if (audioEncoder != null) {
                            audioEncoder.prepare();
                        }
                        VideoWriter videoWriter2 = this.videoWriter;
                        MuxerTrack muxerTrack = videoWriter2.videoEncoder;
                        if (muxerTrack != null) {
                            muxerTrack.startRecording();
                        }
                        AudioEncoder audioEncoder2 = videoWriter2.audioEncoder;
                        if (audioEncoder2 != null) {
                            audioEncoder2.startRecording();
                        }
                        this.recordStartTime = System.currentTimeMillis();
                        return;
                    }
                    // MediaRecorder path, reached only with the rear camera and no effects
                    // enabled.
                    this.activity.prepareRecording();
                    int orientation = this.activity.layoutManager.orientationOffset;
                    Camera camera = this.cameraSource.getCamera();
                    if (camera == null) {
                        return;
                    }
                    // Camera.unlock must come before MediaRecorder.setCamera so the recorder can
                    // use the camera; an unlock failure ends the call with nothing started. The
                    // final catch locks the camera again after any later failure.
                    try {
                        camera.unlock();
                    } catch (RuntimeException unused) {
                        return;
                    }
                    if (this.mediaRecorder == null) {
                        this.mediaRecorder = new MediaRecorder();
                    }
                    // reset returns a reused recorder to its initial state before the sources,
                    // profile and size are configured again.
                    this.mediaRecorder.reset();
                    this.mediaRecorder.setCamera(camera);
                    this.mediaRecorder.setVideoSource(1);
                    this.mediaRecorder.setAudioSource(5);
                    this.mediaRecorder.setAudioSamplingRate(11025);
                    // Size choice per preference: fhd, 1_1, hd and vga each try their own
                    // CamcorderProfile and set 1920×1080, 1440×1440, 1280×720 or 640×480 only when
                    // isVideoSizeSupported lists that exact size; if their profile is missing they
                    // fall back to profile 1, then 0. A null preference uses the side's default,
                    // and any other value sets no profile.
                    if (this.isFrontCamera) {
                        String string = PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance).getString("front_camera_video_size", "video_size_hd");
                        if (string != null) {
                            if (string.equals("video_size_fhd")) {
                                if (CamcorderProfile.hasProfile(6)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(6));
                                    if (isVideoSizeSupported(1920, 1080)) {
                                        this.mediaRecorder.setVideoSize(1920, 1080);
                                    }
                                } else if (CamcorderProfile.hasProfile(1)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(1));
                                } else if (CamcorderProfile.hasProfile(0)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(0));
                                }
                            } else if (string.equals("video_size_1_1")) {
                                if (CamcorderProfile.hasProfile(5)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(5));
                                    if (isVideoSizeSupported(1440, 1440)) {
                                        this.mediaRecorder.setVideoSize(1440, 1440);
                                    }
                                } else if (CamcorderProfile.hasProfile(1)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(1));
                                } else if (CamcorderProfile.hasProfile(0)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(0));
                                }
                            } else if (string.equals("video_size_hd")) {
                                if (CamcorderProfile.hasProfile(5)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(5));
                                    if (isVideoSizeSupported(1280, 720)) {
                                        this.mediaRecorder.setVideoSize(1280, 720);
                                    }
                                } else if (CamcorderProfile.hasProfile(1)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(1));
                                } else if (CamcorderProfile.hasProfile(0)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(0));
                                }
                            } else if (string.equals("video_size_vga")) {
                                if (CamcorderProfile.hasProfile(4)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(4));
                                    if (isVideoSizeSupported(640, 480)) {
                                        this.mediaRecorder.setVideoSize(640, 480);
                                    }
                                } else if (CamcorderProfile.hasProfile(1)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(1));
                                } else if (CamcorderProfile.hasProfile(0)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(0));
                                }
                            }
                        } else if (CamcorderProfile.hasProfile(5)) {
                            this.mediaRecorder.setProfile(CamcorderProfile.get(5));
                            if (isVideoSizeSupported(1280, 720)) {
                                this.mediaRecorder.setVideoSize(1280, 720);
                            }
                        } else if (CamcorderProfile.hasProfile(1)) {
                            this.mediaRecorder.setProfile(CamcorderProfile.get(1));
                        } else if (CamcorderProfile.hasProfile(0)) {
                            this.mediaRecorder.setProfile(CamcorderProfile.get(0));
                        }
                    } else {
                        // The rear preference defaults to video_size_fhd, while the front one
                        // above defaults to video_size_hd.
                        String string2 = PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance).getString("rear_camera_video_size", "video_size_fhd");
                        if (string2 != null) {
                            if (string2.equals("video_size_fhd")) {
                                if (CamcorderProfile.hasProfile(6)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(6));
                                    if (isVideoSizeSupported(1920, 1080)) {
                                        this.mediaRecorder.setVideoSize(1920, 1080);
                                    }
                                } else if (CamcorderProfile.hasProfile(1)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(1));
                                } else if (CamcorderProfile.hasProfile(0)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(0));
                                }
                            } else if (string2.equals("video_size_1_1")) {
                                if (CamcorderProfile.hasProfile(5)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(5));
                                    if (isVideoSizeSupported(1440, 1440)) {
                                        this.mediaRecorder.setVideoSize(1440, 1440);
                                    }
                                } else if (CamcorderProfile.hasProfile(1)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(1));
                                } else if (CamcorderProfile.hasProfile(0)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(0));
                                }
                            } else if (string2.equals("video_size_hd")) {
                                if (CamcorderProfile.hasProfile(5)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(5));
                                    if (isVideoSizeSupported(1280, 720)) {
                                        this.mediaRecorder.setVideoSize(1280, 720);
                                    }
                                } else if (CamcorderProfile.hasProfile(1)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(1));
                                } else if (CamcorderProfile.hasProfile(0)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(0));
                                }
                            } else if (string2.equals("video_size_vga")) {
                                if (CamcorderProfile.hasProfile(4)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(4));
                                    if (isVideoSizeSupported(640, 480)) {
                                        this.mediaRecorder.setVideoSize(640, 480);
                                    }
                                } else if (CamcorderProfile.hasProfile(1)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(1));
                                } else if (CamcorderProfile.hasProfile(0)) {
                                    this.mediaRecorder.setProfile(CamcorderProfile.get(0));
                                }
                            }
                        } else if (CamcorderProfile.hasProfile(6)) {
                            this.mediaRecorder.setProfile(CamcorderProfile.get(6));
                            if (isVideoSizeSupported(1920, 1080)) {
                                this.mediaRecorder.setVideoSize(1920, 1080);
                            }
                        } else if (CamcorderProfile.hasProfile(1)) {
                            this.mediaRecorder.setProfile(CamcorderProfile.get(1));
                        } else if (CamcorderProfile.hasProfile(0)) {
                            this.mediaRecorder.setProfile(CamcorderProfile.get(0));
                        }
                    }
                    this.mediaRecorder.setOutputFile(this.videoPath);
                    // Orientation hint from orientationOffset. Rear camera with
                    // CameraApplication.active: 0→270, 90→0, 180→90, 270→180; without it: 0→90,
                    // 90→180, 180→270, 270→0. Front camera with CameraApplication.paused: 0→90,
                    // 90→0, 180→270, 270→180; without it: 0→270, 90→180, 180→90, 270→0. Any other
                    // offset sets no hint.
                    if (this.isFrontCamera) {
                        if (CameraApplication.paused) {
                            if (orientation == 0) {
                                this.mediaRecorder.setOrientationHint(90);
                            } else if (orientation == 90) {
                                this.mediaRecorder.setOrientationHint(0);
                            } else if (orientation == 180) {
                                this.mediaRecorder.setOrientationHint(270);
                            } else if (orientation == 270) {
                                this.mediaRecorder.setOrientationHint(180);
                            }
                        } else if (orientation == 0) {
                            this.mediaRecorder.setOrientationHint(270);
                        } else if (orientation == 90) {
                            this.mediaRecorder.setOrientationHint(180);
                        } else if (orientation == 180) {
                            this.mediaRecorder.setOrientationHint(90);
                        } else if (orientation == 270) {
                            this.mediaRecorder.setOrientationHint(0);
                        }
                    } else if (CameraApplication.active) {
                        if (orientation == 0) {
                            this.mediaRecorder.setOrientationHint(270);
                        } else if (orientation == 90) {
                            this.mediaRecorder.setOrientationHint(0);
                        } else if (orientation == 180) {
                            this.mediaRecorder.setOrientationHint(90);
                        } else if (orientation == 270) {
                            this.mediaRecorder.setOrientationHint(180);
                        }
                    } else if (orientation == 0) {
                        this.mediaRecorder.setOrientationHint(90);
                    } else if (orientation == 90) {
                        this.mediaRecorder.setOrientationHint(180);
                    } else if (orientation == 180) {
                        this.mediaRecorder.setOrientationHint(270);
                    } else if (orientation == 270) {
                        this.mediaRecorder.setOrientationHint(0);
                    }
                    // These listeners route recorder errors to onError, which releases the
                    // recorder; stopRecording detaches them before calling stop.
                    this.mediaRecorder.setOnErrorListener(this);
                    this.mediaRecorder.setOnInfoListener(this);
                    // prepare must precede start. Any exception here falls to the catch at the
                    // end, which restores the controls and leaves no recording running.
                    this.mediaRecorder.prepare();
                    this.mediaRecorder.start();
                    this.recordStartTime = System.currentTimeMillis();
                    this.activity.onRecordingStarted();
                    return;
                }
            }
            // Effect path: the same encoder setup as the front-camera branch above, whichever
            // camera is active.
            CameraActivity cameraActivity3 = this.activity;
            View view3 = cameraActivity3.shutterButton;
            if (view3 != null) {
                view3.setEnabled(false);
            }
            View view4 = cameraActivity3.switchCameraButton;
            if (view4 != null) {
                view4.setVisibility(View.INVISIBLE);
            }
            cameraActivity3.onRecordingStarted();
            int orientation = this.activity.layoutManager.orientationOffset;
            (this.videoWriter = new VideoWriter(this.videoPath)).muxer.setOrientationHint(orientation);
            new VideoEncoder(this.videoWriter, hostWrapper, this.isFrontCamera);
            new AudioEncoder(this.videoWriter, hostWrapper);
            VideoWriter videoWriter3 = this.videoWriter;
            VideoEncoder videoEncoder2 = videoWriter3.videoEncoder;
            if (videoEncoder2 != null) {
                videoEncoder2.prepare();
            }
            AudioEncoder audioEncoder3 = videoWriter3.audioEncoder;
            if (audioEncoder3 != null) {
                audioEncoder3.prepare();
            }
            VideoWriter videoWriter4 = this.videoWriter;
            MuxerTrack muxerTrack2 = videoWriter4.videoEncoder;
            if (muxerTrack2 != null) {
                muxerTrack2.startRecording();
            }
            AudioEncoder audioEncoder4 = videoWriter4.audioEncoder;
            if (audioEncoder4 != null) {
                audioEncoder4.startRecording();
            }
            this.recordStartTime = System.currentTimeMillis();
        } catch (Exception unused3) {
            // Any failure after this point restores the controls, resets the recorder, locks the
            // camera back for the app and reports null; the lock is attempted even when unlock
            // never ran, and its RuntimeException is ignored.
            enableRecordControls(cameraActivity);
            try {
                if (this.mediaRecorder != null) {
                    this.mediaRecorder.reset();
                }
                Camera lockCamera = this.cameraSource.getCamera();
                if (lockCamera != null) {
                    lockCamera.lock();
                }
            } catch (RuntimeException ignored) {
            }
            RecordCallback callback = this.recordCallback;
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * Enables the shutter again and shows the camera switch, which a recording disabled and hid.
     */
    private static void enableRecordControls(CameraActivity activity) {
        View shutter = activity.shutterButton;
        if (shutter != null) {
            shutter.setEnabled(true);
        }
        View switchButton = activity.switchCameraButton;
        if (switchButton != null) {
            switchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called on a thread with a Looper, because the early-stop paths create a Handler.
     * Every failure path reports onResult(null), hides the saving animation and deletes
     * the partial file.
     */
    public final void stopRecording() {
        // The saving animation is switched on first, on every path including the deferred ones.
        CameraActivity cameraActivity = this.activity;
        if (cameraActivity != null) {
            cameraActivity.setSavingAnimation(true);
        }
        CameraActivity cameraActivity2 = this.activity;
        if (cameraActivity2 != null) {
            // Same no-effect test as startRecording, so the stop targets the recorder that start
            // chose.
            if (!cameraActivity2.faceTrackingEnabled && !cameraActivity2.filterEffectEnabled && !cameraActivity2.hasStickers()) {
                CameraActivity cameraActivity3 = this.activity;
                if (!cameraActivity3.tiltShiftEnabled && !cameraActivity3.vignetteEnabled && !cameraActivity3.frameEnabled
                        && !cameraActivity3.isLightEnabled() && !this.activity.isParticleEnabled() && this.toneLevel == 0
                        && !this.activity.isLutEnabled()) {
                    // Front camera with no effects: stops the encoder recording started by
                    // startRecording's front branch.
                    if (this.isFrontCamera) {
                        try {
                            CameraActivity cameraActivity4 = this.activity;
                            enableRecordControls(cameraActivity4);
                            if (this.videoWriter != null) {
                                // Recordings of 1000 ms or less are not stopped now: RetryRunnable
                                // with mode 1 is posted 1500 ms later on this thread's Looper, and
                                // this call reports nothing.
                                if (System.currentTimeMillis() - this.recordStartTime <= 1000L) {
                                    new Handler().postDelayed(new RetryRunnable(this, 1), 1500L);
                                } else {
                                    VideoWriter videoWriter = this.videoWriter;
                                    if (videoWriter != null) {
                                        // Stopping the writer ends the file, and the path is
                                        // reported right after it.
                                        videoWriter.stop();
                                        RecordCallback recordCallback = this.recordCallback;
                                        if (recordCallback != null) {
                                            recordCallback.onResult(this.videoPath);
                                        }
                                    } else {
                                        RecordCallback recordCallback = this.recordCallback;
                                        if (recordCallback != null) {
                                            recordCallback.onResult(null);
                                        }
                                        CameraActivity cameraActivity5 = this.activity;
                                        if (cameraActivity5 != null) {
                                            cameraActivity5.setSavingAnimation(false);
                                        }
                                        deleteFile(this.videoPath);
                                    }
                                }
                            } else {
                                RecordCallback recordCallback = this.recordCallback;
                                if (recordCallback != null) {
                                    recordCallback.onResult(null);
                                }
                                CameraActivity cameraActivity5 = this.activity;
                                if (cameraActivity5 != null) {
                                    cameraActivity5.setSavingAnimation(false);
                                }
                                deleteFile(this.videoPath);
                            }
                        } catch (Exception e) {
                            RecordCallback recordCallback = this.recordCallback;
                            if (recordCallback != null) {
                                recordCallback.onResult(null);
                            }
                            CameraActivity cameraActivity4 = this.activity;
                            if (cameraActivity4 != null) {
                                cameraActivity4.setSavingAnimation(false);
                            }
                            deleteFile(this.videoPath);
                        }
                        return;
                    }
                    // Rear camera with no effects: the MediaRecorder path. The record time,
                    // gallery and settings views are shown again before stopping.
                    CameraActivity cameraActivity4 = this.activity;
                    enableRecordControls(cameraActivity4);
                    View view3 = cameraActivity4.recordTimeView;
                    if (view3 != null) {
                        view3.setVisibility(View.VISIBLE);
                    }
                    View view4 = cameraActivity4.galleryView;
                    if (view4 != null) {
                        view4.setVisibility(View.VISIBLE);
                    }
                    View view5 = cameraActivity4.settingsView;
                    if (view5 != null) {
                        view5.setVisibility(View.VISIBLE);
                    }
                    if (this.mediaRecorder != null) {
                        try {
                            // Short recordings are deferred as above, with RetryRunnable mode 2;
                            // the recorder stays alive for that retry.
                            if (System.currentTimeMillis() - this.recordStartTime <= 1000L) {
                                new Handler().postDelayed(new RetryRunnable(this, 2), 1500L);
                                return;
                            } else {
                                MediaRecorder recorder = this.mediaRecorder;
                                if (recorder != null) {
                                    // Listeners are detached first: an error during stop reaching
                                    // onError would set mediaRecorder to null, and the release
                                    // below would then fail.
                                    recorder.setOnErrorListener(null);
                                    this.mediaRecorder.setOnInfoListener(null);
                                    this.mediaRecorder.setPreviewDisplay(null);
                                    // MediaRecorder.stop throws a RuntimeException when no valid
                                    // data was recorded; the catches below then show
                                    // failed_to_save_video, report null and delete the partial
                                    // file.
                                    this.mediaRecorder.stop();
                                    RecordCallback recordCallback = this.recordCallback;
                                    if (recordCallback != null) {
                                        recordCallback.onResult(this.videoPath);
                                    }
                                } else {
                                    RecordCallback recordCallback = this.recordCallback;
                                    if (recordCallback != null) {
                                        recordCallback.onResult(null);
                                    }
                                    CameraActivity cameraActivity5 = this.activity;
                                    if (cameraActivity5 != null) {
                                        cameraActivity5.setSavingAnimation(false);
                                    }
                                    deleteFile(this.videoPath);
                                }
                            }
                            // Released after a successful stop; the field is cleared so the next
                            // recording builds a new recorder.
                            this.mediaRecorder.release();
                            this.mediaRecorder = null;
                            return;
                        } catch (IllegalStateException unused) {
                            CameraActivity toastActivity = this.activity;
                            ToastUtils.makeText(toastActivity, toastActivity.getResources().getString(R.string.failed_to_save_video), Toast.LENGTH_SHORT).show();
                            RecordCallback recordCallback = this.recordCallback;
                            if (recordCallback != null) {
                                recordCallback.onResult(null);
                            }
                            CameraActivity cameraActivity5 = this.activity;
                            if (cameraActivity5 != null) {
                                cameraActivity5.setSavingAnimation(false);
                            }
                            deleteFile(this.videoPath);
                            return;
                        } catch (RuntimeException unused2) {
                            CameraActivity toastActivity = this.activity;
                            ToastUtils.makeText(toastActivity, toastActivity.getResources().getString(R.string.failed_to_save_video), Toast.LENGTH_SHORT).show();
                            RecordCallback recordCallback = this.recordCallback;
                            if (recordCallback != null) {
                                recordCallback.onResult(null);
                            }
                            CameraActivity cameraActivity5 = this.activity;
                            if (cameraActivity5 != null) {
                                cameraActivity5.setSavingAnimation(false);
                            }
                            deleteFile(this.videoPath);
                            return;
                        } catch (Exception unused3) {
                            CameraActivity toastActivity = this.activity;
                            ToastUtils.makeText(toastActivity, toastActivity.getResources().getString(R.string.failed_to_save_video), Toast.LENGTH_SHORT).show();
                            RecordCallback recordCallback = this.recordCallback;
                            if (recordCallback != null) {
                                recordCallback.onResult(null);
                            }
                            CameraActivity cameraActivity5 = this.activity;
                            if (cameraActivity5 != null) {
                                cameraActivity5.setSavingAnimation(false);
                            }
                            deleteFile(this.videoPath);
                            return;
                        }
                    }
                    // No recorder exists on this path, for example after onError cleared it, so
                    // there is nothing to save.
                    RecordCallback recordCallback = this.recordCallback;
                    if (recordCallback != null) {
                        recordCallback.onResult(null);
                    }
                    CameraActivity cameraActivity5 = this.activity;
                    if (cameraActivity5 != null) {
                        cameraActivity5.setSavingAnimation(false);
                    }
                    deleteFile(this.videoPath);
                    return;
                }
            }
            // Effect path: stops the encoder recording that startRecording uses whenever an effect
            // is on, for either camera; mode 3 is its deferred variant.
            try {
                CameraActivity cameraActivity3 = this.activity;
                enableRecordControls(cameraActivity3);
                if (this.videoWriter != null) {
                    if (System.currentTimeMillis() - this.recordStartTime <= 1000L) {
                        new Handler().postDelayed(new RetryRunnable(this, 3), 1500L);
                    } else {
                        VideoWriter videoWriter = this.videoWriter;
                        if (videoWriter != null) {
                            videoWriter.stop();
                            RecordCallback recordCallback = this.recordCallback;
                            if (recordCallback != null) {
                                recordCallback.onResult(this.videoPath);
                            }
                        } else {
                            RecordCallback recordCallback = this.recordCallback;
                            if (recordCallback != null) {
                                recordCallback.onResult(null);
                            }
                            CameraActivity cameraActivity4 = this.activity;
                            if (cameraActivity4 != null) {
                                cameraActivity4.setSavingAnimation(false);
                            }
                            deleteFile(this.videoPath);
                        }
                    }
                } else {
                    RecordCallback recordCallback = this.recordCallback;
                    if (recordCallback != null) {
                        recordCallback.onResult(null);
                    }
                    CameraActivity cameraActivity4 = this.activity;
                    if (cameraActivity4 != null) {
                        cameraActivity4.setSavingAnimation(false);
                    }
                    deleteFile(this.videoPath);
                }
            } catch (Exception e) {
                RecordCallback recordCallback = this.recordCallback;
                if (recordCallback != null) {
                    recordCallback.onResult(null);
                }
                CameraActivity cameraActivity3 = this.activity;
                if (cameraActivity3 != null) {
                    cameraActivity3.setSavingAnimation(false);
                }
                deleteFile(this.videoPath);
            }
        }
    }

    /**
     * Level 0 removes the beauty entry from both lists. Levels 1 to 5 build BeautifyFilter with
     * level − 1: an existing entry gets the new filter through insertFilter at its index,
     * otherwise the name and the filter are appended together. Only levels 1 to 5 build a filter.
     */
    public final void setBeautyLevel(Context context, int i) {
        this.beautyLevel = i;
        if (i == 0) {
            int indexOf = this.filterGroups.indexOf(this.beautyGroup);
            if (indexOf != -1) {
                this.filterGroups.remove(indexOf);
                this.filterChain.removeFilter(indexOf);
                return;
            }
            return;
        }
        int indexOf2 = this.filterGroups.indexOf(this.beautyGroup);
        if (indexOf2 != -1) {
            if (i == 1) {
                this.filterChain.insertFilter(new BeautifyFilter(context, 0), indexOf2);
                return;
            }
            if (i == 2) {
                this.filterChain.insertFilter(new BeautifyFilter(context, 1), indexOf2);
                return;
            }
            if (i == 3) {
                this.filterChain.insertFilter(new BeautifyFilter(context, 2), indexOf2);
                return;
            } else if (i == 4) {
                this.filterChain.insertFilter(new BeautifyFilter(context, 3), indexOf2);
                return;
            } else {
                if (i != 5) {
                    return;
                }
                this.filterChain.insertFilter(new BeautifyFilter(context, 4), indexOf2);
                return;
            }
        }
        this.filterGroups.add(this.beautyGroup);
        if (i == 1) {
            this.filterChain.addFilter(new BeautifyFilter(context, 0));
            return;
        }
        if (i == 2) {
            this.filterChain.addFilter(new BeautifyFilter(context, 1));
            return;
        }
        if (i == 3) {
            this.filterChain.addFilter(new BeautifyFilter(context, 2));
        } else if (i == 4) {
            this.filterChain.addFilter(new BeautifyFilter(context, 3));
        } else {
            if (i != 5) {
                return;
            }
            this.filterChain.addFilter(new BeautifyFilter(context, 4));
        }
    }

    /**
     * Enters and leaves lock at once, so it returns only after any other thread holding lock has
     * released it.
     */
    public final void syncWithLock() {
        synchronized (this.lock) {
        }
    }

    /**
     * Null is ignored. NONE removes the filter entry; any other type places the result of c_2.f
     * for that type at the existing entry's index through insertFilter, or appends it under the
     * filter group name.
     */
    public final void setFilter(FilterType filterType) {
        if (filterType == null) {
            return;
        }
        this.filterType = filterType;
        if (filterType == FilterType.NONE) {
            int indexOf = this.filterGroups.indexOf(this.filterGroup);
            if (indexOf != -1) {
                this.filterGroups.remove(indexOf);
                this.filterChain.removeFilter(indexOf);
                return;
            }
            return;
        }
        int indexOf2 = this.filterGroups.indexOf(this.filterGroup);
        if (indexOf2 != -1) {
            this.filterChain.insertFilter(com.bumptech.glide.c_2.f(filterType), indexOf2);
            return;
        }
        this.filterGroups.add(this.filterGroup);
        this.filterChain.addFilter(com.bumptech.glide.c_2.f(filterType));
    }

    /**
     * Works like setFilter, but the placed filter is a LookupFilter on the asset path str, and str
     * is stored in filterPath for processPicture. The LookupFilter is built before the NONE check,
     * so it is created even when the entry is being removed.
     */
    public final void setLookupFilter(String str, FilterType filterType) {
        if (filterType == null) {
            return;
        }
        this.filterType = filterType;
        this.filterPath = str;
        LookupFilter lookupFilter = new LookupFilter(this.appContext, str);
        if (filterType == FilterType.NONE) {
            int indexOf = this.filterGroups.indexOf(this.filterGroup);
            if (indexOf != -1) {
                this.filterGroups.remove(indexOf);
                this.filterChain.removeFilter(indexOf);
                return;
            }
            return;
        }
        int indexOf2 = this.filterGroups.indexOf(this.filterGroup);
        if (indexOf2 != -1) {
            this.filterChain.insertFilter(lookupFilter, indexOf2);
            return;
        }
        this.filterGroups.add(this.filterGroup);
        this.filterChain.addFilter(lookupFilter);
    }

    /**
     * Uses scanImage with the application context; if that throws, it falls back to the media
     * scanner broadcast, limited by setPackage to this app's own package.
     */
    public final void scanFile(File file) {
        try {
            scanImage(this.appContext.getApplicationContext(), file.getAbsolutePath());
        } catch (Exception e) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            intent.setPackage(CameraApplication.instance.getPackageName());
            Context context = this.activity;
            if (context != null) {
                context.sendBroadcast(intent);
            } else {
                CameraApplication.instance.sendBroadcast(intent);
            }
        }
    }

    /**
     * Null bitmaps are ignored. Otherwise the bitmap is posted to the UI thread in an i0_2 task,
     * and when deal_with_third_party_camera_photo is true the result is handed back to the
     * launching intent and the activity finishes.
     */
    public final void onImageSaved(String str, Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();
            CameraActivity cameraActivity = this.activity;
            if (cameraActivity != null) {
                cameraActivity.runOnUiThread(new i0_2(this, bitmap, 24, false));
            }
            CameraActivity cameraActivity2 = this.activity;
            if (cameraActivity2 != null && PreferenceManager.getDefaultSharedPreferences(cameraActivity2).getBoolean("deal_with_third_party_camera_photo", false)) {
                try {
                    // With intent extras, the bitmap is written as a quality-100 JPEG to the Uri
                    // under output and RESULT_OK is set; without extras, a Uri parsed from the
                    // saved path is returned as data with result −1, which equals RESULT_OK.
                    Bundle extras = this.activity.getIntent().getExtras();
                    if (extras != null) {
                        Uri uri = (Uri) extras.getParcelable("output");
                        OutputStream openOutputStream = this.activity.getContentResolver().openOutputStream(uri);
                        if (openOutputStream != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, openOutputStream);
                            openOutputStream.close();
                        }
                        this.activity.setResult(Activity.RESULT_OK);
                        this.activity.finish();
                    } else {
                        Uri parse = Uri.parse(str);
                        Intent intent = new Intent();
                        intent.setData(parse);
                        this.activity.setResult(-1, intent);
                        this.activity.finish();
                    }
                    // The preference is cleared on success and failure alike, so the next capture
                    // takes the normal path; a failure also finishes the activity.
                    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("deal_with_third_party_camera_photo", false).apply();
                } catch (Exception e) {
                    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("deal_with_third_party_camera_photo", false).apply();
                    this.activity.finish();
                }
            }
        }
    }

    /**
     * Returns a new ARGB_4444 copy of the photo with one of seven watermarks near the bottom
     * right; the input bitmap itself is not drawn on. When decoding is needed and fails,
     * failed_to_add_watermark is shown and null returned.
     */
    public final Bitmap addWatermark(byte[] bArr, Bitmap bitmap, File file, boolean z) {
        if (bitmap == null) {
            bitmap = decodeBitmap(bArr, true);
            if (bitmap == null) {
                CameraActivity cameraActivity = this.activity;
                if (cameraActivity != null) {
                    cameraActivity.showMessage(null, cameraActivity.getResources().getString(R.string.failed_to_add_watermark));
                }
            }
            if (bitmap != null) {
                bitmap = rotateByExif(bitmap, file, bArr);
            }
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float min = width < height ? width : height;
        // Sizes come from the shorter side over 288. For 3000×4000: f ≈ 10.42, i = 125, i2 = 83,
        // and the watermark is scaled to 375×375.
        float f = min / 288.0f;
        int i = (int) ((f * 12.0f) + 0.5f);
        int i2 = (int) ((f * 8.0f) + 0.5f);
        Bitmap decodeResource = BitmapFactory.decodeResource(CameraApplication.instance.getResources(), this.watermarkResIds[this.random.nextInt(7)]);
        int i3 = i * 3;
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeResource, i3, i3, true);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        // z raises the watermark's bottom by i plus 5 dp, otherwise by i / 2. For 3000×4000 with z
        // false the target is left 2542, top 3563, right 2917, bottom 3938. captureFrame passes
        // true when no date stamp was drawn.
        if (z) {
            canvas.drawBitmap(createScaledBitmap, (Rect) null, new RectF((canvas.getWidth() - createScaledBitmap.getWidth()) - i2, (canvas.getHeight() - createScaledBitmap.getHeight()) - i - RenderUtils.dpToPx(CameraApplication.instance, 5.0f), canvas.getWidth() - i2, (canvas.getHeight() - i) - RenderUtils.dpToPx(CameraApplication.instance, 5.0f)), (Paint) null);
        } else {
            canvas.drawBitmap(createScaledBitmap, (Rect) null, new RectF((canvas.getWidth() - createScaledBitmap.getWidth()) - i2, (canvas.getHeight() - createScaledBitmap.getHeight()) - (i / 2), canvas.getWidth() - i2, canvas.getHeight() - (i / 2)), (Paint) null);
        }
        return createBitmap;
    }

    /**
     * Wraps the runnable in a pooled type-6 command for runnableQueue; it runs on the GL thread
     * after the next frame is drawn, and this may be called from any thread.
     */
    public final void queueRunnable(Runnable runnable) {
        RenderCommand renderCommand = (RenderCommand) this.commandPool.obtain();
        renderCommand.type = 6;
        renderCommand.payload = runnable;
        renderCommand.extra = null;
        synchronized (this.runnableQueue) {
            this.runnableQueue.add(renderCommand);
        }
    }

    /**
     * Recomputes the vertex and texture coordinates so the camera preview fills the surface
     * (center crop) for the current rotation and flips.
     */
    public final void adjustImageScaling() {
        FloatBuffer textureBuffer = this.textureBuffer;
        FloatBuffer vertexBuffer = this.vertexBuffer;
        try {
            int width = this.surfaceWidth;
            float outputWidth = width;
            int height = this.surfaceHeight;
            float outputHeight = height;
            Rotation rotation = this.rotation;
            // The two branches always end with rotated equal to !landscape, so the output sides
            // are swapped exactly when the surface is portrait or square, whatever the rotation.
            boolean rotated = rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90;
            boolean landscape = width > height;
            if (landscape && rotated) {
                rotated = false;
            } else if (!landscape && !rotated) {
                rotated = true;
            }
            if (rotated) {
                float swap = outputHeight;
                outputHeight = outputWidth;
                outputWidth = swap;
            }
            // Center crop: the preview is scaled to cover the output and the overshoot becomes a
            // texture inset. Surface 1080×2340, swapped to 2340×1080, with preview 1920×1080: max
            // = 1.21875, image 2340×1316, ratios 1 and about 1.2185, so insets of 0 and about
            // 0.0897 at each end.
            float max = Math.max(outputWidth / this.previewWidth, outputHeight / this.previewHeight);
            int imageWidth = Math.round(this.previewWidth * max);
            int imageHeight = Math.round(this.previewHeight * max);
            float ratioWidth = imageWidth / outputWidth;
            float ratioHeight = imageHeight / outputHeight;
            float[] cube = CUBE_VERTICES;
            float[] textureCoords = RenderUtils.getTextureCoords(this.rotation, this.flipHorizontal, this.flipVertical);
            if (this.scaleType == GPUImage$ScaleType.CENTER_CROP) {
                float f5 = (1.0f - (1.0f / ratioWidth)) / 2.0f;
                float f6 = (1.0f - (1.0f / ratioHeight)) / 2.0f;
                textureCoords = new float[]{flip(textureCoords[0], f5), flip(textureCoords[1], f6), flip(textureCoords[2], f5), flip(textureCoords[3], f6), flip(textureCoords[4], f5), flip(textureCoords[5], f6), flip(textureCoords[6], f5), flip(textureCoords[7], f6)};
            } else {
                cube = new float[]{cube[0] / ratioHeight, cube[1] / ratioWidth, cube[2] / ratioHeight, cube[3] / ratioWidth, cube[4] / ratioHeight, cube[5] / ratioWidth, cube[6] / ratioHeight, cube[7] / ratioWidth};
            }
            ((Buffer) vertexBuffer).clear();
            ((Buffer) vertexBuffer.put(cube)).position(0);
            ((Buffer) textureBuffer).clear();
            ((Buffer) textureBuffer.put(textureCoords)).position(0);
        } catch (BufferOverflowException unused) {
        }
    }

    /**
     * Re-renders a full-size photo off screen and saves it; it must run on the GL thread. It
     * drains commandQueue, decodes bArr when bitmap is null, then runs beauty, colour filter,
     * vignette and tone passes, each into its own Framebuffer. An OutOfMemoryError ends it
     * silently.
     */
    public final void processPicture(Bitmap bitmap, File file, byte[] bArr) {
        CameraController controller = this.cameraSource;
        Bitmap result;
        CameraActivity cameraActivity;
        int sdkInt;
        try {
            System.currentTimeMillis();
            // Pending program swaps and preview size changes take effect before this capture
            // renders.
            runCommands(this.commandQueue);
            Bitmap source;
            if (bitmap == null) {
                source = decodeBitmap(bArr, true);
                if (source == null) {
                    CameraActivity cameraActivity1 = this.activity;
                    if (cameraActivity1 != null) {
                        cameraActivity1.showMessage(null, cameraActivity1.getResources().getString(R.string.failed_to_take_picture));
                    }
                }
                if (source != null) {
                    source = rotateByExif(source, file, bArr);
                }
            } else {
                source = bitmap;
            }
            if (source == null) {
                System.currentTimeMillis();
                return;
            }
            int width = source.getWidth();
            int height = source.getHeight();
            // The source goes to c_2.v and the returned int is used as a GL texture name; it is
            // deleted with the pass textures below.
            int textureId = com.bumptech.glide.c_2.v(source, -1, false);
            Framebuffer beautyBuffer = new Framebuffer();
            beautyBuffer.create(width, height);
            boolean useLookup;
            // The LUT-strip types use the LUT stored by setLookupFilter in filterPath. All other
            // types go through the filter factory.
            switch (this.filterType) {
                case PORTRAIT_B1:
                case PORTRAIT_B2:
                case PORTRAIT_B3:
                case PORTRAIT_M1:
                case PORTRAIT_M2:
                case PORTRAIT_M3:
                case PORTRAIT_M4:
                case PORTRAIT_M5:
                case PORTRAIT_M6:
                case PORTRAIT_M7:
                case PORTRAIT_M8:
                case PORTRAIT_M9:
                case PORTRAIT_M10:
                case SEASIDE_A1:
                case SEASIDE_A2:
                case FOODIE_A1:
                case FOODIE_A2:
                case FOODIE_A3:
                case STILLLIFE_C1:
                case STILLLIFE_C2:
                case STILLLIFE_C3:
                case STILLLIFE_C4:
                case STILLLIFE_C5:
                case STILLLIFE_C6:
                case ARCHITECTURE_M1:
                case ARCHITECTURE_M2:
                case ARCHITECTURE_M3:
                case ARCHITECTURE_M4:
                case OUTSIDE_V1:
                case OUTSIDE_V2:
                case OUTSIDE_V3:
                case OUTSIDE_S1:
                case OUTSIDE_S2:
                case OUTSIDE_S3:
                case OUTSIDE_S4:
                case OUTSIDE_S5:
                case OUTSIDE_S6:
                case OUTSIDE_S7:
                case OUTSIDE_S8:
                case OUTSIDE_S9:
                case OUTSIDE_S10:
                case OUTSIDE_S11:
                // The rest of the LUT strip (setLookupFilter) also re-renders through its LUT.
                case VINTAGE_V0: case VINTAGE_V1: case VINTAGE_V2: case POLAROID_P0: case POLAROID_P1: case POLAROID_P2:
                case CHROMATIC_C1: case CHROMATIC_C2: case CHROMATIC_C3: case CHROMATIC_C4: case CHROMATIC_C5: case CHROMATIC_C6:
                case URBAN_U0: case URBAN_U1: case URBAN_U2: case AGFA_A0: case AGFA_A1: case AGFA_A2:
                case SUNSET_S0: case SUNSET_S1: case SUNSET_S2: case SUNSET_S3: case SUNSET_S4: case SUNSET_S5: case SUNSET_S6:
                case SUNSET_S7: case SUNSET_S8: case SUNSET_S9: case SUNSET_S10: case SUNSET_S11: case SUNSET_S12: case SUNSET_S13:
                case SUNSET_S14: case PALETTE_P1: case PALETTE_P2: case PALETTE_P3: case PALETTE_P4: case PALETTE_P5:
                    useLookup = true;
                    break;
                default:
                    useLookup = false;
                    break;
            }
            GlFilter lookupFilter;
            // Passes are rebuilt from stored state rather than taken from filterChain, so only
            // beauty, the colour filter, vignette and tone reach the saved image.
            if (useLookup) {
                lookupFilter = new LookupFilter(this.activity, this.filterPath);
            } else {
                lookupFilter = com.bumptech.glide.c_2.f(this.filterType);
            }
            // Levels 1 to 5 build BeautifyFilter with level − 1; any other level uses the filter
            // for FilterType.NONE, keeping the number of passes at four.
            int level = this.beautyLevel;
            GlFilter beautifyFilter;
            if (level == 1) {
                beautifyFilter = new BeautifyFilter(this.appContext, 0);
            } else if (level == 2) {
                beautifyFilter = new BeautifyFilter(this.appContext, 1);
            } else if (level == 3) {
                beautifyFilter = new BeautifyFilter(this.appContext, 2);
            } else if (level == 4) {
                beautifyFilter = new BeautifyFilter(this.appContext, 3);
            } else if (level == 5) {
                beautifyFilter = new BeautifyFilter(this.appContext, 4);
            } else {
                beautifyFilter = com.bumptech.glide.c_2.f(FilterType.NONE);
            }
            CameraActivity vignetteActivity = this.activity;
            GlFilter vignetteFilter;
            if (vignetteActivity != null && vignetteActivity.vignetteEnabled) {
                vignetteFilter = com.bumptech.glide.c_2.f(FilterType.VIGNETTE_FILTER);
                if (vignetteFilter instanceof StrengthFilter) {
                    ((StrengthFilter) vignetteFilter).strength = this.vignetteIntensity;
                }
            } else {
                vignetteFilter = com.bumptech.glide.c_2.f(FilterType.NONE);
            }
            GlFilter toneFilter;
            // Tone strengths here: level 1 → 0.2, 2 → 0.3, 3 → 0.45, 4 → 0.6, 5 → 0.7, and any
            // other non-zero level → 0.1.
            if (this.toneLevel != 0) {
                ToneFilter tone = new ToneFilter(this.activity);
                toneFilter = tone;
                int toneLevel = this.toneLevel;
                float strength = 0.1f;
                if (toneLevel == 1) {
                    strength = 0.2f;
                } else if (toneLevel == 2) {
                    strength = 0.3f;
                } else if (toneLevel == 3) {
                    strength = 0.45f;
                } else if (toneLevel == 4) {
                    strength = 0.6f;
                } else if (toneLevel == 5) {
                    strength = 0.7f;
                }
                tone.strength = strength;
            } else {
                toneFilter = com.bumptech.glide.c_2.f(FilterType.NONE);
            }
            // Each pass binds its framebuffer, sizes the filter to the photo and draws the
            // previous pass's texture: source, then beauty, lookup, vignette and tone.
            beautifyFilter.init();
            beautyBuffer.bind();
            beautifyFilter.onOutputSizeChanged(width, height);
            beautifyFilter.draw(textureId);
            Framebuffer.unbind();
            int beautyTexture = beautyBuffer.texture;
            Framebuffer lookupBuffer = new Framebuffer();
            lookupBuffer.create(width, height);
            lookupFilter.init();
            lookupBuffer.bind();
            lookupFilter.onOutputSizeChanged(width, height);
            lookupFilter.draw(beautyTexture);
            Framebuffer.unbind();
            int lookupTexture = lookupBuffer.texture;
            Framebuffer vignetteBuffer = new Framebuffer();
            vignetteBuffer.create(width, height);
            vignetteFilter.init();
            vignetteBuffer.bind();
            vignetteFilter.onOutputSizeChanged(width, height);
            vignetteFilter.draw(lookupTexture);
            Framebuffer.unbind();
            int vignetteTexture = vignetteBuffer.texture;
            Framebuffer toneBuffer = new Framebuffer();
            toneBuffer.create(width, height);
            toneFilter.init();
            toneBuffer.bind();
            toneFilter.onOutputSizeChanged(width, height);
            toneFilter.draw(vignetteTexture);
            // Read while the tone framebuffer is still bound; all four framebuffers and five
            // textures are then deleted before the pixels are checked.
            IntBuffer allocate = IntBuffer.allocate(width * height);
            GLES20.glReadPixels(0, 0, width, height, 6408, 5121, allocate);
            int[] iArr = allocate.array();
            Framebuffer.unbind();
            GLES20.glDeleteFramebuffers(4, new int[]{beautyBuffer.framebuffer, lookupBuffer.framebuffer, vignetteBuffer.framebuffer, toneBuffer.framebuffer}, 0);
            GLES20.glDeleteTextures(5, new int[]{textureId, beautyTexture, lookupTexture, vignetteTexture, toneBuffer.texture}, 0);
            // An all-black read means the image exceeded what the GL pass could render; retry scaled down.
            if (iArr[0] == 0 && iArr[iArr.length - 1] == 0 && iArr[iArr.length / 2] == 0) {
                // Retry size: the long-to-short side ratio picks a picture size, and scale is its
                // height over the short side. Example: 3000×4000 with a chosen height of 1080
                // gives 0.36, so the retry renders 1080×1440. A scale within 0.01 of 1 uses screen
                // width over the short side instead, a scale above 1 gives up with
                // failed_to_take_picture, and the retry recurses without file or bytes.
                double longSide;
                double shortSide;
                if (width - height > 0) {
                    longSide = width;
                    shortSide = height;
                } else {
                    longSide = height;
                    shortSide = width;
                }
                double ratio = longSide / shortSide;
                CameraFrameInfo params = controller.getCameraCapabilities();
                // Without camera capabilities no smaller size can be chosen, so the capture ends
                // with failed_to_take_picture.
                if (params == null) {
                    CameraActivity cameraActivity2 = this.activity;
                    if (cameraActivity2 != null) {
                        cameraActivity2.showMessage(com.bumptech.glide.c_2.f, cameraActivity2.getResources().getString(R.string.failed_to_take_picture));
                    }
                    return;
                }
                float targetSize = controller.chooseOptimalPreviewSize(params.pictureSizes, ratio).height;
                float shortSideF = (float) shortSide;
                float scale = targetSize / shortSideF;
                if (Math.abs(scale - 1.0f) < 0.01f) {
                    if (this.activity != null) {
                        scale = RenderUtils.getScreenWidth() / shortSideF;
                    }
                } else if (scale > 1.0f) {
                    CameraActivity cameraActivity2 = this.activity;
                    if (cameraActivity2 != null) {
                        try {
                            cameraActivity2.showMessage(com.bumptech.glide.c_2.f, cameraActivity2.getResources().getString(R.string.failed_to_take_picture));
                            return;
                        } catch (Resources.NotFoundException unused) {
                            return;
                        }
                    }
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                processPicture(Bitmap.createBitmap(source, 0, 0, width, height, matrix, true), null, null);
                return;
            }
            // The read pixels become an ARGB_8888 bitmap of the photo's size.
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.copyPixelsFromBuffer(IntBuffer.wrap(iArr));
            cameraActivity = this.activity;
            if (cameraActivity == null) {
                return;
            }
            sdkInt = Build.VERSION.SDK_INT;
        } catch (OutOfMemoryError unused) {
            return;
        }
        String tempPath = this.tempPath;
        try {
            try {
                // Target file: the private temp path on API 29 and later, a new gallery file
                // before that; failing to get it ends the save.
                if (sdkInt >= 29) {
                    this.outputFile = new File(tempPath);
                } else {
                    this.outputFile = cameraActivity.mediaRepository.getFileInDir(RenderUtils.createPhotoFileName());
                }
            } catch (Exception e) {
                return;
            }
            // saveWithEffects applies any light and dust overlays and writes result to outputFile,
            // reporting through this callback.
            PhotoSaveCallback saveCallback = new PhotoSaveCallback(23);
            saveWithEffects(result, this.outputFile.getAbsolutePath(), saveCallback);
            // From 29 the temp file is private: its copy into DCIM below makes the picture's one row.
            if (sdkInt < 29) {
                scanFile(this.outputFile);
            }
            // A 1/14-size thumbnail for the UI: 3000×4000 gives 214×285. The full result goes to
            // onImageSaved instead when a photo must be handed back to the launching intent.
            Bitmap thumbnail = Bitmap.createScaledBitmap(result, result.getWidth() / 14, result.getHeight() / 14, true);
            if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance).getBoolean("deal_with_third_party_camera_photo", false)) {
                onImageSaved(this.outputFile.getAbsolutePath(), result);
            } else {
                onImageSaved(this.outputFile.getAbsolutePath(), thumbnail);
            }
            // From API 29 the temp file is copied into DCIM under a fresh name: the folder comes
            // from mediaRepository when activity exists, otherwise from a ConfigUtils device
            // branch or the default app folder. savedImagePath records the expected path, and a
            // null value falls back to saving result directly with saveJpegBitmapToFolderByQ.
            if (sdkInt >= 29) {
                if (this.activity != null) {
                    try {
                        String fileName = RenderUtils.createPhotoFileName();
                        String folderName = this.activity.mediaRepository.getSaveLocationPref();
                        savedImagePath = this.activity.mediaRepository.getFileInDir(fileName).getAbsolutePath();
                        SaveBitmapUtils.copyImageFromPrivateToDCIM(this.activity, tempPath, fileName, folderName);
                    } catch (Exception e3) {
                        savedImagePath = null;
                    }
                } else if (ConfigUtils.isXiaomiDevice()) {
                    String fileName = RenderUtils.createPhotoFileName();
                    String folderName = "Camera" + File.separator + "cuji cam";
                    savedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + "cuji cam" + File.separator + fileName;
                    SaveBitmapUtils.copyImageFromPrivateToDCIM(this.activity, tempPath, fileName, folderName);
                } else {
                    String fileName = RenderUtils.createPhotoFileName();
                    String dcim = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
                    savedImagePath = dcim + File.separator + "cuji cam" + File.separator + fileName;
                    SaveBitmapUtils.copyImageFromPrivateToDCIM(this.activity, tempPath, fileName, "cuji cam");
                }
                if (savedImagePath == null) {
                    SaveBitmapUtils.saveJpegBitmapToFolderByQ(this.activity, result, RenderUtils.createPhotoFileName(), "cuji cam");
                }
            }
            // Stops the saving animation, or broadcasts close_gallery_animation within this
            // package when the activity has been released.
            CameraActivity cameraActivity3 = this.activity;
            if (cameraActivity3 != null) {
                cameraActivity3.setSavingAnimation(false);
            } else {
                CameraApplication.instance.sendBroadcast(new Intent("close_gallery_animation").setPackage(CameraApplication.instance.getPackageName()));
            }
            // A burst shot is kept without opening the picture screen.
            if (cameraActivity.burstState == 1) {
                return;
            }
            // Opens ShowPictureActivity with savedImagePath on API 29 and later, or outputFile's
            // path before that.
            Intent intent = new Intent(this.activity, ShowPictureActivity.class);
            if (Build.VERSION.SDK_INT >= 29) {
                intent.putExtra("saved_image_file", savedImagePath);
            } else {
                intent.putExtra("saved_image_file", this.outputFile.getAbsolutePath());
            }
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.activity_in, 0);
            System.currentTimeMillis();
        } catch (OutOfMemoryError unused2) {
        }
    }

    /**
     * Saves the currently rendered preview frame by reading framebuffer back, so it must run on
     * the GL thread after onSurfaceChanged. The frame is then rotated, flipped, optionally
     * mirrored, stickered, stamped and watermarked before saveWithEffects.
     */
    public final void captureFrame() {
        Bitmap rotated;
        CameraActivity cameraActivity;
        int sdkInt;
        try {
            CameraActivity cameraActivity1 = this.activity;
            if (cameraActivity1 != null) {
                cameraActivity1.setSavingAnimation(true);
                // The front flash's white screen stays until this frame is taken.
                cameraActivity1.runOnUiThread(() -> cameraActivity1.screenFlashView.setVisibility(View.GONE));
            }
            Bitmap frame;
            // With preference_ratio "3" (1:1) and skipSquareCrop off, only a square is kept.
            if ("3".equals(PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance).getString("preference_ratio", "2")) && !CameraApplication.skipSquareCrop) {
                // Square crop for the 1:1 ratio: keeps bitmap rows height − width up to height, so
                // a 1080×2340 surface yields 1080×1080 starting at row 1260.
                this.framebuffer.bind();
                IntBuffer allocate = IntBuffer.allocate(this.surfaceWidth * this.surfaceHeight);
                GLES20.glReadPixels(0, 0, this.surfaceWidth, this.surfaceHeight, 6408, 5121, allocate);
                Bitmap fullFrame = Bitmap.createBitmap(this.surfaceWidth, this.surfaceHeight, Bitmap.Config.ARGB_8888);
                fullFrame.copyPixelsFromBuffer(IntBuffer.wrap(allocate.array()));
                Framebuffer.unbind();
                int height = this.surfaceHeight;
                int width = this.surfaceWidth;
                frame = BitmapRoundUtils.crop(fullFrame, 0, height - width, width, width, false);
            } else {
                this.framebuffer.bind();
                IntBuffer allocate = IntBuffer.allocate(this.surfaceWidth * this.surfaceHeight);
                GLES20.glReadPixels(0, 0, this.surfaceWidth, this.surfaceHeight, 6408, 5121, allocate);
                frame = Bitmap.createBitmap(this.surfaceWidth, this.surfaceHeight, Bitmap.Config.ARGB_8888);
                frame.copyPixelsFromBuffer(IntBuffer.wrap(allocate.array()));
                Framebuffer.unbind();
            }
            if (frame == null) {
                return;
            }
            // Camera rotation 90 becomes 270°, 180 stays 180°, 270 becomes 90°, and anything else
            // 0°.
            int pictureRotation = this.cameraSource.rotation;
            int degrees = pictureRotation != 90 ? pictureRotation != 180 ? pictureRotation != 270 ? 0 : 90 : 180 : 270;
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            rotated = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
            cameraActivity = this.activity;
            if (cameraActivity == null) {
                return;
            }
            sdkInt = Build.VERSION.SDK_INT;
        } catch (OutOfMemoryError unused) {
            return;
        }
        String tempPath = this.tempPath;
        try {
            try {
                if (sdkInt >= 29) {
                    this.outputFile = new File(tempPath);
                } else {
                    this.outputFile = cameraActivity.mediaRepository.getFileInDir(RenderUtils.createPhotoFileName());
                }
            } catch (Exception e) {
                return;
            }
            ImageSaveCallback saveCallback = new ImageSaveCallback(23);
            Matrix flip = new Matrix();
            flip.postScale(1.0f, -1.0f);
            // glReadPixels returns the bottom framebuffer row first while copyPixelsFromBuffer
            // fills the bitmap from its top row; this Y flip reverses that row order.
            Bitmap result = Bitmap.createBitmap(rotated, 0, 0, rotated.getWidth(), rotated.getHeight(), flip, true);
            // The UI receives the flipped frame before mirroring, stickers, stamp and watermark
            // are applied.
            onImageSaved(this.outputFile.getAbsolutePath(), result);
            CameraActivity cameraActivity1 = this.activity;
            SharedPreferences defaultSharedPreferences;
            if (cameraActivity1 != null) {
                defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(cameraActivity1);
            } else {
                defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance);
            }
            // mirrorBitmap runs only for the front camera with preference_f_camera_mirror false;
            // the preference defaults to true.
            boolean mirror = defaultSharedPreferences.getBoolean("preference_f_camera_mirror", true);
            String dateFormat = defaultSharedPreferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_default");
            defaultSharedPreferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
            boolean noStamp = dateFormat.equals("preference_stamp_dateformat_none");
            if (this.isFrontCamera && !mirror) {
                result = mirrorBitmap(result, null, null);
            }
            CameraActivity cameraActivity2 = this.activity;
            if (cameraActivity2 != null && cameraActivity2.hasStickers()) {
                result = drawStickers(result, null, null);
            }
            // Any date format other than the _none value stamps the frame with stampDatePending
            // set; addWatermark then receives noStamp as its z flag.
            if (!noStamp) {
                this.stampDatePending = true;
                result = stampDate(null, result, null, new Date());
            }
            if (defaultSharedPreferences.getBoolean("preference_photo_watermark", false)) {
                result = addWatermark(null, result, null, noStamp);
            }
            saveWithEffects(result, this.outputFile.getAbsolutePath(), saveCallback);
            // From 29 the temp file is private: its copy into DCIM below makes the picture's one row.
            if (sdkInt < 29) {
                scanFile(this.outputFile);
            }
            if (sdkInt >= 29) {
                if (this.activity != null) {
                    try {
                        String fileName = RenderUtils.createPhotoFileName();
                        String folderName = this.activity.mediaRepository.getSaveLocationPref();
                        savedImagePath = this.activity.mediaRepository.getFileInDir(fileName).getAbsolutePath();
                        SaveBitmapUtils.copyImageFromPrivateToDCIM(this.activity, tempPath, fileName, folderName);
                    } catch (Exception e5) {
                        savedImagePath = null;
                    }
                } else if (ConfigUtils.isXiaomiDevice()) {
                    String fileName = RenderUtils.createPhotoFileName();
                    String folderName = "Camera" + File.separator + "cuji cam";
                    savedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + "cuji cam" + File.separator + fileName;
                    SaveBitmapUtils.copyImageFromPrivateToDCIM(this.activity, tempPath, fileName, folderName);
                } else {
                    String fileName = RenderUtils.createPhotoFileName();
                    String dcim = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
                    savedImagePath = dcim + File.separator + "cuji cam" + File.separator + fileName;
                    SaveBitmapUtils.copyImageFromPrivateToDCIM(this.activity, tempPath, fileName, "cuji cam");
                }
                if (savedImagePath == null) {
                    SaveBitmapUtils.saveJpegBitmapToFolderByQ(this.activity, result, RenderUtils.createPhotoFileName(), "cuji cam");
                }
            }
            CameraActivity cameraActivity3 = this.activity;
            if (cameraActivity3 != null) {
                cameraActivity3.setSavingAnimation(false);
            } else {
                CameraApplication.instance.sendBroadcast(new Intent("close_gallery_animation").setPackage(CameraApplication.instance.getPackageName()));
            }
            Intent intent = new Intent(this.activity, ShowPictureActivity.class);
            if (Build.VERSION.SDK_INT >= 29) {
                intent.putExtra("saved_image_file", savedImagePath);
            } else {
                intent.putExtra("saved_image_file", this.outputFile.getAbsolutePath());
            }
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.activity_in, 0);
        } catch (OutOfMemoryError unused2) {
        }
    }

    /**
     * Copies framebuffer into captureBitmap and returns that shared instance; GL thread only,
     * after onSurfaceChanged, with captureBitmap already allocated.
     */
    public final Bitmap readFrame() {
        this.framebuffer.bind();
        IntBuffer allocate = IntBuffer.allocate(this.surfaceWidth * this.surfaceHeight);
        GLES20.glReadPixels(0, 0, this.surfaceWidth, this.surfaceHeight, 6408, 5121, allocate);
        this.captureBitmap.copyPixelsFromBuffer(IntBuffer.wrap(allocate.array()));
        Framebuffer.unbind();
        return this.captureBitmap;
    }

    /**
     * Returns the digit image for 0 to 9, a colon, "blank" or "dot", scaled to one cell, and null
     * for anything else; all thirteen drawables are decoded on every call. The cell is width / 32
     * × height / 43 for a portrait photo and width / 43 × height / 32 otherwise, in both
     * stampDatePending states: 3000×4000 gives 93×93.
     */
    public final Bitmap getStampDigitBitmap(int i, int i2, String str) {
        Bitmap decodeResource = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_0);
        Bitmap decodeResource2 = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_1);
        Bitmap decodeResource3 = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_2);
        Bitmap decodeResource4 = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_3);
        Bitmap decodeResource5 = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_4);
        Bitmap decodeResource6 = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_5);
        Bitmap decodeResource7 = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_6);
        Bitmap decodeResource8 = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_7);
        Bitmap decodeResource9 = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_8);
        Bitmap decodeResource10 = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_9);
        Bitmap decodeResource11 = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_dot);
        Bitmap decodeResource12 = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_blank);
        Bitmap decodeResource13 = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.fuji_digit_time);
        int i3;
        int i4;
        if (!this.stampDatePending) {
            if (i < i2) {
                i3 = i / 32;
                i4 = i2 / 43;
            } else {
                i3 = i / 43;
                i4 = i2 / 32;
            }
        } else if (i < i2) {
            i3 = (i / 32);
            i4 = (i2 / 43);
        } else {
            i3 = (i / 43);
            i4 = (i2 / 32);
        }
        if (str.equals(String.valueOf(0))) {
            return RenderUtils.scaleBitmap(decodeResource, i3, i4);
        }
        if (str.equals(String.valueOf(1))) {
            return RenderUtils.scaleBitmap(decodeResource2, i3, i4);
        }
        if (str.equals(String.valueOf(2))) {
            return RenderUtils.scaleBitmap(decodeResource3, i3, i4);
        }
        if (str.equals(String.valueOf(3))) {
            return RenderUtils.scaleBitmap(decodeResource4, i3, i4);
        }
        if (str.equals(String.valueOf(4))) {
            return RenderUtils.scaleBitmap(decodeResource5, i3, i4);
        }
        if (str.equals(String.valueOf(5))) {
            return RenderUtils.scaleBitmap(decodeResource6, i3, i4);
        }
        if (str.equals(String.valueOf(6))) {
            return RenderUtils.scaleBitmap(decodeResource7, i3, i4);
        }
        if (str.equals(String.valueOf(7))) {
            return RenderUtils.scaleBitmap(decodeResource8, i3, i4);
        }
        if (str.equals(String.valueOf(8))) {
            return RenderUtils.scaleBitmap(decodeResource9, i3, i4);
        }
        if (str.equals(String.valueOf(9))) {
            return RenderUtils.scaleBitmap(decodeResource10, i3, i4);
        }
        if (str.equals(":")) {
            return RenderUtils.scaleBitmap(decodeResource13, i3, i4);
        }
        if (str.equals("blank")) {
            return RenderUtils.scaleBitmap(decodeResource12, i3, i4);
        }
        if (str.equals("dot")) {
            return RenderUtils.scaleBitmap(decodeResource11, i3, i4);
        }
        return null;
    }

    /**
     * Draws the StickerView stickers onto a copy of the photo at photo scale and returns it. With
     * no activity the source comes back unchanged; a failed decode shows failed_to_sticker_image
     * and returns null. The activity's layout must contain sticker_view.
     */
    public final Bitmap drawStickers(Bitmap bitmap, File file, byte[] bArr) {
        Bitmap source;
        if (bitmap == null) {
            source = decodeBitmap(bArr, true);
            if (source == null) {
                CameraActivity cameraActivity = this.activity;
                if (cameraActivity != null) {
                    cameraActivity.showMessage(null, cameraActivity.getResources().getString(R.string.failed_to_sticker_image));
                }
            }
            if (source != null) {
                source = rotateByExif(source, file, bArr);
            }
        } else {
            source = bitmap;
        }
        if (source != null) {
            CameraActivity cameraActivity = this.activity;
            if (cameraActivity != null) {
                int orientation = cameraActivity.layoutManager.orientationOffset;
                // With orientation offset 0, a landscape photo is first rotated by 90° before the
                // stickers are mapped.
                if (orientation == 0 && source.getWidth() > source.getHeight()) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90.0f);
                    source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                }
                WindowManager windowManager = this.activity.getWindowManager();
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(source, 0.0f, 0.0f, null);
                StickerView stickerView = (StickerView) this.activity.findViewById(R.id.sticker_view);
                LinkedHashMap<Integer, StickerView2> bank = stickerView.getBank();
                int height = stickerView.getHeight();
                int width = stickerView.getWidth();
                // Stickers are drawn in the bank's insertion order, so later ones cover earlier
                // ones.
                for (Integer key : bank.keySet()) {
                    StickerView2 item = bank.get(key);
                    RectF bounds = item.frame;
                    float left = bounds.left;
                    float right = bounds.right;
                    float top = bounds.top;
                    float bottom = bounds.bottom;
                    float centerX = bounds.centerX();
                    float centerY = bounds.centerY();
                    float scale;
                    float dx;
                    float dy;
                    // Map the sticker from view space onto the picture for the current device orientation.
                    if (orientation != 0) {
                        if (orientation == 90) {
                            scale = (float) source.getHeight() / metrics.widthPixels;
                            dx = (height - bottom - left) * scale;
                            dy = (left - top) * scale;
                            item.matrix.postRotate(90.0f, centerX, centerY);
                        } else if (orientation == 180) {
                            scale = (float) source.getWidth() / metrics.widthPixels;
                            dy = (height - bottom - top) * scale;
                            item.matrix.postRotate(180.0f, centerX, centerY);
                            dx = (width - right - left) * scale;
                        } else if (orientation == 270) {
                            scale = (float) source.getHeight() / metrics.widthPixels;
                            dx = (top - left) * scale;
                            dy = (width - right - top) * scale;
                            item.matrix.postRotate(-90.0f, centerX, centerY);
                        } else {
                            scale = 1.0f;
                            dx = 0.0f;
                            dy = 0.0f;
                        }
                    } else {
                        // Offset 0: only a scale from display width to photo width. A 3000-wide
                        // photo on a 1080-pixel display gives about 2.78, so a sticker point at
                        // view position (100, 200) lands at about (278, 556).
                        scale = (float) source.getWidth() / metrics.widthPixels;
                        dx = 0.0f;
                        dy = 0.0f;
                    }
                    // Each sticker matrix is changed in place: rotation, scale and translation are
                    // post-applied for the draw and then undone in reverse order, so the on-screen
                    // sticker keeps its matrix.
                    item.matrix.postScale(scale, scale);
                    item.matrix.postTranslate(dx, dy);
                    canvas.drawBitmap(item.bitmap, item.matrix, null);
                    item.matrix.postTranslate(-dx, -dy);
                    Matrix itemMatrix = item.matrix;
                    float inverse = 1.0f / scale;
                    itemMatrix.postScale(inverse, inverse);
                    if (orientation == 90) {
                        item.matrix.postRotate(-90.0f, centerX, centerY);
                    } else if (orientation == 180) {
                        item.matrix.postRotate(-180.0f, centerX, centerY);
                    } else if (orientation == 270) {
                        item.matrix.postRotate(90.0f, centerX, centerY);
                    }
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                result.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                source = result;
            }
        }
        return source;
    }

    /**
     * Enabling creates the linear filter once, resets its center to (0.5, 0.5) and radius to 0.4
     * every time, and puts it in the tilt-shift entry; disabling removes that entry, whichever
     * tilt-shift filter it holds.
     */
    public final void setTiltShiftLinear(boolean z) {
        if (z) {
            if (this.tiltShiftLinearFilter == null) {
                this.tiltShiftLinearFilter = new TiltShiftFilter(CameraApplication.instance, 0);
            }
            TiltShiftFilter filter = this.tiltShiftLinearFilter;
            float[] center = filter.center;
            center[0] = 0.5f;
            center[1] = 0.5f;
            filter.radius = 0.4f;
            int indexOf = this.filterGroups.indexOf(this.tiltShiftGroup);
            if (indexOf != -1) {
                this.filterChain.insertFilter(this.tiltShiftLinearFilter, indexOf);
                return;
            } else {
                this.filterGroups.add(this.tiltShiftGroup);
                this.filterChain.addFilter(this.tiltShiftLinearFilter);
                return;
            }
        }
        int indexOf2 = this.filterGroups.indexOf(this.tiltShiftGroup);
        if (indexOf2 != -1) {
            this.filterGroups.remove(indexOf2);
            this.filterChain.removeFilter(indexOf2);
        }
    }

    /**
     * Per-frame GL work in a fixed order: commands, camera texture update, mainChain,
     * currentProgram into framebuffer, display, then runnables. Any exception ends the frame early
     * without leaving this method.
     */
    @Override
    public final void onDrawFrame(GL10 gl) {
        try {
            runCommands(this.commandQueue);
            CameraController controller = this.cameraSource;
            float[] transformMatrix = this.oesInputFilter.matrix;
            try {
                // updateTexImage latches the newest camera frame into the OES texture and must run
                // on the thread owning the GL context; its transform goes into oesInputFilter's
                // matrix. A failure here is skipped and the last latched image is drawn.
                controller.previewTexture.updateTexImage();
                controller.previewTexture.getTransformMatrix(transformMatrix);
                controller.previewTexture.getTimestamp();
            } catch (Exception unused) {
            }
            FilterGroup filterGroup = this.mainChain;
            if (filterGroup != null) {
                TextureFilter textureFilter = this.oesInputFilter;
                if (textureFilter != null) {
                    try {
                        filterGroup.draw(textureFilter.texture.index);
                    } catch (RuntimeException unused) {
                        float[] matrix = this.oesInputFilter.matrix;
                        System.arraycopy(matrix, 0, this.passThroughFilter.matrix, 0, matrix.length);
                        FilterGroup filterGroup2 = this.mainChain;
                        if (filterGroup2 != null) {
                            filterGroup2.draw(0);
                        }
                    }
                }
            }
            VideoEncoder videoEncoder = this.encoder;
            if (videoEncoder != null) {
                videoEncoder.frameAvailableSoon();
            }
            CameraActivity cameraActivity = this.activity;
            if (cameraActivity != null && cameraActivity.faceTrackingEnabled) {
                synchronized (this.lock) {
                }
            }
            // The program receives the point rows with the surface size, then draws its passes
            // from blendFilter.lastValue into framebuffer using the crop coordinates from
            // adjustImageScaling.
            this.currentProgram.transformPoints(this.touchPoints, this.surfaceWidth, this.surfaceHeight);
            this.currentProgram.drawPasses(this.blendFilter.lastValue, this.framebuffer.framebuffer, this.vertexBuffer, this.textureBuffer);
            Framebuffer.unbind();
            // The framebuffer texture is recorded in blendFilter.savedValue and drawn to the
            // screen at view size.
            int texture = this.blendFilter.savedValue = this.framebuffer.texture;
            PassThroughFilter passThroughFilter = this.displayFilter;
            passThroughFilter.width = this.viewWidth;
            passThroughFilter.height = this.viewHeight;
            passThroughFilter.draw(texture);
            // Runnables from queueRunnable run last, after the frame has been drawn.
            runCommands(this.runnableQueue);
        } catch (Exception unused2) {
        }
    }

    /**
     * Forgets the failed recorder when it is the current one, then resets and releases it,
     * ignoring errors from a recorder in a bad state; the next startRecording builds a new one.
     */
    @Override
    public final void onError(MediaRecorder mediaRecorder, int i, int i2) {
        if (mediaRecorder != null && mediaRecorder == this.mediaRecorder) {
            this.mediaRecorder = null;
        }
        if (mediaRecorder != null) {
            try {
                mediaRecorder.reset();
                mediaRecorder.release();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Every info event is ignored.
     */
    @Override
    public final void onInfo(MediaRecorder mediaRecorder, int i, int i2) {
    }

    /**
     * Sizes everything to the new surface: viewport, mainChain, a new offscreen framebuffer, the
     * surface fields and currentProgram, then recomputes the crop. surfaceWidth and surfaceHeight
     * must be set before adjustImageScaling reads them.
     */
    @Override
    public final void onSurfaceChanged(GL10 gl, int i, int i2) {
        this.viewWidth = i;
        this.viewHeight = i2;
        GLES20.glViewport(0, 0, i, i2);
        this.mainChain.onOutputSizeChanged(i, i2);
        Framebuffer framebuffer = new Framebuffer();
        framebuffer.create(this.viewWidth, this.viewHeight);
        this.framebuffer = framebuffer;
        this.surfaceWidth = i;
        this.surfaceHeight = i2;
        MultiPassFilter multiPassFilter = this.currentProgram;
        if (multiPassFilter != null) {
            multiPassFilter.onOutputSizeChanged(i, i2);
        }
        adjustImageScaling();
    }

    /**
     * Initialises the GL side on a new context and restarts the camera on a new SurfaceTexture
     * around the OES texture. A running camera is stopped and released first so it can be
     * reopened.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig eGLConfig) {
        FilterGroup filterGroup = this.mainChain;
        if (filterGroup != null) {
            filterGroup.init();
        }
        PassThroughFilter passThroughFilter = this.displayFilter;
        if (passThroughFilter != null) {
            passThroughFilter.init();
        }
        // The preview program draws the filtered frame into framebuffer every frame, so it needs
        // its GL objects on this context too (setProgram does the same for a new one).
        if (this.currentProgram != null) {
            this.currentProgram.init();
        }
        CameraController controller = this.cameraSource;
        if (controller.running) {
            controller.stopPreview();
            controller.releaseCamera();
        }
        // The texture name is read after mainChain.init(), and the controller becomes the
        // SurfaceTexture's frame-available listener.
        int textureId = this.oesInputFilter.texture.index;
        (controller.previewTexture = new SurfaceTexture(textureId)).setOnFrameAvailableListener(controller);
        controller.openCamera(this.isFrontCamera);
        controller.startPreview();
        // The rear camera flips horizontally and the front camera vertically, through
        // setRotation's argument order.
        boolean front = this.isFrontCamera;
        if (!front) {
            setRotation(controller.displayOrientation, front, true);
        } else {
            setRotation(controller.displayOrientation, front, false);
        }
    }

    /**
     * Same as setTiltShiftLinear with the radial filter; both share the tilt-shift entry, so
     * enabling one places it at the entry the other used.
     */
    public final void setTiltShiftRadial(boolean z) {
        if (z) {
            if (this.tiltShiftRadialFilter == null) {
                this.tiltShiftRadialFilter = new TiltShiftFilter(CameraApplication.instance, 1);
            }
            TiltShiftFilter filter = this.tiltShiftRadialFilter;
            float[] center = filter.center;
            center[0] = 0.5f;
            center[1] = 0.5f;
            filter.radius = 0.4f;
            int indexOf = this.filterGroups.indexOf(this.tiltShiftGroup);
            if (indexOf != -1) {
                this.filterChain.insertFilter(this.tiltShiftRadialFilter, indexOf);
                return;
            } else {
                this.filterGroups.add(this.tiltShiftGroup);
                this.filterChain.addFilter(this.tiltShiftRadialFilter);
                return;
            }
        }
        int indexOf2 = this.filterGroups.indexOf(this.tiltShiftGroup);
        if (indexOf2 != -1) {
            this.filterGroups.remove(indexOf2);
            this.filterChain.removeFilter(indexOf2);
        }
    }

    /**
     * Each enable builds a new filter for FilterType.VIGNETTE_FILTER and leaves its strength as
     * built, unlike processPicture, which applies vignetteIntensity.
     */
    public final void setVignette(boolean z) {
        if (!z) {
            int indexOf = this.filterGroups.indexOf(this.vignetteGroup);
            if (indexOf != -1) {
                this.filterGroups.remove(indexOf);
                this.filterChain.removeFilter(indexOf);
                return;
            }
            return;
        }
        int indexOf2 = this.filterGroups.indexOf(this.vignetteGroup);
        if (indexOf2 != -1) {
            this.filterChain.insertFilter(com.bumptech.glide.c_2.f(FilterType.VIGNETTE_FILTER), indexOf2);
            return;
        }
        this.filterGroups.add(this.vignetteGroup);
        this.filterChain.addFilter(com.bumptech.glide.c_2.f(FilterType.VIGNETTE_FILTER));
    }

    /**
     * Adds or removes the shared whiteBalanceFilter instance under the white-balance entry.
     */
    public final void setWhiteBalance(boolean z) {
        if (z) {
            int indexOf = this.filterGroups.indexOf(this.whiteBalanceGroup);
            if (indexOf != -1) {
                this.filterChain.insertFilter(this.whiteBalanceFilter, indexOf);
                return;
            } else {
                this.filterGroups.add(this.whiteBalanceGroup);
                this.filterChain.addFilter(this.whiteBalanceFilter);
                return;
            }
        }
        int indexOf2 = this.filterGroups.indexOf(this.whiteBalanceGroup);
        if (indexOf2 != -1) {
            this.filterGroups.remove(indexOf2);
            this.filterChain.removeFilter(indexOf2);
        }
    }

    /**
     * Called with the Camera from type-0 commands. A new camera's preview size is read once, and
     * when it differs from previewWidth × previewHeight the crop is recomputed. A null camera does
     * nothing, and a failed parameter read forgets the camera so the next call tries again.
     */
    public final void updatePreviewSize(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            if (this.camera != camera) {
                this.camera = camera;
                Camera.Size size = camera.getParameters().getPreviewSize();
                this.previewSize = new Point(size.width, size.height);
            }
        } catch (Exception unused) {
            this.camera = null;
            return;
        }
        Point point = this.previewSize;
        if (this.previewWidth != point.x || this.previewHeight != point.y) {
            this.previewWidth = point.x;
            this.previewHeight = point.y;
            adjustImageScaling();
            CameraActivity cameraActivity = this.activity;
            if (cameraActivity != null && cameraActivity.faceTrackingEnabled) {
                synchronized (this.lock) {
                }
            }
        }
        CameraActivity cameraActivity = this.activity;
        if (cameraActivity != null && cameraActivity.faceTrackingEnabled) {
            synchronized (this.lock) {
            }
        }
    }

    /**
     * Drops the references to the activity, context, program, writer, encoder, display filter and
     * record callback, releases the recorder and quits the photo thread. quitSafely lets messages
     * that are already due run and drops later ones.
     */
    public final void release() {
        if (this.activity != null) {
            this.activity = null;
        }
        if (this.appContext != null) {
            this.appContext = null;
        }
        if (this.currentProgram != null) {
            this.currentProgram = null;
        }
        MediaRecorder recorder = this.mediaRecorder;
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception unused) {
            }
            this.mediaRecorder = null;
        }
        if (this.videoWriter != null) {
            this.videoWriter = null;
        }
        if (this.encoder != null) {
            this.encoder = null;
        }
        if (this.displayFilter != null) {
            this.displayFilter = null;
        }
        if (this.recordCallback != null) {
            this.recordCallback = null;
        }
        if (this.takePhotoThread != null) {
            this.takePhotoThread.quitSafely();
            this.takePhotoThread = null;
        }
    }

    /**
     * Drains the queue while holding its lock, so producers wait until it is empty. Type 0 updates
     * the preview size from the Camera in extra, 2 swaps the program, 5 and 6 run a Runnable, and
     * anything else throws, which onDrawFrame swallows, leaving later commands for the next drain.
     * Each handled command is cleared and returned to the pool.
     */
    public final void runCommands(Queue queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                RenderCommand renderCommand = (RenderCommand) queue.poll();
                int type = renderCommand.type;
                if (type != 0) {
                    if (type != 2) {
                        if (type != 5) {
                            if (type != 6) {
                                throw new RuntimeException("can't find command");
                            }
                            ((Runnable) renderCommand.payload).run();
                        } else {
                            ((Runnable) renderCommand.payload).run();
                        }
                    } else {
                        setProgram((MultiPassFilter) renderCommand.payload);
                    }
                } else {
                    byte[] data = (byte[]) renderCommand.payload;
                    updatePreviewSize((Camera) renderCommand.extra);
                }
                renderCommand.extra = null;
                renderCommand.payload = null;
                this.commandPool.recycle(renderCommand);
            }
        }
    }

    /**
     * Producer for commandQueue, callable from any thread; the command runs at the start of the
     * next frame or capture. Types: 0 with the Camera in extra, 2 with a MultiPassFilter, 5 or 6
     * with a Runnable.
     */
    public final void queueCommand(int type, Object payload, Object extra) {
        RenderCommand renderCommand = (RenderCommand) this.commandPool.obtain();
        renderCommand.type = type;
        renderCommand.payload = payload;
        renderCommand.extra = extra;
        synchronized (this.commandQueue) {
            this.commandQueue.add(renderCommand);
        }
    }

    /**
     * Saves a camera JPEG (bArr) or a ready bitmap, and does nothing without an activity.
     */
    public final void savePicture(byte[] bArr, Bitmap bitmap) {
        CameraActivity cameraActivity = this.activity;
        if (cameraActivity == null) {
            return;
        }
        // In collage mode each shot goes to the collage, which saves the composed image.
        if (cameraActivity.collageBuilder.collageMode != 0 && bArr != null) {
            cameraActivity.collageBuilder.addBitmap(BitmapFactory.decodeByteArray(bArr, 0, bArr.length));
            cameraActivity.resumeCapture();
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        String tempPath = this.tempPath;
        try {
            if (sdkInt >= 29) {
                this.outputFile = new File(tempPath);
            } else {
                this.outputFile = cameraActivity.mediaRepository.getFileInDir(RenderUtils.createPhotoFileName());
            }
        } catch (Exception e) {
            return;
        }
        // A ready bitmap is saved as it is; otherwise bArr is decoded without EXIF rotation before
        // saveWithEffects.
        ImageSaveCallback saveCallback = new ImageSaveCallback(22);
        if (bitmap != null) {
            saveWithEffects(bitmap, this.outputFile.getAbsolutePath(), saveCallback);
        } else {
            Bitmap decoded;
            if (bArr != null) {
                decoded = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
            } else {
                decoded = null;
            }
            saveWithEffects(decoded, this.outputFile.getAbsolutePath(), saveCallback);
            Objects.toString(decoded);
        }
        // From 29 the temp file is private: its copy into DCIM below makes the picture's one row.
        if (sdkInt < 29) {
            scanFile(this.outputFile);
        }
        CameraController controller = this.cameraSource;
        Camera.Size pictureSize = controller.pictureSize;
        Camera.Size previewSize = controller.previewSize;
        // Sample size for the preview copy: highestOneBit of ceil(picture width / preview width),
        // or 2 when either size is unknown. 4000 / 1920 rounds up to 3, giving 2; 4032 / 1008
        // gives 4.
        int highestOneBit = Integer.highestOneBit(pictureSize != null && previewSize != null
                ? (int) Math.ceil((double) pictureSize.width / previewSize.width) : 2);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = false;
        options.inSampleSize = highestOneBit;
        // A ready bitmap is compressed back to JPEG so the same sampled decode and EXIF rotation
        // build the preview.
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            bArr = byteArrayOutputStream.toByteArray();
        }
        Bitmap preview = rotateByExif(BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options), this.outputFile, bArr);
        onImageSaved(this.outputFile.getAbsolutePath(), preview);
        // DCIM copy on API 29 and later as in processPicture, with the sampled preview bitmap as
        // the fallback image.
        if (sdkInt >= 29) {
            if (this.activity != null) {
                try {
                    String fileName = RenderUtils.createPhotoFileName();
                    String folderName = this.activity.mediaRepository.getSaveLocationPref();
                    savedImagePath = this.activity.mediaRepository.getFileInDir(fileName).getAbsolutePath();
                    SaveBitmapUtils.copyImageFromPrivateToDCIM(this.activity, tempPath, fileName, folderName);
                } catch (Exception e3) {
                }
            } else if (ConfigUtils.isXiaomiDevice()) {
                String fileName = RenderUtils.createPhotoFileName();
                String folderName = "Camera" + File.separator + "cuji cam";
                savedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + "cuji cam" + File.separator + fileName;
                SaveBitmapUtils.copyImageFromPrivateToDCIM(this.activity, tempPath, fileName, folderName);
            } else {
                String fileName = RenderUtils.createPhotoFileName();
                savedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "cuji cam" + File.separator + fileName;
                SaveBitmapUtils.copyImageFromPrivateToDCIM(this.activity, tempPath, fileName, "cuji cam");
            }
            if (savedImagePath == null) {
                SaveBitmapUtils.saveJpegBitmapToFolderByQ(this.activity, preview, RenderUtils.createPhotoFileName(), "cuji cam");
            }
        }
        CameraActivity cameraActivity2 = this.activity;
        if (cameraActivity2 != null) {
            cameraActivity2.setSavingAnimation(false);
        } else {
            CameraApplication.instance.sendBroadcast(new Intent("close_gallery_animation").setPackage(CameraApplication.instance.getPackageName()));
        }
        // A burst shot is kept without opening the picture screen.
        if (cameraActivity.burstState == 1) {
            return;
        }
        Intent intent = new Intent(this.activity, ShowPictureActivity.class);
        if (Build.VERSION.SDK_INT >= 29) {
            intent.putExtra("saved_image_file", savedImagePath);
        } else {
            intent.putExtra("saved_image_file", this.outputFile.getAbsolutePath());
        }
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.activity_in, 0);
    }

    /**
     * Writes bitmap as a JPEG to str through resultCallback, blended with the light overlay, the
     * dust overlay, both or neither. It needs a non-null activity to read the preferences, and
     * first stores a side copy together with the current settings.
     */
    public final void saveWithEffects(Bitmap bitmap, String str, ResultCallback resultCallback) {
        int i = PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("preference_lut_position", 0);
        String string = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("preference_lighter", "16");
        String string2 = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("preference_particle", "9");
        int i2 = PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("preference_frame_position", -1);
        int i3 = PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("light_alpha_progress", 30);
        int i4 = PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("dust_alpha_progress", 30);
        String string3 = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("preference_frame_type", "cartoon");
        // The copy, the delayed ImageSaver task and the side files are each wrapped in their own
        // catch, so a failure there never stops the save below.
        if (!CameraApplication.checked) {
            try {
                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                // Paths containing the package name get an ImageSaver task five seconds later.
                // Other paths get a JPEG copy plus a .txt in the external files dir.
                if (str.contains(CameraApplication.instance.getPackageName())) {
                    View decorView = this.activity.getWindow().getDecorView();
                    // ImageSaver receives the LUT position, light, particle, frame position, both
                    // alphas and frame type, plus mode 0 for the copy here and mode 1 for the
                    // bitmap itself in the branch below.
                    decorView.postDelayed(new ImageSaver(copy, i, string, string2, i2, i3, i4, string3, 0), 5000L);
                } else {
                    BitmapRoundUtils.saveBitmap(copy, CameraApplication.instance.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getFileName(str), Bitmap.CompressFormat.JPEG);
                    String str2 = CameraApplication.instance.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getBaseName(str) + ".txt";
                    if (!FileUtils.exists(str2)) {
                        FileUtils.createFile(str2);
                    }
                    // The settings are joined with commas; unset preferences give
                    // 0,16,9,-1,30,30,cartoon.
                    com.bumptech.glide.d.s(str2, i + "," + string + "," + string2 + "," + i2 + "," + i3 + "," + i4 + "," + string3);
                }
            } catch (Exception unused) {
            }
        } else {
            // When CameraApplication.checked is true the bitmap itself, not a copy, goes to the
            // same two side paths.
            try {
                if (str.contains(CameraApplication.instance.getPackageName())) {
                    this.activity.getWindow().getDecorView().postDelayed(new ImageSaver(bitmap, i, string, string2, i2, i3, i4, string3, 1), 5000L);
                } else {
                    BitmapRoundUtils.saveBitmap(bitmap, CameraApplication.instance.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getFileName(str), Bitmap.CompressFormat.JPEG);
                    String str2 = CameraApplication.instance.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getBaseName(str) + ".txt";
                    if (!FileUtils.exists(str2)) {
                        FileUtils.createFile(str2);
                    }
                    com.bumptech.glide.d.s(str2, i + "," + string + "," + string2 + "," + i2 + "," + i3 + "," + i4 + "," + string3);
                }
            } catch (Exception unused2) {
            }
        }
        String string4 = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("preference_lighter", "16");
        String string5 = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("preference_particle", "9");
        PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("preference_frame_position", -1);
        String string6 = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("preference_ratio", "2");
        int i5 = PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("light_alpha_progress", 30);
        int i6 = PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("dust_alpha_progress", 30);
        // Alpha values below 30 are raised to 30, so 10 becomes 30 and 55 stays 55.
        if (i5 < 30) {
            i5 = 30;
        }
        if (i6 < 30) {
            i6 = 30;
        }
        // "0" means no overlay for either preference; the defaults 16 and 9 enable both overlays.
        if (string4.equals("0") && string5.equals("0")) {
            RenderUtils.saveBitmapAsJpeg(bitmap, str, resultCallback);
        } else {
            boolean noLight = string4.equals("0");
            if (!noLight && !string5.equals("0")) {
                // Overlays are first scaled to the screen for the ratio preference ("4" full
                // screen, "3" a width-sized square, "2" width × round(width × 4 / 3), so 1080
                // gives 1080×1440) and then to the photo size; other ratio values skip the first
                // step.
                int i8 = CameraApplication.instance.getResources().getDisplayMetrics().widthPixels;
                int i9 = CameraApplication.instance.getResources().getDisplayMetrics().heightPixels;
                Bitmap decodeResource = BitmapFactory.decodeResource(CameraApplication.instance.getResources(), frameResIds[Integer.parseInt(string4)]);
                Bitmap decodeResource2 = BitmapFactory.decodeResource(CameraApplication.instance.getResources(), dustResIds[Integer.parseInt(string5)]);
                if (string6.equals("4")) {
                    decodeResource = Bitmap.createScaledBitmap(decodeResource, i8, i9, true);
                    decodeResource2 = Bitmap.createScaledBitmap(decodeResource2, i8, i9, true);
                } else if (string6.equals("3")) {
                    decodeResource = Bitmap.createScaledBitmap(decodeResource, i8, i8, true);
                    decodeResource2 = Bitmap.createScaledBitmap(decodeResource2, i8, i8, true);
                } else if (string6.equals("2")) {
                    float f = i8 * 4 / 3.0f;
                    decodeResource = Bitmap.createScaledBitmap(decodeResource, i8, Math.round(f), true);
                    decodeResource2 = Bitmap.createScaledBitmap(decodeResource2, i8, Math.round(f), true);
                }
                // composeBitmaps receives the photo, both overlays at photo size and the clamped
                // light and dust alphas.
                RenderUtils.saveBitmapAsJpeg(RenderUtils.composeBitmaps(bitmap, Bitmap.createScaledBitmap(decodeResource, bitmap.getWidth(), bitmap.getHeight(), true), Bitmap.createScaledBitmap(decodeResource2, bitmap.getWidth(), bitmap.getHeight(), true), i5, i6), str, resultCallback);
            } else if (!string4.equals("0") && string5.equals("0")) {
                int i10 = CameraApplication.instance.getResources().getDisplayMetrics().widthPixels;
                int i11 = CameraApplication.instance.getResources().getDisplayMetrics().heightPixels;
                Bitmap decodeResource3 = BitmapFactory.decodeResource(CameraApplication.instance.getResources(), frameResIds[Integer.parseInt(string4)]);
                if (string6.equals("4")) {
                    decodeResource3 = Bitmap.createScaledBitmap(decodeResource3, i10, i11, true);
                } else if (string6.equals("3")) {
                    decodeResource3 = Bitmap.createScaledBitmap(decodeResource3, i10, i10, true);
                } else if (string6.equals("2")) {
                    decodeResource3 = Bitmap.createScaledBitmap(decodeResource3, i10, Math.round(i10 * 4 / 3.0f), true);
                }
                RenderUtils.saveBitmapAsJpeg(RenderUtils.overlayWithAlpha(bitmap, Bitmap.createScaledBitmap(decodeResource3, bitmap.getWidth(), bitmap.getHeight(), true), i5), str, resultCallback);
            } else if (string4.equals("0") && !string5.equals("0")) {
                int i12 = CameraApplication.instance.getResources().getDisplayMetrics().widthPixels;
                int i13 = CameraApplication.instance.getResources().getDisplayMetrics().heightPixels;
                Bitmap decodeResource4 = BitmapFactory.decodeResource(CameraApplication.instance.getResources(), dustResIds[Integer.parseInt(string5)]);
                if (string6.equals("4")) {
                    decodeResource4 = Bitmap.createScaledBitmap(decodeResource4, i12, i13, true);
                } else if (string6.equals("3")) {
                    decodeResource4 = Bitmap.createScaledBitmap(decodeResource4, i12, i12, true);
                } else if (string6.equals("2")) {
                    decodeResource4 = Bitmap.createScaledBitmap(decodeResource4, i12, Math.round(i12 * 4 / 3.0f), true);
                }
                RenderUtils.saveBitmapAsJpeg(RenderUtils.overlayWithAlpha(bitmap, Bitmap.createScaledBitmap(decodeResource4, bitmap.getWidth(), bitmap.getHeight(), true), i6), str, resultCallback);
            }
        }
    }

    /**
     * Level 0 removes the tone entry; levels 1 to 5 set strengths 0.2, 0.3, 0.4, 0.5 and 0.6 on a
     * new ToneFilter placed at the existing entry or appended under the tone group name. The
     * filter is built before the level is checked.
     */
    public final void setToneLevel(int i) {
        ToneFilter toneFilter = new ToneFilter(this.appContext);
        this.toneLevel = i;
        if (i == 0) {
            int indexOf = this.filterGroups.indexOf(this.toneGroup);
            if (indexOf != -1) {
                this.filterGroups.remove(indexOf);
                this.filterChain.removeFilter(indexOf);
                return;
            }
            return;
        }
        int indexOf2 = this.filterGroups.indexOf(this.toneGroup);
        if (indexOf2 != -1) {
            if (i == 1) {
                toneFilter.strength = 0.2f;
                this.filterChain.insertFilter(toneFilter, indexOf2);
                return;
            }
            if (i == 2) {
                toneFilter.strength = 0.3f;
                this.filterChain.insertFilter(toneFilter, indexOf2);
                return;
            }
            if (i == 3) {
                toneFilter.strength = 0.4f;
                this.filterChain.insertFilter(toneFilter, indexOf2);
                return;
            } else if (i == 4) {
                toneFilter.strength = 0.5f;
                this.filterChain.insertFilter(toneFilter, indexOf2);
                return;
            } else {
                if (i != 5) {
                    return;
                }
                toneFilter.strength = 0.6f;
                this.filterChain.insertFilter(toneFilter, indexOf2);
                return;
            }
        }
        this.filterGroups.add(this.toneGroup);
        if (i == 1) {
            toneFilter.strength = 0.2f;
            this.filterChain.addFilter(toneFilter);
            return;
        }
        if (i == 2) {
            toneFilter.strength = 0.3f;
            this.filterChain.addFilter(toneFilter);
            return;
        }
        if (i == 3) {
            toneFilter.strength = 0.4f;
            this.filterChain.addFilter(toneFilter);
        } else if (i == 4) {
            toneFilter.strength = 0.5f;
            this.filterChain.addFilter(toneFilter);
        } else {
            if (i != 5) {
                return;
            }
            toneFilter.strength = 0.6f;
            this.filterChain.addFilter(toneFilter);
        }
    }
}
