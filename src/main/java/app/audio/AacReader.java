/*
 * Splits an ADTS byte stream into AAC frames and ID3 tags and writes each one to an output as a
 * sample. consume runs a four-state machine. findSample scans for an ADTS sync or the ID3 prefix,
 * the header states gather a fixed-size header across calls, and the sample state forwards exactly
 * frameLength bytes before going back to the scan. ADTS frames go to the superclass's output,
 * whose format comes from the first header; ID3 tags go to the second output. All progress lives
 * in fields, so a header or frame split over several buffers resumes where the last call stopped.
 */
package app.audio;

import android.util.Pair;

import com.google.android.exoplayer.MediaFormat;

import datasource.BitReader;
import extractor.ExtractorOutput;
import media.Assertions;
import media.MediaBuffer;
import streamreader.ElementaryStreamReader;

import java.util.Arrays;
import java.util.Collections;

/**
 * Parses a continual ADTS byte stream and transforms it into a sequence of AAC frames.
 */
public final class AacReader extends ElementaryStreamReader {

    /**
     * The bytes the scanner matches before it reads an ID3 header. headerBuf starts as a copy
     * padded to 10 bytes, so these bytes are already in place when the rest of the header arrives.
     */
    public static final byte[] id3Prefix = new byte[] {'I', 'D', '3'};

    private static final int STATE_FINDING_SAMPLE = 0;
    private static final int STATE_READING_ID3_HEADER = 1;
    private static final int STATE_READING_ADTS_HEADER = 2;
    private static final int STATE_READING_SAMPLE = 3;

    /**
     * Receives ID3 tag bytes; ADTS frames go to the superclass's extractorOutput instead.
     */
    public final ExtractorOutput output;
    /**
     * Wraps a 7-byte array that the ADTS header state fills and parses; its bit 0 is the first bit
     * after the two sync bytes that findSample already consumed.
     */
    public final BitReader bits;
    /**
     * Holds one 10-byte ID3 header. Its first three bytes are never overwritten because reading
     * resumes at offset 3.
     */
    public final MediaBuffer headerBuf;

    public int state;
    /**
     * Timestamp for the next sample's metadata. It is set by setTimestamp or by Mp3Extractor
     * before the first consume, and each completed sample adds frameTimeUs to it.
     */
    public long timeUs;

    /**
     * Amount added to timeUs when the current sample ends: frameDurationUs for AAC frames and 0
     * for ID3 tags.
     */
    public long frameTimeUs;
    /**
     * Computed once, from the first ADTS header, when the format is built.
     */
    public long frameDurationUs;
    /**
     * Size of the current sample. For an ID3 tag it includes the 10-byte header; for an AAC frame
     * it is only the payload after the header.
     */
    public int frameLength;

    /**
     * Progress inside the current header or sample. Its meaning changes with state, so every state
     * switch sets it.
     */
    public int bytesRead;
    /**
     * Partial-match state of findSample, kept in bits above the low byte so that ORing in the next
     * byte gives one distinct value per state and byte; 256 is the idle state.
     */
    public int syncWord;
    /**
     * Set from the low bit of the byte after the sync byte. When that bit is 0 this is true: 7
     * more header bytes are read and 9 is subtracted from the frame length. Otherwise 5 bytes are
     * read and 7 is subtracted.
     */
    public boolean crcAbsent;

    /**
     * Becomes true once the first ADTS header has produced a format, so later headers skip the
     * fields that only format-building needs.
     */
    public boolean hasFormat;
    /**
     * Output for the sample being copied in STATE_READING_SAMPLE, chosen by whichever header state
     * finished last.
     */
    public ExtractorOutput currentOut;

    public AacReader(ExtractorOutput extractorOutput, ExtractorOutput output) {
        super(extractorOutput);
        this.output = output;
        // The tag output gets its format once, here, before any data reaches it.
        output.format(MediaFormat.d());
        bits = new BitReader(new byte[7], 7);
        headerBuf = new MediaBuffer(Arrays.copyOf(id3Prefix, 10));
        state = STATE_FINDING_SAMPLE;
        bytesRead = 0;
        // Initialize to 256 to allow for syncword byte readings to get into the normal codepath.
        syncWord = 256;
    }

    @Override
    public void setTimestamp(long time, boolean isKeyframe) {
        // isKeyframe is ignored. Metadata is written only when a sample completes, so a call in
        // the middle of a frame also changes that frame's timestamp.
        this.timeUs = time;
    }

