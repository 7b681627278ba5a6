/*
 * Draws an input texture as one quad with a single GL program, with hooks for subclasses to add
 * uniforms, images and drawing. init links the program and reads its locations before onInit and
 * loadTextures run. drawInputs first drains pendingTasks, then draws through onDraw, but only
 * after init has finished. destroy deletes the program and releases images. Every GL call here
 * needs the thread that holds the current GL context.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import app.camera.render.RenderUtils;

import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Base of the effect engine's GL filters: one program drawing an input texture through the
 * position / inputTextureCoordinate attributes and the inputImageTexture sampler. Work queued in
 * pendingTasks runs on the GL thread before the next draw.
 */
public class Filter {
    /**
     * Passes each vertex through unchanged and hands the xy of its texture coordinate to the
     * fragment stage, so positions are expected in clip space.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    /**
     * Samples the input texture unchanged.
     */
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    /** Stands in for an effect image until it has been decoded. */
    public static final Bitmap PLACEHOLDER = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * Drained under its own monitor in prepareFrame; code adding to it should hold the same lock,
     * since LinkedList has no locking of its own.
     */
    public final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    public final String vertexSource;
    public final String fragmentSource;
    public int programId;
    public int positionLocation;
    public int textureCoordLocation;
    public int textureLocation;
    public int outputWidth;
    public int outputHeight;
    public int viewWidth;
    public int viewHeight;
    public boolean flipY;
    public final FaceResult coords = new FaceResult();
    public boolean isInitialized;
    public boolean started;
    public boolean paused;
    public boolean flipped;
    public int position;
    public int passIndex;
    public Object source;
    public HashSet listeners;

    public Filter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public Filter(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    /**
     * The order matters: locations are read from the linked program, subclass hooks run after
     * that, and isInitialized is set last so drawInputs draws nothing until all setup is done.
     */
    public final void init() {
        this.programId = RenderUtils.createProgram(this.vertexSource, this.fragmentSource);
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
        this.textureCoordLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
        this.textureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        onInit();
        loadTextures();
        this.isInitialized = true;
    }

    public void onInit() {
    }

    public final void destroy() {
        // Cleared first, so any later drawInputs returns before it touches the deleted program.
        this.isInitialized = false;
        GLES20.glDeleteProgram(this.programId);
        releaseTextures();
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onPause() {
        this.paused = true;
    }

    public void onResume() {
        this.paused = false;
    }

    public void onOutputSizeChanged(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    /** Face points in view coordinates of a width x height view: kept for drawing. */
    public PointF[][] transformPoints(PointF[][] points, int width, int height) {
        // Stores the points and the view size without transforming them, and returns the same
        // array.
        this.coords.points = points;
        this.viewWidth = width;
        this.viewHeight = height;
        return points;
    }

    public void setSize(int width, int height) {
        onOutputSizeChanged(width, height);
    }

    public void resetFrameTime() {
    }

    /** Uniform locations and images of subclasses, after the program is linked. */
    public void loadTextures() {
    }

    public void releaseTextures() {
    }

    /** Binds the input texture (unit 0); subclasses bind their images after it. */
    public void bindTextures(int texture) {
        // With -1, nothing is bound to unit 0 and the sampler keeps its value.
        if (texture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(this.textureLocation, 0);
        }
    }

    public void setPassIndex(int passIndex) {
        this.passIndex = passIndex;
    }

    /** Runs the work queued for the GL thread. */
    public final void prepareFrame() {
        // Tasks run in queue order while the lock is held; Java monitors are reentrant, so a task
        // that queues more work on this thread has that work run in the same loop.
        synchronized (this.pendingTasks) {
            while (!this.pendingTasks.isEmpty()) {
                this.pendingTasks.removeFirst().run();
            }
        }
    }

    public void updateState() {
    }

    public void drawInputs(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Runs before the isInitialized check, so queued work is drained even when nothing will be
        // drawn.
        prepareFrame();
        if (!this.isInitialized) {
            return;
        }
        onDraw(texture, vertexBuffer, textureBuffer);
    }

    public void onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(this.programId);
        // glVertexAttribPointer reads from the buffer's current position, so both buffers are
        // rewound first.
        vertexBuffer.position(0);
        // Two floats per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
        bindTextures(texture);
        // A four-vertex strip makes one quad, so each buffer needs at least eight floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays and unbinding the texture means the next filter's draw starts
        // without this filter's arrays or texture bound.
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.textureCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
