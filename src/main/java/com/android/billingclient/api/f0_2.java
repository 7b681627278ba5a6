package com.android.billingclient.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.camera.render.RenderUtils;

/**
 * The app's merged holder keyed by type. Type 4: a 2D texture of a multi-input filter; e_2 is its
 * GL id (0 until a bitmap is loaded). Type 5: see f.
 */
public final class f0_2 {
    public final int type;
    public int e_2;
    /** Type 5: a detected face; e_2 is its score (1..100) and f its Rect in camera coordinates. */
    public Object f;

    public f0_2(int type) {
        this.type = type;
    }

    /** Uploads the bitmap into this texture, creating it on first use. A null bitmap is ignored. */
    public final void j(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (this.e_2 == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            this.e_2 = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.e_2);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public final void setBitmap(Bitmap bitmap) {
        j(bitmap);
    }

    public final void load(Context context, String assetPath) {
        j(RenderUtils.loadAssetBitmap(context, assetPath));
    }
}
