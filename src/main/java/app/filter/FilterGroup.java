/*
 * Runs a chain of child filters as one filter. Each draw first runs queued pre-draw tasks; every
 * child but the last then draws into its own offscreen framebuffer, and the last draws into
 * outputBuffer if a parent group set one. Child-list edits made after init are queued with
 * runOnDraw, so they apply at the start of the next draw, before any child is drawn.
 */
package app.filter;

import android.opengl.GLES20;

import app.camera.ui.CameraModeRunnable;

import com.google.android.gms.internal.play_billing.i0_2;

import java.util.ArrayList;
import java.util.LinkedList;

public class FilterGroup extends GlFilter {
    public final ArrayList<GlFilter> filters = new ArrayList<>();
    /**
     * One framebuffer per child except the last; it stays null until onOutputSizeChanged runs, so
     * draw draws nothing before that.
     */
    public Framebuffer[] frameBuffers;
    /**
     * Set by init and cleared by destroy; decides whether list edits happen at once or at the next
     * draw.
     */
    public boolean initialized;
    public Framebuffer outputBuffer;

    @Override
    public void destroy() {
        releaseFramebuffers();
        this.frameBuffers = null;
        for (GlFilter filter : this.filters) {
            filter.destroy();
        }
        this.initialized = false;
    }

    @Override
    public void init() {
        this.outputBuffer = null;
        for (GlFilter filter : this.filters) {
            filter.init();
        }
        this.initialized = true;
    }

    @Override
    public void draw(int i) {
        try {
            while (true) {
                LinkedList<Runnable> tasks = this.preDrawTasks;
                if (tasks == null || tasks.isEmpty()) {
                    break;
                }
                tasks.removeFirst().run();
            }
            if (this.frameBuffers == null) {
                return;
            }
        } catch (NullPointerException e) {
            return;
        }
        ArrayList<GlFilter> list = this.filters;
        if (list == null) {
            return;
        }
        try {
            int size = list.size();
            // Every filter but the last renders into its own framebuffer, whose texture feeds the next one
            for (int index = 0; index < size; index++) {
                GlFilter glFilter = list.get(index);
                // Example with children A, B, C: A renders into frameBuffers[0], B samples that
                // texture into frameBuffers[1], and C samples frameBuffers[1] into the final
                // target.
                if (index < size - 1) {
                    GLES20.glViewport(0, 0, glFilter.width, glFilter.height);
                    this.frameBuffers[index].bind();
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    // A nested group with several children ends its own intermediate steps on the
                    // default framebuffer, so it is told to rebind this framebuffer for its last
                    // child.
                    if (glFilter instanceof FilterGroup) {
                        ((FilterGroup) glFilter).outputBuffer = this.frameBuffers[index];
                    }
                    glFilter.draw(i);
                    Framebuffer.unbind();
                    i = this.frameBuffers[index].texture;
                } else {
                    // With no parent buffer, the default framebuffer left by the last unbind is
                    // used; a single child draws into whatever the caller had bound.
                    if (this.outputBuffer != null) {
                        this.outputBuffer.bind();
                    }
                    GLES20.glViewport(0, 0, glFilter.width, glFilter.height);
                    glFilter.draw(i);
                }
            }
            while (true) {
                LinkedList<Runnable> tasks = this.postDrawTasks;
                if (tasks == null || tasks.isEmpty()) {
                    return;
                }
                tasks.removeFirst().run();
            }
        } catch (NullPointerException e) {
            // Ignored
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        ArrayList<GlFilter> list = this.filters;
        int size = list.size();
        this.width = width;
        this.height = height;
        // Children are sized first, because each framebuffer below is created at its child's
        // recorded width and height.
        for (int i = 0; i < size; i++) {
            list.get(i).onOutputSizeChanged(width, height);
        }
        if (this.frameBuffers != null) {
            releaseFramebuffers();
            this.frameBuffers = null;
        }
        if (this.frameBuffers == null) {
            // Three children need two framebuffers and one child an empty array; an empty list
            // gives -1 and leaves frameBuffers null, so draw returns early.
            size--;
            if (size >= 0) {
                this.frameBuffers = new Framebuffer[size];
                for (int i = 0; i < size; i++) {
                    GlFilter glFilter = list.get(i);
                    Framebuffer[] buffers = this.frameBuffers;
                    Framebuffer framebuffer = new Framebuffer();
                    framebuffer.create(glFilter.width, glFilter.height);
                    buffers[i] = framebuffer;
                }
            }
        }
    }

    public final void addFilter(GlFilter glFilter) {
        if (glFilter != null) {
            if (!this.initialized) {
                this.filters.add(glFilter);
            } else {
                runOnDraw(new i0_2(this, glFilter, 22, false));
            }
        }
    }

    public final void releaseFramebuffers() {
        // Also drops the parent's output buffer; nulling the array is left to callers.
        this.outputBuffer = null;
        Framebuffer[] buffers = this.frameBuffers;
        if (buffers == null) {
            return;
        }
        int length = buffers.length;
        int i = 0;
        while (i < length) {
            Framebuffer framebuffer = buffers[i];
            GLES20.glDeleteTextures(1, new int[]{framebuffer.texture}, 0);
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer.framebuffer}, 0);
            i++;
        }
    }

    public final void removeFilter(int i) {
        if (!this.initialized) {
            this.filters.remove(i);
        } else {
            runOnDraw(new CameraModeRunnable(this, i, 1));
        }
    }

    public final void insertFilter(GlFilter glFilter, int i) {
        // Unlike addFilter, this always defers, even before init, and the task replaces the child
        // at i instead of shifting it.
        if (glFilter != null && i < this.filters.size()) {
            runOnDraw(new InsertFilterTask(this, glFilter, i));
        }
    }
}
