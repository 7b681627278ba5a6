package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.filter.GlFilter;
import app.filter2.OffsetFilter;
import app.filter2.StrengthFilter;
import app.filter3.FilterSwitchMaps;
import app.glfilter.FastBlurFilter;
import app.glfilter.RefractionFilter;
import app.lut2.LookupTextureFilter;

import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.ui.CameraApplication;

import java.util.Locale;

/** The app's merged helper class: static helpers that its callers name by letter. */
public final class c_2 {
    /** The last toast shown by the camera screen's messages (null when none). */
    public static Toast f;

    /**
     * The filter factory: a new GL filter for the type, by the case numbers of FilterSwitchMaps.
     * Simple colour filters share OffsetFilter (3: texel step uniforms, 4: channel offsets),
     * animated ones are shader-toy filters, the named looks are index/data texture filters, and
     * NONE and every other type give a plain pass-through.
     */
    public static GlFilter f(FilterType type) {
        Context context = CameraApplication.instance;
        String name = type.name().toLowerCase(Locale.US);
        int number = FilterSwitchMaps.$SwitchMap$com$camera$function$main$filter$helper$FilterType[type.ordinal()];
        if (number == 11) {
            return new StrengthFilter(context, "filter/fsh/insta/vignette.glsl");
        } else if (number == 28) {
            return new RefractionFilter(context, "filter/fsh/shadertoy/refraction.glsl", 11);
        } else if (number == 33) {
            return new FastBlurFilter(context);
        } else if (number == 16 || number == 21) {
            return new OffsetFilter(context, "filter/fsh/color/" + name + ".glsl", 4);
        } else if (number == 19 || number == 81) {
            return new OffsetFilter(context, "filter/fsh/color/" + name + ".glsl", 3);
        } else if (number >= 20 && number <= 32) {
            return new RefractionFilter(context, "filter/fsh/shadertoy/" + name + ".glsl", number);
        } else if (number >= 34) {
            return new LookupTextureFilter(context, name);
        } else if (number >= 1) {
            return new OffsetFilter(context, "filter/fsh/color/" + name + ".glsl", 0);
        }
        return new OffsetFilter(context, "filter/fsh/base/pass_through.glsl", 0);
    }

    /**
     * Uploads the bitmap as a 2D texture. reuseTexture -1 makes a new texture, any other id is
     * updated in place. The bitmap is recycled when asked. Returns the texture id.
     */
    public static int v(Bitmap bitmap, int reuseTexture, boolean recycle) {
        int[] ids = new int[1];
        if (reuseTexture == -1) {
            GLES20.glGenTextures(1, ids, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, reuseTexture);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            ids[0] = reuseTexture;
        }
        if (recycle) {
            bitmap.recycle();
        }
        return ids[0];
    }

    /** dp to pixels. */
    public static float m(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Sets the status bar colour of the window. */
    public static void D(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** The height of the system navigation bar in pixels, 0 when the system names none. */
    public static int o() {
        android.content.res.Resources resources = android.content.res.Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static Toast w(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /** Unpacks the zip file into the folder (made when missing), keeping the entries' paths. */
    public static void H(String zipPath, String folder) throws java.io.IOException {
        java.io.File root = new java.io.File(folder);
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            String rootPath = root.getCanonicalPath();
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                java.io.File out = new java.io.File(root, entry.getName());
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(rootPath) && !outPath.startsWith(rootPath + java.io.File.separator)) {
                    throw new java.io.IOException("Zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (java.io.FileOutputStream file = new java.io.FileOutputStream(out)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        file.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