    /**
     * Does nothing; parse state is kept, and only reset() returns to the sync scan.
     */
    @Override
    public void flush() {
    }

    @Override
    public final void consume(MediaBuffer buffer) {
        int parsedId3Bytes;
        int bytesToRead;
        // Each pass handles one state and consumes part of the buffer. A state may end mid-buffer,
        // and the loop then continues in the new state with the remaining bytes.
        while (buffer.bytesLeft() > 0) {
            switch (state) {
                case STATE_FINDING_SAMPLE:
                    findSample(buffer);
                    break;
                case STATE_READING_ID3_HEADER:
                    // In this state parsedId3Bytes is only the count of bytes still missing from
                    // the 10-byte header.
                    parsedId3Bytes = headerBuf.data.length - bytesRead;
                    bytesToRead = Math.min(buffer.bytesLeft(), parsedId3Bytes);
                    buffer.readBytes(headerBuf.data, bytesRead, bytesToRead);
                    bytesRead += bytesToRead;
                    if (bytesRead == headerBuf.data.length) {
                        // Sends all 10 header bytes, prefix included, as the start of the tag
                        // sample; the read starts at position 0, which findSample set.
                        output.sampleData(headerBuf.data.length, headerBuf);
                        // Calculate the length of the ID3 tag including its header.
                        headerBuf.setPosition(6);
                        // The synchsafe size field at offset 6 excludes the header, so 10 is
                        // added. A size of 1000 gives frameLength 1010, and because bytesRead
                        // starts at 10, 1000 more bytes are copied.
                        int totalId3Bytes = headerBuf.readSynchSafeInt() + headerBuf.data.length;
                        state = STATE_READING_SAMPLE;
                        bytesRead = headerBuf.data.length;
                        frameLength = totalId3Bytes;
                        // ID3 tags take no playback time, so timeUs stays put when this sample
                        // ends.
                        frameTimeUs = 0;
                        currentOut = output;
                    }
                    break;
                case STATE_READING_ADTS_HEADER:
                    // Header bytes still to read after the two sync bytes: 7 when crcAbsent is
                    // true, 5 otherwise.
                    int headerSize = crcAbsent ? 7 : 5;
                    BitReader bitsLocal = bits;
                    // Reading into this array is what bitsLocal later parses, because the
                    // BitReader wraps the same array.
                    byte[] data = (byte[]) bitsLocal.buffer;
                    bytesToRead = Math.min(buffer.bytesLeft(), headerSize - bytesRead);
                    buffer.readBytes(data, bytesRead, bytesToRead);
                    bytesRead += bytesToRead;
                    if (bytesRead == headerSize) {
                        bitsLocal.setPosition(0);
                        ExtractorOutput out = (ExtractorOutput) this.extractorOutput;
                        if (hasFormat) {
                            // Skips the 2-bit profile, 4-bit sample rate index, private bit and
                            // 3-bit channel configuration (10 bits) that only the first header
                            // needs.
                            bitsLocal.skipBits(10);
                        } else {
                            // ADTS stores the object type minus one. A stored profile of 0 gives
                            // type 1, which is replaced with 2.
                            int audioObjectType = bitsLocal.readBits(2) + 1;
                            if (audioObjectType == 1) {
                                audioObjectType = 2;
                            }
                            int sampleRateIndex = bitsLocal.readBits(4);
                            bitsLocal.skipBits(1);
                            // Packs a two-byte AudioSpecificConfig: 5 bits of object type, 4 of
                            // sample rate index, then the 3-bit channel configuration placed in
                            // the next four bits. Type 2, index 4 and configuration 2 give the
                            // bytes 18 and 16.
                            data = new byte[] {
                                    (byte) (audioObjectType << 3 & 248 | sampleRateIndex >> 1 & 7),
                                    (byte) (sampleRateIndex << 7 & 128 | bitsLocal.readBits(3) << 3 & 120)};
                            // The pair's second and first elements fill the argument slots that
                            // Ac3Reader uses for channel count and sample rate, and the config
                            // bytes become the format's initialization data.
                            Pair audioParams = Assertions.parseAudioSpecificConfig(data);
                            MediaFormat format = MediaFormat.c(null, "audio/mp4a-latm", -1, -1, -1L,
                                    (Integer) audioParams.second, (Integer) audioParams.first, Collections.singletonList(data),
                                    null, -1);
                            // Integer division of 1024 × 1,000,000 by the format's s field; for s
                            // = 44100 the result is 23219.
                            this.frameDurationUs = 1024000000L / format.s;
                            out.format(format);
                            this.hasFormat = true;
                        }
                        // Skips the four one-bit flags that sit between the channel configuration
                        // and the 13-bit frame length.
                        bitsLocal.skipBits(4);
                        int frameLengthField = bitsLocal.readBits(13);
                        // The frame length field counts the whole frame, header included. A field
                        // of 400 leaves 393 payload bytes when crcAbsent is false and 391 when it
                        // is true.
                        parsedId3Bytes = frameLengthField - 7;
                        if (crcAbsent) {
                            parsedId3Bytes = frameLengthField - 9;
                        }
                        long sampleDuration = frameDurationUs;
                        state = STATE_READING_SAMPLE;
                        // Payload counting starts at 0 because the header bytes were never sent to
                        // the output.
                        bytesRead = 0;
                        currentOut = out;
                        frameTimeUs = sampleDuration;
                        frameLength = parsedId3Bytes;
                    }
                    break;
                case STATE_READING_SAMPLE:
                    // Copies straight from the input buffer, as much of the remaining sample as
                    // this buffer holds.
                    parsedId3Bytes = Math.min(buffer.bytesLeft(), frameLength - bytesRead);
                    currentOut.sampleData(parsedId3Bytes, buffer);
                    bytesRead += parsedId3Bytes;
                    if (bytesRead == frameLength) {
                        // Written only after the last byte, using the timestamp current at that
                        // moment. A sample cut short by reset() never gets metadata.
                        currentOut.sampleMetadata(timeUs, 1, frameLength, 0, null);
                        timeUs += frameTimeUs;
                        state = STATE_FINDING_SAMPLE;
                        bytesRead = 0;
                        // Back to the idle scan for the next header or tag.
                        syncWord = 256;
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void reset() {
        // Drops any partial header or sample. timeUs, hasFormat and frameDurationUs are kept, so
        // the format is not rebuilt.
        state = STATE_FINDING_SAMPLE;
        bytesRead = 0;
        syncWord = 256;
    }

    /**
     * Scans from the buffer's position for the start of an ADTS header or an ID3 tag, carrying
     * match progress across calls in syncWord. On a match it switches state and leaves the buffer
     * just past the matched byte; otherwise it consumes the whole buffer.
     */
    private void findSample(MediaBuffer buffer) {
        byte[] data = buffer.data;
        int startOffset = buffer.position;
        int endOffset = buffer.limit;
        int position;
        for (position = startOffset; position < endOffset; position++) {
            int b = data[position] & 255;
            // The else branch runs only when the previous byte completed the first sync step
            // (syncWord 512) and this byte is 240 to 254. Every other byte goes through the
            // OR-and-compare path.
            if (syncWord != 512 || b < 240 || b == 255) {
                b |= syncWord;
                // Three successive matches move syncWord from 256 to 768 to 1024 and then enter
                // the ID3 header state, with bytesRead pointing past the prefix already in
                // headerBuf.
                if (b == 329) {
                    this.syncWord = 768;
                } else if (b == 511) {
                    this.syncWord = 512;
                } else if (b == 836) {
                    this.syncWord = 1024;
                } else if (b == 1075) {
                    this.state = STATE_READING_ID3_HEADER;
                    this.bytesRead = id3Prefix.length;
                    this.frameLength = 0;
                    this.headerBuf.setPosition(0);
                    // Leaves the buffer just after the matched byte so consume continues with the
                    // header bytes.
                    buffer.setPosition(position + 1);
                    return;
                } else if (syncWord != 256) {
                    // A byte that breaks a partial match is examined again from the idle state, so
                    // it can start a new match. In the idle state no retry happens, which keeps
                    // the loop moving.
                    syncWord = 256;
                    position--;
                }
            } else {
                // The low bit of the second sync byte decides the header size used in the next
                // state.
                this.crcAbsent = (b & 1) == 0;
                this.state = STATE_READING_ADTS_HEADER;
                this.bytesRead = 0;
                buffer.setPosition(position + 1);
                return;
            }
        }
        // No match in this buffer: everything is consumed, and syncWord keeps any partial match
        // for the next call.
        buffer.setPosition(position);
    }

}
