/*
 * Applies a colour-adjustment shader whose uniforms depend on mode; strength is sent in every
 * mode, under a different uniform name each time. The context-only constructor loads the tone
 * shader in mode 0 with strength 0.1; the other constructor leaves strength at 0 until a caller
 * sets it before drawing.
 */
package filter2;

import android.content.Context;
import android.opengl.GLES20;

import app.camera.render.RenderUtils;

import app.filter.GlFilter;

import app.filter.SimpleFilter;

import java.nio.FloatBuffer;

public final class ToneFilter extends SimpleFilter {
    public final int mode;
    public float strength;

    public ToneFilter(Context context, String shaderPath, int mode) {
        super(context, shaderPath);
        this.mode = mode;
    }

    public ToneFilter(Context context) {
        this(context, "filter/fsh/beautify/tone.glsl", 0);
        this.strength = 0.1f;
    }

    @Override
    public final void draw(int i) {
        switch (this.mode) {
            case 1:
                clear();
                GlFilter.setUniformFloat(this.program.programId, "strength", this.strength);
                // singleStepOffset is one texel in texture coordinates, e.g. 1/1080 ≈ 0.000926 for
                // a 1080-pixel width.
                GLES20.glUniform2fv(GLES20.glGetUniformLocation(this.program.programId, "singleStepOffset"), 1, FloatBuffer.wrap(new float[]{1.0f / ((float) this.width), 1.0f / ((float) this.height)}));
                RenderUtils.bindTexture(i, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
                GLES20.glViewport(0, 0, this.width, this.height);
                this.buffer.g();
                return;
            // Any mode other than 0 or 1 (white balance) sends strength as the colour temperature,
            // with a neutral tint of 0.
            default:
                clear();
                GlFilter.setUniformFloat(this.program.programId, "temperature", this.strength);
                GlFilter.setUniformFloat(this.program.programId, "tint", 0.0f);
                RenderUtils.bindTexture(i, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
                GLES20.glViewport(0, 0, this.width, this.height);
                this.buffer.g();
                return;
            // Java matches cases by value, so mode 0 reaches this case even though default is
            // listed above it.
            case 0:
                clear();
                GlFilter.setUniformFloat(this.program.programId, "tone", this.strength);
                RenderUtils.bindTexture(i, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
                GLES20.glViewport(0, 0, this.width, this.height);
                this.buffer.g();
                return;
        }
    }
}
