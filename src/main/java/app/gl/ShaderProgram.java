/*
 * Base wrapper for a GLES2 program built from a vertex shader and a fragment shader read as asset
 * text. The constructor loads the sources, link builds the program and looks up the aPosition and
 * aTextureCoord attributes, and use and delete act on the resulting id. The GL calls need a
 * current GL context on the calling thread, and subclasses extend link to look up more locations.
 */
package app.gl;

import android.content.Context;
import android.opengl.GLES20;

import app.camera.render.RenderUtils;

public abstract class ShaderProgram {
    public int aPositionLocation;
    public int aTextureCoordLocation;
    public String fragmentShaderSource;
    public int programId;
    public String vertexShaderSource;

    public ShaderProgram() {
    }

    public ShaderProgram(Context context, String vertexShaderFileName, String fragmentShaderFileName) {
        // With a null context no asset is read and both sources stay null.
        if (context != null) {
            this.vertexShaderSource = RenderUtils.readAssetText(context, vertexShaderFileName);
            this.fragmentShaderSource = RenderUtils.readAssetText(context, fragmentShaderFileName);
        }
    }

    public final void delete() {
        GLES20.glDeleteProgram(this.programId);
    }

    public void link() {
        this.programId = RenderUtils.createProgram(this.vertexShaderSource, this.fragmentShaderSource);

        // An id of 0 means no program was created; the lookups are skipped and the locations keep
        // their old values, 0 on a new object.
        if (this.programId != 0) {
            this.aPositionLocation = GLES20.glGetAttribLocation(this.programId, "aPosition");
            RenderUtils.clearGlError();
            // -1 means the linked program has no active aPosition attribute, so vertices could not
            // be fed to it; link throws instead of returning a program that cannot draw.
            if (this.aPositionLocation == -1) {
                throw new RuntimeException("Could not get attrib location for aPosition");
            }

            this.aTextureCoordLocation = GLES20.glGetAttribLocation(this.programId, "aTextureCoord");
            RenderUtils.clearGlError();
            if (this.aTextureCoordLocation == -1) {
                throw new RuntimeException("Could not get attrib location for aTextureCoord");
            }
        }
    }

    public final void use() {
        GLES20.glUseProgram(this.programId);
        RenderUtils.clearGlError();
    }
}
