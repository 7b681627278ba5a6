/*
 * Static helpers for the camera renderer: texture-coordinate tables for rotated and flipped quads,
 * GL shader, program and texture setup, bitmap blending and scaling, asset reading, JPEG saving,
 * screen, notch and navigation-bar probes, and text formatting. createProgram calls compileShader
 * once per stage, and each stage reports failure as 0 before linking. The mutable statics hold
 * shared state: scaledDensity is rewritten by FontScaleListener, and lastTapKey and lastTapTime
 * persist between isRapidRepeat calls. GL helpers need a current GL context on the calling thread.
 */
package app.camera.render;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.camera.preview.ResultCallback;

import com.camera.function.main.constant.Rotation;
import com.camera.function.main.ui.CameraApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * Misc OpenGL and bitmap utils
 * Encapsulates GLES20 calls and provides common screen and file related utils.
 */
public abstract class RenderUtils {

    /**
     * Square mesh
     * These constants should be used with GL_TRIANGLE_STRIP
     */
    public static final float[] TEXTURE_COORDS_0 = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };

    /**
     * Same vertex order as TEXTURE_COORDS_0 with the (s,t) pairs rotated, e.g. the first vertex
     * samples (1,1) instead of (0,1). getTextureCoords returns these arrays themselves when no
     * flip is asked for, so callers must not write into them.
     */
    public static final float[] TEXTURE_COORDS_90 = new float[]{
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f
    };

    /**
     * Each vertex takes the diagonally opposite corner of the 0-degree table.
     */
    public static final float[] TEXTURE_COORDS_180 = new float[]{
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f
    };

    /**
     * Rotated one step past the 180 table; the first vertex samples (0,0).
     */
    public static final float[] TEXTURE_COORDS_270 = new float[]{
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };


    /**
     * Start at zero or null until written; FontScaleListener updates scaledDensity.
     */
    public static float displayDensity = 0.0f;
    public static float scaledDensity = 0.0f;
    public static DisplayMetrics displayMetrics = null;

    // 最近一次点击按钮的信息（用于快速连点判定）
    public static int lastTapKey = -1;
    /**
     * 0 means no tap has been recorded, which isRapidRepeat checks for.
     */
    public static long lastTapTime = 0L;
    public static boolean enabled;
    /** Whether the camera screen found a navigation bar view on start. */
    public static boolean hasNavigationBar;

    /**
     * Compose bitmaps
     * @param decor decor bitmap
     * @param overlay overlay mark
     * @param opacity opacity to overlay mark
     * @return merged bitmap
     */
    public static Bitmap overlayWithAlpha(final Bitmap decor, final Bitmap overlay,
                                          int opacity /*[0~100]*/) {
        // With no overlay the decor object itself is returned, not a copy; otherwise a new bitmap
        // is built.
        if (overlay == null) return decor;
        final Bitmap.Config config = Bitmap.Config.ARGB_4444;
        // The output takes decor's size, and both bitmaps are drawn into it.
        final Bitmap output = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), config);
        final Canvas canvas = new Canvas(output);

        // 抗锯齿
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        final Rect srcRect = new Rect(0, 0, decor.getWidth(), decor.getHeight());
        // The source and destination are the same Rect object, so the overlay is read from its
        // top-left over decor's width and height and placed 1:1.
        final Rect dstRect = srcRect;

        // Starts from a fully transparent fill before the decor is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(decor, srcRect, dstRect, paint);

        // 不透明度 alpha = [0 ~ 255]
        paint.setAlpha((int) (2.55f * opacity));
        canvas.drawBitmap(overlay, srcRect, dstRect, paint);
        return output;
    }

    /**
     * Like overlayWithAlpha, but with two optional overlays drawn in order, so overlay2 ends up on
     * top. A new bitmap is returned even when both are null, and decor must be non-null.
     */
    public static Bitmap composeBitmaps(final Bitmap decor, final Bitmap overlay1, final Bitmap overlay2,
                                        int opacity1 /*[0~100]*/, int opacity2 /*[0 ~ 100]*/) {
        final Bitmap.Config config = Bitmap.Config.ARGB_4444;
        final Bitmap output = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), config);
        final Canvas canvas = new Canvas(output);

        // 抗锯齿
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        final Rect srcRect = new Rect(0, 0, decor.getWidth(), decor.getHeight());
        final Rect dstRect = srcRect;

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(decor, srcRect, dstRect, paint);

        // 不透明度 alpha = [0 ~ 255]
        if (overlay1 != null) {
            // The same paint is reused, so each overlay sets its own alpha first; opacity 40 gives
            // 102.
            paint.setAlpha((int) (2.55f * opacity1));
            canvas.drawBitmap(overlay1, srcRect, dstRect, paint);
        }
        if (overlay2 != null) {
            paint.setAlpha((int) (2.55f * opacity2));
            canvas.drawBitmap(overlay2, srcRect, dstRect, paint);
        }
        return output;
    }

    /**
     * Binds a 2D texture to a texture unit and points the sampler uniform at it.
     * @param _mapTileCacheTexture texture id
     * @param _texture texture unit
     * @param _uniformSampler uniform sampler
     * @param _value value
     */
    public static void bindTexture(final int _mapTileCacheTexture,
                                   final int _texture, final int _uniformSampler,
                                   final int _value) {
        // Texture name 0 is GL's "no texture", so nothing is bound or set for it.
        if (_mapTileCacheTexture != 0) {
            // _texture is a unit constant such as GL_TEXTURE0 + n, while _value is the plain index
            // n; the two must agree for the sampler to read this texture.
            GLES20.glActiveTexture(_texture);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _mapTileCacheTexture);
            GLES20.glUniform1i(_uniformSampler, _value);
        }
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;

        Resources rs = context.getResources();
        // Looks up the platform resource by name; id 0 means it is absent, and the answer stays
        // false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // A system property, read by reflection, overrides the resource: "1" forces false, "0"
            // forces true, and any other value or a reflection failure keeps the resource answer.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * Clear all pending errors from the gl pipeline.
     */
    public static void clearGlError() {
        // glGetError returns one flag per call, so it is called until it reports GL_NO_ERROR.
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {

        }
    }

    public static float clamp(final float _value, final float _max) {
        float clamped = _value;
        // Values within 1e-8 of a bound snap to it, and the lower bound is always 0: clamp(-0.2,
        // 1) = 0 and clamp(1.5, 1) = 1.
        if (clamped < 0.0f + 1e-08) clamped = 0.0f;
        if (clamped > _max - 1e-08) clamped = _max;
        return clamped;
    }

    // 创建着色器程序
    public static int createProgram(String vertexSource, String fragmentSource) {
        int program=0;
        // Null source returns 0 before any GL call is made.
        if(vertexSource==null||fragmentSource==null) return program;
        // 编译顶点着色器
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        // compileShader returns 0 on failure, which equals GL_FALSE.
        if(vertexShader==GLES20.GL_FALSE) return 0;
        // 编译片段着色器
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if(fragmentShader==GLES20.GL_FALSE) {
            // The compiled vertex shader is deleted so it does not outlive the failed build.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        // 创建程序
        program = GLES20.glCreateProgram();
        if(program==0) return 0;
        // 将着色器添加到程序中
        GLES20.glAttachShader(program, vertexShader);
        // Drains any error raised by the attach, so a later glGetError check does not see it.
        clearGlError();
        GLES20.glAttachShader(program, fragmentShader);
        clearGlError();
        // 链接程序
        GLES20.glLinkProgram(program);
        // 判断程序是否链接成功
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the program and returns 0, so callers treat 0 as "no program".
        if(status[0]!=GLES20.GL_TRUE){
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * DP to Pixel
     */
    public static float dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 like dpToPixels but keeps the float: 10 dp at density 2.0 gives 20.5.
        return dpValue * scale + 0.5f;
    }

    /**
     * 保留一位小数
     */
    public static String formatOneDecimal(float value) {
        // new BigDecimal(float) takes the float's exact binary value before HALF_UP rounding, so
        // 1.25f gives "1.3". Values not exact in binary round on their stored value, not their
        // decimal text.
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toString();
    }

    /**
     * 获取文件后缀
     */
    public static String getFileExtension(String absFileName) {
        String ext = "";
        if (absFileName != null && absFileName.length() > 0) {
            // Takes the text after the last dot. "a.jpg" gives "jpg"; "a." and a name with no dot
            // give ""; a dot in a directory name, as in "dir.v2/file", gives "v2/file".
            int i = absFileName.lastIndexOf('.');
            if (i > -1 && i < absFileName.length() - 1) {
                ext = absFileName.substring(i + 1);
            }
        }
        return ext;
    }

    /**
     * 将float数组转换为FloatBuffer缓冲
     */
    public static FloatBuffer toFloatBuffer(float[] data) {
        // 4 bytes per float in a direct buffer in native byte order, the form GL reads client
        // arrays from. The position is reset after put so readers start at element 0.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(data.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(data);
        floatBuffer.position(0);
        return floatBuffer;
    }

    /**
     * 创建照片文件名
     */
    public static String createPhotoFileName() {
        String str = "Pic_";
        // Uses the current time to the second in the default locale, so two calls in the same
        // second give the same name.
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = sf1.format(new Date());
        return str + date + ".jpg";
    }

    /**
     * DP to Pixel
     */
    public static int dpToPixels(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10.3 dp at
        // density 1.5 gives 15.45 + 0.5 = 15.95, which becomes 15.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float[] getTextureCoords(
            final Rotation rotation,
            final boolean hflip, final boolean vflip) {
        float[] textureCoords = null;
        // The default branch covers ROTATION_0 and any other constant; a null rotation throws from
        // the switch.
        switch (rotation) {
            default:
                textureCoords = TEXTURE_COORDS_0;
                break;
            case ROTATION_90 :
                textureCoords = TEXTURE_COORDS_90;
                break;
            case ROTATION_180 :
                textureCoords = TEXTURE_COORDS_180;
                break;
            case ROTATION_270 :
                textureCoords = TEXTURE_COORDS_270;
                break;
        }
        // hflip mirrors every s coordinate and vflip mirrors every t. Each flip builds a new
        // array, so the shared tables stay unchanged. Example: 0 degrees with hflip turns the
        // first vertex (0,1) into (1,1).
        if (hflip) {
            textureCoords = new float[]{
                    1.0f - textureCoords[0], textureCoords[1],
                    1.0f - textureCoords[2], textureCoords[3],
                    1.0f - textureCoords[4], textureCoords[5],
                    1.0f - textureCoords[6], textureCoords[7]
            };
        }
        if (vflip) {
            textureCoords = new float[]{
                    textureCoords[0], 1.0f - textureCoords[1],
                    textureCoords[2], 1.0f - textureCoords[3],
                    textureCoords[4], 1.0f - textureCoords[5],
                    textureCoords[6], 1.0f - textureCoords[7]
            };
        }
        return textureCoords;
    }


    /**
     * 获取屏幕高度(高)
     */
    public static int getScreenHeight() {
        try {
            // Any exception here, including from a null application instance, falls through to the
            // system resources' metrics.
            WindowManager windowManager = (WindowManager) CameraApplication.instance.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        } catch (Exception t) { }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度(宽)
     */
    public static int getScreenWidth() {
        try {
            // Same lookup and fallback as getScreenHeight, but returns the width.
            WindowManager windowManager = (WindowManager) CameraApplication.instance.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        } catch (Exception t) { }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;
    }

    // RGBA texture of 256 x _transform90 pixels from raw bytes
    public static int loadTexture(byte[] _pixel, int _transform90) {
        // verify
        if (_pixel.length != _transform90 * 1024) {
            throw new RuntimeException("Illegal byte array");
        }
        ByteBuffer eightBuffer = ByteBuffer.wrap(_pixel);
        byte[] array = eightBuffer.array();
        if (array.length != _transform90*1024) throw new RuntimeException("Illegal byte array");
        int[] textures = new int[1];
        int _texId = 0;
        // bind
        GLES20.glGenTextures(1,textures,0);
        _texId = textures[0];
        if (_texId != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _texId);
            // filter param
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER , GLES20.GL_LINEAR);
            // wrap mode
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // set texture
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, _transform90, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, eightBuffer);
            // unbind
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            _texId = textures[0];
        }

        return _texId;
    }

    /**
     * Format the duration for display
     */
    public static String formatDuration(final long durationInSeconds) {
        // 3725 s gives 01:02:05. Hours do not wrap, so 360000 s gives 100:00:00.
        long second = durationInSeconds % 60; // seconds in the current minute
        long minute = (durationInSeconds / 60) % 60; // minutes in the current hour
        long hour = ((durationInSeconds / 60) / 60); // total hours

        return String.format(Locale.getDefault(), "%02d", hour) + ":" +
                String.format(Locale.getDefault(), "%02d", minute) + ":" +
                String.format(Locale.getDefault(), "%02d", second);
    }

    /**
     * 创建视频文件名
     */
    public static String createVideoFileName() {
        String str = "Vid_";
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = sf1.format(new Date());
        return str + date + ".mp4";
    }

    /**
     * 是否有刘海屏
     * Determine whether the screen has a notch
     * @param activity
     * @return boolean
     */
    public static boolean hasNotch(Activity activity) {
        // type becomes 1 at the first probe that detects a notch, and each later probe runs only
        // while it is still 0. Reflection failures are swallowed and count as no notch.
        int type = 0;

        // 1. MIUI
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
                // Reads an integer system property through reflection, only on one manufacturer's
                // devices, with default 0; only the value 1 counts.
                type = (Integer) getInt.invoke(SystemProperties, new String("ro.miui.notch"), new Integer(0));
            } catch (Exception e) {
                // Reserve Code: handle exception
            }
        }

        // 2. HUAWEI
        if (type != 1) {
            boolean ret = false;
            try {
                ClassLoader classLoader = activity.getClassLoader();
                Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                if (get != null) {
                    // Calls a static vendor utility when its class exists; a missing class or
                    // method throws, which is caught and leaves ret false.
                    ret = (Boolean) get.invoke(HwNotchSizeUtil);
                }
            } catch (Exception e) {
                // Reserve Code: handle exception
            }
            if (ret) {
                type = 1;
            }
        }

        // 3. FtFeature
        if (type != 1) {
            boolean ret = false;
            try {
                ClassLoader classLoader = activity.getClassLoader();
                Class HwNotchSizeUtil = classLoader.loadClass("android.util.FtFeature");
                Method[] methods = HwNotchSizeUtil.getDeclaredMethods();
                if (methods != null) {
                    for (int i = 0; i < methods.length; i++) {
                        Method method = methods[i];
                        if (method != null && method.getName().equalsIgnoreCase("isFeatureSupport")) {
                            // Invokes the first declared method whose name matches, ignoring case,
                            // with the flag 0x00000020, and takes its Boolean result.
                            ret = (Boolean) method.invoke(HwNotchSizeUtil, new Integer(0x00000020));
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Reserve Code: handle exception
            }
            if (ret) {
                type = 1;
            }
        }

        // 4. Android P display cutout
        if (type != 1) {
            View decorView = null;
            WindowInsets windowInsets = null;
            DisplayCutout displayCutout = null;
            decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // On API 28 and later the cutout comes from the root insets. Those are null until
                // the decor view is attached, so an early call finds no cutout here.
                if (Build.VERSION.SDK_INT >= 28) {// P
                    windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets != null) {
                        displayCutout = windowInsets.getDisplayCutout();
                    }
                }
            }
            if (displayCutout != null) {
                type = 1;
            }
        }

        // 5. OPPO
        if (type != 1) {
            // A package-manager feature flag counts as a notch when present.
            boolean ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            if (ret) {
                type = 1;
            }
        }

        // 6. Xiaomi status bar
        if (type != 1) {
            boolean ret = false;
            // On that manufacturer's devices at API 26 or later, any positive status-bar height
            // counts as a notch.
            if (Build.MANUFACTURER.equals("Xiaomi") && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    int statusHeight = activity.getResources().getDimensionPixelSize(resourceId);
                    if (statusHeight > 0) {
                        ret = true;
                    }
                }
            }
            if (ret) {
                type = 1;
            }
        }

        // True only when one of the probes set type to 1.
        if (type == 1) {
            return true;
        }

        return false;
    }

    /**
     * 是否同一按钮的快速连点
     */
    public static boolean isRapidRepeat(final int actionId) {
        // A tap is rapid when its id matches the last recorded tap within 1000 ms. Rapid taps are
        // not recorded, so the window runs from the last accepted tap: taps at 0, 600 and 1100 ms
        // are accepted, rejected and accepted. A different id is always accepted and becomes the
        // new record.
        final long now = System.currentTimeMillis();
        final long last = lastTapTime;
        boolean rapid = (lastTapKey == actionId) && (last > 0L) && ((now - last) <= 1000L);
        if (rapid) {
            return true;
        } else {
            lastTapTime = now;
            lastTapKey  = actionId;
            return false;
        }
    }

    /**
     * 缩放位图到指定宽高
     * @param src 源图
     * @return 缩放后的位图
     */
    public static Bitmap scaleBitmap(final Bitmap src, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmapTmp = src;
        int w = bitmapTmp.getWidth();
        int h = bitmapTmp.getHeight();
        Matrix matrix = new Matrix();
        // Width and height scale separately, so the aspect ratio is not kept: 400x300 to 200x200
        // uses 0.5 and about 0.667. Filtering is on in createBitmap.
        float scaleWidht = ((float) width / w);
        float scaleHeight = ((float) height / h);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmapTmp, 0, 0, w, h, matrix, true);
        Objects.toString(newbmp);
        return newbmp;
    }

    public static Bitmap loadAssetBitmap(final Context context, final String assetPath) {
        InputStream is = null;
        // A failed open leaves is null, and null is returned. decodeStream can also return null
        // for data it cannot decode.
        try {
            is = context.getResources().getAssets().open(assetPath);
        } catch (IOException e) {
        }
        if (is == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // The stream is closed after decoding, and close errors are ignored.
        Bitmap bmp = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
        }
        return bmp;
    }

    /**
     * 编译着色器
     * @param type   顶点着色器：GLES20.GL_VERTEX_SHADER
     *               片段着色器：GLES20.GL_FRAGMENT_SHADER
     * @param shaderCode 着色器代码
     */
    public static int compileShader(int type, String shaderCode) {
        // 创建一个新的着色器
        int shader = GLES20.glCreateShader(type);
        // A shader name of 0 from glCreateShader is returned unchanged as failure.
        if (shader != 0) {
            // 加入着色器代码
            GLES20.glShaderSource(shader, shaderCode);
            // 编译着色器
            GLES20.glCompileShader(shader);
            // 获取编译结果
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            // A failed compile deletes the shader and returns 0; the info log is not read.
            if (status[0] == GLES20.GL_FALSE) {
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Record event parameter
     * @param parameter value for the "type" key
     */
    public static void recordType(final String parameter) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", parameter);
    }

    /**
     * Returns null when the asset cannot be opened or a read fails. Otherwise each line is
     * followed by "\n", so CRLF becomes LF, non-empty text ends with a newline, and an empty asset
     * gives "".
     */
    public static String readAssetText(final Context context, final String assetPath) {
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(assetPath);
        } catch (IOException e) {
        }
        if (is == null) {
            return null;
        }
        BufferedReader reader = null;
        String output = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb =  new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            output = sb.toString();
        } catch (IOException e) {
        }
        return output;
    }

    public static void saveBitmapAsJpeg(final Bitmap bitmap, final String path, final ResultCallback callback) {
        final File pictureFile = new File(path);
        // The parent directory is created if missing. If that fails, the stream open below throws
        // an IOException that reaches the callback.
        if (!pictureFile.getParentFile().exists()) {
            boolean ignore = pictureFile.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            try {
                fos = new FileOutputStream(path);
                // A false return from compress is turned into an IOException so the callback
                // receives it.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("JPEG compression failed");
                }
            } catch (IOException e) {
                e.getMessage();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                // Rethrown after closing, so the outer catch passes it to the callback.
                throw e;
            } catch (Throwable t) {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                    }
                }
                // Throwables that are not Exceptions pass the outer catch and reach the caller,
                // and the callback is not called for them.
                throw t;
            }
            // flush/close IO failures are not reported to the callback
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                }
            }
            // null tells the callback the save succeeded.
            callback.onPictureSaved(null);
        } catch (Exception ex) {
            callback.onPictureSaved(ex);
        }
    }

    public static String toTitleCase(final String string) {
        // '_' and '-' become spaces, empty words from repeated separators are skipped, and only an
        // ASCII a–z first letter is upper-cased. "front_camera-mode" gives "Front Camera Mode",
        // and "a__b" gives "A B".
        String mString = string.replace('_', ' ').replace('-', ' ');
        StringBuilder sb = new StringBuilder();
        String[] words = mString.split(" ");
        for (int i = 0; i < words.length; i++) {
            if (words[i].length() == 0) {
                continue;
            }
            char[] chars = words[i].toCharArray();
            if (96 < chars[0] && chars[0] < 123) {
                // 'A' - 'a' is -32, which turns the lower-case letter into its upper-case form.
                chars[0] += ('A' - 'a');
            }
            if (i == words.length - 1) {
                sb.append(String.valueOf(chars));
            } else {
                sb.append(String.valueOf(chars)).append(" ");
            }
        }
        return sb.toString();
    }
}
