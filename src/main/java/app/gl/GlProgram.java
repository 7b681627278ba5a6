/*
 * Extends the shader program with the locations of the uMatrix and sTexture uniforms. Both are
 * looked up after the base link, so they refer to the linked program.
 */
package app.gl;

import android.content.Context;
import android.opengl.GLES20;

import app.camera.render.RenderUtils;

/**
 * Texture program with a texture-coordinate matrix (uMatrix). Kind 1 samples the camera's
 * external (OES) texture, kind 0 a 2D texture.
 */
public final class GlProgram extends ShaderProgram {
    public final int kind;
    public int matrixLocation;
    public int textureLocation;

    /**
     * Uses kind 0 with the pass-through shaders, so this program samples a 2D texture.
     */
    public GlProgram(Context context) {
        this(context, 0, "filter/vsh/base/pass_through.glsl", "filter/fsh/base/pass_through.glsl");
    }

    public GlProgram(Context context, int kind, String vertexShaderFileName, String fragmentShaderFileName) {
        super(context, vertexShaderFileName, fragmentShaderFileName);
        this.kind = kind;
    }

    @Override
    public final void link() {
        super.link();
        // glGetUniformLocation returns -1 when the linked shader has no active uniform of that
        // name.
        this.matrixLocation = GLES20.glGetUniformLocation(this.programId, "uMatrix");
        this.textureLocation = GLES20.glGetUniformLocation(this.programId, "sTexture");
        // Clears any pending GL error, so later error checks start clean.
        RenderUtils.clearGlError();
    }
}
