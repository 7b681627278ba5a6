/*
 * Encodes the camera preview to H.264 through a codec input surface. prepare sizes and configures
 * the codec, and startRecording hooks this track into the renderer. The renderer then calls
 * frameAvailableSoon for each frame, which draws into an EGL surface over the input surface and
 * drains output. stopRecording unhooks the track, signals end of input, drains until the codec is
 * released and frees both surfaces.
 */
package encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import app.camera.focus.CameraRenderer;
import app.camera.focus.HostWrapper;
import app.filter.PassThroughFilter;

/**
 * H.264 track fed from the renderer: each frame, on the GL thread (frameAvailableSoon), the
 * renderer's framebuffer texture is drawn into the codec's input surface.
 */
public final class VideoEncoder extends MuxerTrack {
    public final HostWrapper listener;
    public final boolean frontCamera;
    public Surface inputSurface;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public int width;
    public int height;

    public VideoEncoder(VideoWriter writer, HostWrapper listener, boolean frontCamera) {
        super(writer);
        this.listener = listener;
        this.frontCamera = frontCamera;
        writer.videoEncoder = this;
    }

    @Override
    public final void prepare() throws Exception {
        CameraRenderer renderer = this.listener.host;
        // Encoders want even sizes.
        this.width = renderer.surfaceWidth & ~1;
        this.height = renderer.surfaceHeight & ~1;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.width, this.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // The bit rate is six bits per pixel, e.g. 1080 x 1920 gives 12,441,600.
        format.setInteger(MediaFormat.KEY_BIT_RATE, this.width * this.height * 6);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        this.codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface can only be created after configure and before start.
        this.inputSurface = this.codec.createInputSurface();
    }

    @Override
    public final void startRecording() {
        super.startRecording();
        this.codec.start();
        this.listener.host.encoder = this;
    }

    @Override
    public final void stopRecording() {
        super.stopRecording();
        // The renderer's hook is cleared only if no newer encoder has replaced it.
        if (this.listener.host.encoder == this) {
            this.listener.host.encoder = null;
        }
        MediaCodec codec = this.codec;
        if (codec != null) {
            try {
                codec.signalEndOfInputStream();
            } catch (RuntimeException ignored) {
            }
            // drain releases the codec when the end-of-stream buffer arrives, which ends this
            // loop.
            while (this.codec != null) {
                drain();
            }
        }
        if (this.eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY), this.eglSurface);
            this.eglSurface = EGL14.EGL_NO_SURFACE;
        }
        if (this.inputSurface != null) {
            this.inputSurface.release();
            this.inputSurface = null;
        }
    }

    /** Called by the renderer on the GL thread after a frame has been drawn. */
    public final void frameAvailableSoon() {
        if (!this.recording || this.codec == null) {
            return;
        }
        CameraRenderer renderer = this.listener.host;
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLContext context = EGL14.eglGetCurrentContext();
        // The current draw and read surfaces are saved so the preview can be made current again
        // after drawing into the encoder.
        EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        if (this.eglSurface == EGL14.EGL_NO_SURFACE) {
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, 0x3142 /* EGL_RECORDABLE_ANDROID */, 1, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
            this.eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], this.inputSurface, new int[]{EGL14.EGL_NONE}, 0);
        }
        EGL14.eglMakeCurrent(display, this.eglSurface, this.eglSurface, context);
        PassThroughFilter display2 = renderer.displayFilter;
        if (display2 != null && renderer.framebuffer != null) {
            int viewWidth = display2.width;
            int viewHeight = display2.height;
            // The filter draws at the encoder size, then gets its view size back so the next
            // preview draw is unaffected.
            display2.width = this.width;
            display2.height = this.height;
            display2.draw(renderer.framebuffer.texture);
            display2.width = viewWidth;
            display2.height = viewHeight;
        }
        // The frame timestamp is taken in nanoseconds, just before the swap hands the frame to the
        // codec.
        EGLExt.eglPresentationTimeANDROID(display, this.eglSurface, System.nanoTime());
        EGL14.eglSwapBuffers(display, this.eglSurface);
        EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
        // Sets the viewport back to the view's size for the next preview draw.
        GLES20.glViewport(0, 0, renderer.viewWidth, renderer.viewHeight);
        drain();
    }
}
