/*
 * Filter whose draw path depends on filterType. Type 3 sets stepSizeX and stepSizeY to the size of
 * one texel, type 4 sets rOffset, gOffset and bOffset all to 1.0, and every other type uses the
 * plain SimpleFilter draw. Both custom paths clear, set their uniforms, bind the input texture to
 * unit 0, set the viewport to the filter's size and then call k_2.g().
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import com.google.android.gms.internal.play_billing.k_2;

import app.filter.GlFilter;
import app.filter.SimpleFilter;
import app.gl.TextureShaderProgram;
import app.camera.render.RenderUtils;

public final class OffsetFilter extends SimpleFilter {
    public final int filterType;

    public OffsetFilter(Context context, String fragmentShaderFileName, int filterType) {
        super(context, fragmentShaderFileName);
        this.filterType = filterType;
    }

    @Override
    public void draw(int texId) {
        switch (this.filterType) {
            case 3:
                clear();
                TextureShaderProgram program = this.program;

                // For a target 1920 pixels wide, stepSizeX is 1/1920, about 0.00052, the gap
                // between neighbouring texels in texture coordinates. The division is in float, so
                // a zero width gives infinity, not an exception.
                GlFilter.setUniformFloat(program.programId, "stepSizeX", 1.0f / this.width);
                GlFilter.setUniformFloat(program.programId, "stepSizeY", 1.0f / this.height);

                RenderUtils.bindTexture(texId, GLES20.GL_TEXTURE0, program.textureLocation, 0);
                GLES20.glViewport(0, 0, this.width, this.height);
                // getClass throws NullPointerException when buffer is null, so the draw stops
                // before k_2.g() if no buffer is set.
                this.buffer.getClass();
                k_2.g();
                return;
            case 4:
                clear();
                TextureShaderProgram program2 = this.program;
                GlFilter.setUniformFloat(program2.programId, "rOffset", 1.0f);
                GlFilter.setUniformFloat(program2.programId, "gOffset", 1.0f);
                GlFilter.setUniformFloat(program2.programId, "bOffset", 1.0f);
                RenderUtils.bindTexture(texId, GLES20.GL_TEXTURE0, program2.textureLocation, 0);
                GLES20.glViewport(0, 0, this.width, this.height);
                this.buffer.getClass();
                k_2.g();
                return;
            default:
                super.draw(texId);
                return;
        }
    }
}
