/*
 * Base for single-input shader filters that share the simple vertex shader and take the fragment
 * shader path from the subclass.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.camera.render.RenderUtils;
import app.gl.ShaderProgram;
import app.gl.TextureShaderProgram;

import com.google.android.gms.internal.play_billing.k_2;

public abstract class SimpleFilter extends GlFilter {
    public final TextureShaderProgram program;

    public SimpleFilter(Context context, String fragmentShaderPath) {
        this.program = new TextureShaderProgram(context, "filter/vsh/base/simple.glsl", fragmentShaderPath);
    }

    @Override
    public void destroy() {
        this.program.delete();
    }

    @Override
    public void init() {
        this.program.link();
    }

    @Override
    public void draw(int i) {
        // clear runs first so the program is in use and its attributes are set before the input is
        // bound to unit 0 and drawn.
        clear();
        RenderUtils.bindTexture(i, 33984, this.program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        k_2.g();
    }

    @Override
    public void clear() {
        // Clears colour and depth before switching to this program.
        super.clear();
        ShaderProgram shaderProgram = this.program;
        shaderProgram.use();
        int i = shaderProgram.aTextureCoordLocation;
        k_2 attribBuffer = this.buffer;
        attribBuffer.p(i);
        attribBuffer.q(shaderProgram.aPositionLocation);
    }
}
