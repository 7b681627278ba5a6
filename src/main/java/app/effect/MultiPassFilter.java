/*
 * Runs a list of sub-filters from getFilters() as a chain of GL render passes, alternating between
 * two offscreen framebuffer textures. onOutputSizeChanged must run before drawPasses, since it
 * resizes each sub-filter and allocates the framebuffers that drawPasses requires. onDestroy frees
 * those framebuffers and destroys the sub-filters. Point transforms and the pass index are
 * forwarded to each sub-filter in list order. Direct drawInputs calls throw, so rendering goes
 * through drawPasses.
 */
package app.effect;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.camera.function.main.constant.Rotation;
import coords.VertexCoords;
import app.camera.render.RenderUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class MultiPassFilter
        extends VideoPlayer {
    /**
     * Each 32-byte direct buffer holds eight native-order floats (four x,y pairs), used by every
     * pass after the first.
     */
    public final FloatBuffer vertexCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    public final FloatBuffer textureCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Holds RenderUtils texture coordinates for normal rotation; only the last pass uses them, and
     * only when the pass count is even.
     */
    public final FloatBuffer rotatedTextureBuffer;
    /**
     * Holds two framebuffers, each with the texture of the same index attached; both arrays stay
     * null until onOutputSizeChanged runs with a non-empty filter list.
     */
    public int[] frameBuffers;
    public int[] frameTextures;
    public FilterOwner owner;

    public MultiPassFilter() {
        // Resets the inherited playback state before the coordinate buffers are filled.
        this.started = false;
        this.paused = false;
        this.position = 0;
        this.source = null;
        this.listeners = new HashSet<>();
        // position(0) rewinds each buffer after put, so GL reads from the first float.
        this.vertexCoordBuffer.put(VertexCoords.COORDS).position(0);
        this.textureCoordBuffer.put(RenderUtils.TEXTURE_COORDS_0).position(0);
        float[] textureCoords = RenderUtils.getTextureCoords(Rotation.NORMAL, false, true);
        this.rotatedTextureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.rotatedTextureBuffer.put(textureCoords).position(0);
    }

    @Override
    public final void drawInputs(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        throw new RuntimeException("this method should not been call!");
    }

    public abstract List getFilters();

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        // Deletes the previous render targets before new ones are made, so repeated resizes don't
        // leak GL objects.
        if ((this.frameBuffers != null) && (this.frameTextures != null)) {
            GLES20.glDeleteTextures(this.frameTextures.length, this.frameTextures, 0);
            this.frameTextures = null;
            GLES20.glDeleteFramebuffers(this.frameBuffers.length, this.frameBuffers, 0);
            this.frameBuffers = null;
        }
        int count = getFilters().size();
        for (int index = 0; index < count; ++index) {
            ((Filter) getFilters().get(index)).onOutputSizeChanged(width, height);
        }
        if ((getFilters() != null) && (getFilters().size() > 0)) {
            this.frameBuffers = new int[2];
            this.frameTextures = new int[2];
            for (int index = 0; index < this.frameBuffers.length; ++index) {
                GLES20.glGenFramebuffers(1, this.frameBuffers, index);
                GLES20.glGenTextures(1, this.frameTextures, index);
                int frameBuffer = this.frameBuffers[index];
                int texture = this.frameTextures[index];
                GLES20.glBindTexture(3553, texture);
                // Allocates an empty GL_TEXTURE_2D of RGBA unsigned bytes at the output size, with
                // linear filtering and clamp-to-edge wrapping set below.
                GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
                GLES20.glTexParameterf(3553, 10240, 9729.0F);
                GLES20.glTexParameterf(3553, 10241, 9729.0F);
                GLES20.glTexParameterf(3553, 10242, 33071.0F);
                GLES20.glTexParameterf(3553, 10243, 33071.0F);
                // Attaches the texture as the framebuffer's color attachment 0, then unbinds both
                // so later GL calls start from default bindings.
                GLES20.glBindFramebuffer(36160, frameBuffer);
                GLES20.glFramebufferTexture2D(36160, 36064, 3553, texture, 0);
                GLES20.glBindTexture(3553, 0);
                GLES20.glBindFramebuffer(36160, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the inherited player before the GL objects and sub-filters are torn down.
        releasePlayer();
        if ((this.frameBuffers != null) && (this.frameTextures != null)) {
            GLES20.glDeleteTextures(this.frameTextures.length, this.frameTextures, 0);
            this.frameTextures = null;
            GLES20.glDeleteFramebuffers(this.frameBuffers.length, this.frameBuffers, 0);
            this.frameBuffers = null;
        }
        if (getFilters() != null) {
            for (Object filter : getFilters()) {
                ((Filter) filter).onDestroy();
            }
        }
    }

    @Override
    public final PointF[][] transformPoints(PointF[][] points, int width, int height) {
        // Discards the superclass result; each sub-filter gets the points returned by the one
        // before it.
        super.transformPoints(points, width, height);
        Iterator<Filter> iterator = getFilters().iterator();
        while (iterator.hasNext()) {
            points = (iterator.next()).transformPoints(points, width, height);
        }
        return points;
    }

    @Override
    public final void setPassIndex(int passIndex) {
        this.passIndex = passIndex;
        Iterator<Filter> iterator = getFilters().iterator();
        while (iterator.hasNext()) {
            iterator.next().setPassIndex(passIndex);
        }
    }

    // Passes alternate between the two frame buffers; the last pass draws into the target frame buffer.
    public final void drawPasses(int texture, int targetFrameBuffer, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Frame preparation, state update and playback run even when the draw below is skipped.
        prepareFrame();
        updateState();
        play();
        if (isInitialized && frameBuffers != null && frameTextures != null && getFilters() != null && texture != -1) {
            int count = getFilters().size();
            for (int index = 0; index < count; ++index) {
                Filter filter = (Filter) getFilters().get(index);
                boolean isNotLast = index < count - 1;
                if (isNotLast) {
                    // Each pass except the last writes into framebuffer index%2; with three
                    // filters, pass 0 writes buffer 0, pass 1 reads texture 0 and writes buffer 1,
                    // and pass 2 reads texture 1 and draws to the target.
                    GLES20.glBindFramebuffer(36160, this.frameBuffers[(index % 2)]);
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                } else if (-1 != targetFrameBuffer) {
                    GLES20.glBindFramebuffer(36160, targetFrameBuffer);
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                }
                // Only the first pass uses the caller's buffers; later passes sample an offscreen
                // texture using the internal full-quad coordinates.
                if (index == 0) {
                    filter.flipped = false;
                    filter.drawInputs(texture, vertexBuffer, textureBuffer);
                } else if (index == count - 1) {
                    // An even pass count sets flipped and uses rotatedTextureBuffer; e.g. count 2
                    // picks the rotated buffer, count 3 the plain one.
                    filter.flipped = (count % 2 == 0);
                    filter.drawInputs(texture, vertexCoordBuffer, count % 2 == 0 ? rotatedTextureBuffer : textureCoordBuffer);
                } else {
                    filter.flipped = false;
                    filter.drawInputs(texture, vertexCoordBuffer, textureCoordBuffer);
                }
                if (isNotLast) {
                    GLES20.glBindFramebuffer(36160, 0);
                    // The texture just rendered becomes the next pass's input.
                    texture = frameTextures[index % 2];
                } else {
                    GLES20.glBindFramebuffer(36160, 0);
                }
            }
        }
    }
}
