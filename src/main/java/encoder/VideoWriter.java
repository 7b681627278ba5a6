package encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An MP4 file fed by a video and an audio encoder. The muxer starts once every created track has
 * been added and is released when the last one stops.
 */
public final class VideoWriter {
    public final String path;
    public final MediaMuxer muxer;
    public VideoEncoder videoEncoder;
    public AudioEncoder audioEncoder;
    public int trackCount;
    public int startedCount;
    public boolean started;

    public VideoWriter(String path) throws IOException {
        this.path = path;
        this.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public final synchronized int addTrack(MediaFormat format) {
        int track = this.muxer.addTrack(format);
        this.startedCount++;
        if (this.startedCount == this.trackCount) {
            this.muxer.start();
            this.started = true;
            notifyAll();
        }
        return track;
    }

    public final synchronized void writeSample(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (this.started) {
            this.muxer.writeSampleData(track, data, info);
        }
    }

    /** Stops both encoders; the muxer is closed when the last one has drained. */
    public final void stop() {
        if (this.videoEncoder != null) {
            this.videoEncoder.stopRecording();
        }
        if (this.audioEncoder != null) {
            this.audioEncoder.stopRecording();
        }
    }

    public final synchronized void trackStopped() {
        this.startedCount--;
        if (this.startedCount <= 0) {
            try {
                if (this.started) {
                    this.muxer.stop();
                }
                this.muxer.release();
            } catch (RuntimeException ignored) {
            }
            this.started = false;
        }
    }
}
