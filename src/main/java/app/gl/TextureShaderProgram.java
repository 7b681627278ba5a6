/*
 * Shader program that, after the base link, also looks up the "sTexture" sampler uniform that
 * filters bind their input texture to. When the uniform is absent the location is -1, and GL
 * silently ignores uniform updates at -1.
 */
package app.gl;

import android.content.Context;
import android.opengl.GLES20;

import app.camera.render.RenderUtils;

public final class TextureShaderProgram extends ShaderProgram {
    public int textureLocation;

    public TextureShaderProgram() {
    }

    public TextureShaderProgram(Context context, String vertexShaderFileName, String fragmentShaderFileName) {
        super(context, vertexShaderFileName, fragmentShaderFileName);
    }

    @Override
    public final void link() {
        super.link();
        this.textureLocation = GLES20.glGetUniformLocation(this.programId, "sTexture");
        RenderUtils.clearGlError();
    }
}
