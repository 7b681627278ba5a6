/*
 * Base type for one GL drawing stage: subclasses supply init, draw and destroy, while this class
 * keeps the output size and two task queues that FilterGroup drains before and after drawing.
 */
package app.filter;

import android.opengl.GLES20;

import com.google.android.gms.internal.play_billing.k_2;

import java.util.LinkedList;

public abstract class GlFilter {
    public final k_2 buffer;
    public int height;
    public final LinkedList<Runnable> postDrawTasks;
    public final LinkedList<Runnable> preDrawTasks;
    public int width;

    public abstract void destroy();

    public abstract void draw(int i);

    public abstract void init();

    public static void setUniformFloat(int program, String name, float value) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, name), value);
    }

    public final void runOnDraw(Runnable runnable) {
        // Adding under the queue's lock lets callers on other threads queue tasks while the queue
        // is shared.
        synchronized (this.preDrawTasks) {
            this.preDrawTasks.addLast(runnable);
        }
    }

    public void onOutputSizeChanged(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public GlFilter() {
        this.preDrawTasks = new LinkedList<>();
        this.postDrawTasks = new LinkedList<>();
        this.buffer = new k_2(7);
    }

    public void clear() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Clears both the colour and depth buffers to opaque black.
        GLES20.glClear(16640);
    }
}
