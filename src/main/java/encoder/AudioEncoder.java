/*
 * Records mono 16-bit PCM from the camcorder microphone and encodes it to AAC for the shared
 * VideoWriter. prepare builds the codec and the recorder, and startRecording starts both plus a
 * reader thread. run reads, queues and drains until recording turns false, then queues end of
 * stream and drains until the track releases itself.
 */
package encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import app.camera.focus.HostWrapper;

import java.nio.ByteBuffer;

/** AAC track recorded from the microphone on its own thread. */
public final class AudioEncoder extends MuxerTrack implements Runnable {
    public static final int SAMPLE_RATE = 44100;
    public final HostWrapper listener;
    public AudioRecord audioRecord;
    public Thread thread;

    public AudioEncoder(VideoWriter writer, HostWrapper listener) {
        super(writer);
        this.listener = listener;
        // Registering with the writer lets VideoWriter.stop reach this track.
        writer.audioEncoder = this;
    }

    @Override
    public final void prepare() throws Exception {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        this.codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is twice the larger of the minimum and the 4096-byte read chunk, e.g. a
        // minimum of 3584 gives 8192 bytes.
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 4096) * 2);
    }

    @Override
    public final void startRecording() {
        // recording must be true before the thread starts, or run would skip its loop and go
        // straight to end of stream.
        super.startRecording();
        this.codec.start();
        this.audioRecord.startRecording();
        this.thread = new Thread(this, "AudioEncoder");
        this.thread.start();
    }

    @Override
    public final void run() {
        byte[] pcm = new byte[4096];
        try {
            while (this.recording) {
                int read = this.audioRecord.read(pcm, 0, pcm.length);
                if (read > 0) {
                    // Timestamps are in microseconds, taken when the read returns.
                    queue(pcm, read, System.nanoTime() / 1000L, 0);
                }
                drain();
            }
            queue(pcm, 0, System.nanoTime() / 1000L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            // drain sets codec to null through release once the end-of-stream buffer comes out,
            // which ends this loop.
            while (this.codec != null) {
                drain();
            }
        } catch (RuntimeException ignored) {
            // release still calls trackStopped, so the writer's count drops even when encoding
            // fails.
            release();
        } finally {
            try {
                this.audioRecord.stop();
            } catch (RuntimeException ignored) {
            }
            this.audioRecord.release();
        }
    }

    public final void queue(byte[] pcm, int length, long timeUs, int flags) {
        int index = this.codec.dequeueInputBuffer(10000L);
        // Only the end-of-stream buffer is retried, draining output to free input buffers;
        // ordinary PCM is dropped if no input buffer frees within 10 ms.
        while (index < 0 && (flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            drain();
            index = this.codec.dequeueInputBuffer(10000L);
        }
        if (index >= 0) {
            ByteBuffer input = this.codec.getInputBuffer(index);
            input.clear();
            input.put(pcm, 0, length);
            this.codec.queueInputBuffer(index, 0, length, timeUs, flags);
        }
    }

    @Override
    public final void stopRecording() {
        this.recording = false;
    }
}
