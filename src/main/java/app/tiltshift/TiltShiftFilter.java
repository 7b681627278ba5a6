package app.tiltshift;

import android.content.Context;
import android.opengl.GLES20;

import app.camera.render.RenderUtils;
import app.filter.GlFilter;
import app.filter.SimpleFilter;

import com.google.android.gms.internal.play_billing.k_2;

/**
 * Tilt-shift blur: mode 0 keeps a horizontal band sharp (linear), mode 1 a circle (radial).
 * center is in texture coordinates, radius a share of the view (width for radial, height for
 * linear); the picture blurs with the distance beyond it.
 */
public final class TiltShiftFilter extends SimpleFilter {
    public final int mode;
    public final float[] center = {0.5f, 0.5f};
    public float radius = 0.4f;

    public TiltShiftFilter(Context context, int mode) {
        super(context, mode == 0 ? "filter/fsh/tiltshift/linear.glsl" : "filter/fsh/tiltshift/radial.glsl");
        this.mode = mode;
    }

    @Override
    public final void draw(int texId) {
        clear();
        int program = this.program.programId;
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "center"), this.center[0], this.center[1]);
        GlFilter.setUniformFloat(program, "radius", this.radius);
        GlFilter.setUniformFloat(program, "aspectRatio", this.height == 0 ? 1.0f : (float) this.width / this.height);
        GlFilter.setUniformFloat(program, "texelWidthOffset", this.width == 0 ? 0.0f : 1.0f / this.width);
        GlFilter.setUniformFloat(program, "texelHeightOffset", this.height == 0 ? 0.0f : 1.0f / this.height);
        RenderUtils.bindTexture(texId, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        k_2.g();
    }
}
