/*
 * Draws an external (OES) texture through a transform matrix with a GlProgram. init creates the
 * texture id once and records it in the shared StateHolder, and draw samples whatever texture id
 * it is passed.
 */
package app.filter;

import android.opengl.GLES20;

import app.camera.render.RenderUtils;
import app.gl.GlProgram;
import app.state.StateHolder;

import com.google.android.gms.internal.play_billing.k_2;

public final class TextureFilter extends GlFilter {
    public static final float[] VERTICES = new float[]{-1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f};
    public StateHolder texture;
    public GlProgram program;
    public float[] matrix;

    @Override
    public final void destroy() {
        this.program.delete();
        GLES20.glDeleteTextures(1, new int[]{this.texture.index}, 0);
    }

    @Override
    public final void init() {
        this.program.link();
        // The active flag makes creation happen once; a StateHolder already marked active keeps
        // its existing texture id.
        if (!this.texture.active) {
            int[] textureIds = new int[1];
            GLES20.glGenTextures(1, textureIds, 0);
            this.texture.index = textureIds[0];
            // External (OES) texture target
            GLES20.glBindTexture(36197, textureIds[0]);
            RenderUtils.clearGlError();
            // Minification uses nearest filtering and magnification uses linear filtering.
            GLES20.glTexParameterf(36197, 10241, 9728.0f);
            GLES20.glTexParameterf(36197, 10240, 9729.0f);
            this.texture.active = true;
        }
    }

    @Override
    public final void draw(int i) {
        super.clear();
        GlProgram gl = this.program;
        gl.use();
        int texCoordLocation = gl.aTextureCoordLocation;
        k_2 attribBuffer = this.buffer;
        attribBuffer.p(texCoordLocation);
        attribBuffer.q(gl.aPositionLocation);
        // matrix is never set in this class, so callers must assign 16 floats before the first
        // draw.
        GLES20.glUniformMatrix4fv(gl.matrixLocation, 1, false, matrix, 0);
        int location = gl.textureLocation;
        // A zero id binds nothing, leaving unit 0 with whatever texture it already had.
        if (i != 0) {
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(36197, i);
            GLES20.glUniform1i(location, 0);
        }
        GLES20.glViewport(0, 0, width, height);
        k_2.g();
    }
}
