/*
 * Base of the encoder tracks. Each track counts itself in the writer when it is built, prepare
 * configures the codec, and startRecording and stopRecording flip the flags. drain moves encoded
 * output into the writer until end of stream, when release stops the codec and tells the writer.
 */
package encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/** One encoder track of a VideoWriter: drains its MediaCodec into the writer. */
public abstract class MuxerTrack {
    public final VideoWriter writer;
    public MediaCodec codec;
    public int trackIndex = -1;
    public volatile boolean recording;
    public volatile boolean endOfStream;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public MuxerTrack(VideoWriter writer) {
        this.writer = writer;
        // Counting here makes the muxer wait until every constructed track has reported its output
        // format.
        writer.trackCount++;
    }

    public abstract void prepare() throws Exception;

    public void startRecording() {
        this.recording = true;
    }

    public void stopRecording() {
        this.recording = false;
        this.endOfStream = true;
    }

    /** Moves every encoded buffer the codec has ready into the muxer. */
    public final void drain() {
        MediaCodec codec = this.codec;
        if (codec == null) {
            return;
        }
        while (true) {
            int index = codec.dequeueOutputBuffer(this.bufferInfo, 0L);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The output format is reported before the first data buffer, and adding it may
                // start the muxer.
                this.trackIndex = this.writer.addTrack(codec.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is already carried in the output format, so it is not
                    // written as a sample.
                    this.bufferInfo.size = 0;
                }
                if (data != null && this.bufferInfo.size > 0 && this.trackIndex >= 0) {
                    this.writer.writeSample(this.trackIndex, data, this.bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    release();
                    return;
                }
            } else {
                return;
            }
        }
    }

    public final void release() {
        MediaCodec codec = this.codec;
        // Clearing codec first ends the callers' loops that wait for it to become null, and keeps
        // a second release from calling trackStopped again.
        this.codec = null;
        if (codec != null) {
            try {
                codec.stop();
                codec.release();
            } catch (RuntimeException ignored) {
            }
            this.writer.trackStopped();
        }
    }
}
