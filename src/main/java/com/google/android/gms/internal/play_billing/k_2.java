package com.google.android.gms.internal.play_billing;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import app.camera.render.RenderUtils;
import com.base.common.UI.RateStar.RateStarView;

import java.nio.FloatBuffer;

import listener.BandwidthMeterListener;
import listener.LoadCallback;

/**
 * The app's merged helper keyed by type. Type 7: the full-screen quad of a GL filter, with its
 * position and texture-coordinate buffers; p and q bind them to attributes, g draws the strip.
 * Type 5: the rate dialog's host (the star view's listener): f the context, g the AlertDialog, h
 * the dialog's first content view. Type 3: stand-in for ExoPlayer r1's demo renderer builder of a
 * plain media file, VideoActivity's media type 3 (ExoPlayer r1 is not served): f the context, g the
 * user agent, h the uri; load hands the uri to the player, which plays it with android.media.MediaPlayer.
 */
public final class k_2 implements RateStarView.RateStarListener, LoadCallback {
    public static final float[] QUAD = {-1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f};
    public static final float[] QUAD_TEXTURE = {0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};
    public final int type;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public Object f;
    public Object g;
    public Object h;

    public k_2(Object f, Object g, Object h, int type) {
        this.type = type;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    public k_2(Object f, Object g, Object h) {
        this(f, g, h, 3);
    }

    @Override
    public final void load(BandwidthMeterListener player) {
        player.onSource((Context) this.f, (Uri) this.h);
    }

    /** A file is opened in load itself: nothing is left to cancel. */
    @Override
    public final void cancel() {
    }

    public k_2(int type) {
        this.type = type;
        this.vertexBuffer = RenderUtils.toFloatBuffer(QUAD);
        this.textureBuffer = RenderUtils.toFloatBuffer(QUAD_TEXTURE);
    }

    /** Draws the four vertices bound by p and q as a triangle strip. */
    public static void g() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public final void p(int textureCoordLocation) {
        this.textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
    }

    public final void q(int positionLocation) {
        this.vertexBuffer.position(0);
        // Three floats a vertex for 12-float buffers (x, y, z), two for 8-float ones.
        GLES20.glVertexAttribPointer(positionLocation, this.vertexBuffer.capacity() / 4, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
    }
}
