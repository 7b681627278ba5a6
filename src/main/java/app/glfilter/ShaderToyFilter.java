/*
 * Base for ShaderToy-style shader filters: a start time is taken at construction, and each draw
 * passes the render size as iResolution and the elapsed seconds as iGlobalTime, then binds the
 * input texture to unit 0 and sets the viewport. Subclasses change width and height, which draw
 * reads directly.
 */
package app.glfilter;

import android.content.Context;
import android.opengl.GLES20;

import com.google.android.gms.internal.play_billing.k_2;

import app.camera.render.RenderUtils;
import app.filter.MultiInputFilter;
import app.filter.GlFilter;
import app.gl.TextureShaderProgram;

import java.nio.FloatBuffer;

public abstract class ShaderToyFilter extends MultiInputFilter {

    public final long startTime;

    public ShaderToyFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
        startTime = System.currentTimeMillis();
    }

    @Override
    public final void draw(int inputTextureId) {
        clear();

        TextureShaderProgram program = this.program;

        int uResId = GLES20.glGetUniformLocation(program.programId, "iResolution");
        GLES20.glUniform3fv(uResId, 1, FloatBuffer.wrap(new float[]{width, height, 1}));

        // Elapsed milliseconds become float seconds, so 2500 ms gives 2.5.
        float time = (System.currentTimeMillis() - startTime) / 1000f;
        GlFilter.setUniformFloat(program.programId, "iGlobalTime", time);

        RenderUtils.bindTexture(inputTextureId, GLES20.GL_TEXTURE0, program.textureLocation, 0);
        GLES20.glViewport(0, 0, width, height);
        k_2.g();
    }
}
