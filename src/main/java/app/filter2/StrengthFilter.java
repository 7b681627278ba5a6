/*
 * Draws the input texture through its fragment shader with one "strength" uniform, read from the
 * public field on every draw, so a new value takes effect on the next draw. Each draw clears, sets
 * the uniform, binds the texture to unit 0, sets the viewport to the filter's size and calls
 * k_2.g().
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.google.android.gms.internal.play_billing.k_2;

import app.filter.GlFilter;
import app.filter.SimpleFilter;
import app.gl.TextureShaderProgram;
import app.camera.render.RenderUtils;

public final class StrengthFilter extends SimpleFilter {
    public float strength;

    public StrengthFilter(Context context, String fragmentShaderFileName) {
        super(context, fragmentShaderFileName);
    }

    @Override
    public final void draw(int texId) {
        clear();
        TextureShaderProgram program = this.program;
        GlFilter.setUniformFloat(program.programId, "strength", this.strength);

        RenderUtils.bindTexture(texId, GLES20.GL_TEXTURE0, program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);

        // A null buffer throws NullPointerException here, before k_2.g() runs.
        this.buffer.getClass();
        k_2.g();
    }
}
