/*
 * Draws an input texture through a 4x4 matrix with a GlProgram, in one of two modes chosen by the
 * constructor. The no-arg form leaves program and matrix for the caller to assign and draws with
 * that matrix without clearing; the context form builds its own program and matrix, clears, and
 * resets the matrix to identity each frame.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.camera.render.RenderUtils;
import app.gl.GlProgram;
import app.gl.ShaderProgram;

import com.camera.function.main.ui.CameraApplication;
import com.google.android.gms.internal.play_billing.k_2;

public class PassThroughFilter extends GlFilter {
    /**
     * Corners of a full-screen quad as x, y, z triples: top-left, bottom-left, top-right,
     * bottom-right.
     */
    public static final float[] VERTICES = new float[]{-1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f};
    /**
     * 0 from the no-arg constructor, 1 from the context constructor.
     */
    public final int mode;
    public float[] matrix;
    public ShaderProgram program;

    @Override
    public final void destroy() {
        // Both modes delete the program; program must be a GlProgram, or the cast throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                ((GlProgram) this.program).delete();
                return;
            default:
                ((GlProgram) this.program).delete();
                return;
        }
    }

    @Override
    public final void init() {
        switch (this.mode) {
            case 0:
                ((GlProgram) this.program).link();
                return;
            default:
                ((GlProgram) this.program).link();
                return;
        }
    }

    @Override
    public void draw(int textureId) {
        switch (this.mode) {
            case 0:
                GlProgram gl = (GlProgram) this.program;
                gl.use();
                k_2 attribBuffer = this.buffer;
                attribBuffer.p(gl.aTextureCoordLocation);
                attribBuffer.q(gl.aPositionLocation);
                // In mode 0, matrix must hold at least 16 floats set by the caller, since
                // glUniformMatrix4fv reads 16 from offset 0.
                GLES20.glUniformMatrix4fv(gl.matrixLocation, 1, false, this.matrix, 0);
                RenderUtils.bindTexture(textureId, 33984, gl.textureLocation, 0);
                GLES20.glViewport(0, 0, this.width, this.height);
                k_2.g();
                return;
            default:
                clear();
                GlProgram gl2 = (GlProgram) this.program;
                gl2.use();
                // The matrix is reset every frame, so values written into it from outside have no
                // effect in this mode.
                Matrix.setIdentityM(this.matrix, 0);
                k_2 attribBuffer2 = this.buffer;
                attribBuffer2.p(gl2.aTextureCoordLocation);
                attribBuffer2.q(gl2.aPositionLocation);
                GLES20.glUniformMatrix4fv(gl2.matrixLocation, 1, false, this.matrix, 0);
                RenderUtils.bindTexture(textureId, 33984, gl2.textureLocation, 0);
                GLES20.glViewport(0, 0, this.width, this.height);
                k_2.g();
                return;
        }
    }

    @Override
    public void onOutputSizeChanged(int w, int h) {
        switch (this.mode) {
            case 1:
                this.width = w;
                this.height = h;
                return;
            default:
                super.onOutputSizeChanged(w, h);
                return;
        }
    }

    public PassThroughFilter() {
        this.mode = 0;
    }

    public PassThroughFilter(Context context) {
        this.mode = 1;
        this.matrix = new float[16];
        CameraApplication application = CameraApplication.instance;
        this.program = new GlProgram(context);
    }
}
