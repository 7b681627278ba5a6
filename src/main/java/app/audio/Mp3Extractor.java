/*
 * Detects and reads an ADTS AAC stream, optionally preceded by ID3 tags, and feeds it to an
 * AacReader. sniff peeks past any ID3 tags, then searches the first 8192 byte offsets after them
 * for at least four consecutive well-formed ADTS headers. init must run before reset or read,
 * because it creates the reader on two tracks. read then pushes up to 200 bytes per call into the
 * reader, serving bytes already peeked during sniffing first.
 */
package app.audio;

import java.io.IOException;

import datasource.BitReader;
import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorSetup;
import extractor.StreamExtractor;
import media.MediaBuffer;
import media.Util;
import position.PositionHolder;

/**
 * Extracts AAC frames from an ADTS bitstream.
 */
public final class Mp3Extractor implements StreamExtractor {

    public static final int ID3_TAG = Util.stringToIntCode("ID3");

    /**
     * Timestamp given to the reader before its first bytes arrive.
     */
    public final long firstTimestamp;
    /**
     * 200-byte buffer reused by every read call.
     */
    public final MediaBuffer scratch;

    /**
     * Created in init; reset and read use it directly.
     */
    public AacReader reader;
    /**
     * Whether firstTimestamp has already been applied to the reader.
     */
    public boolean started;

    public Mp3Extractor(long firstTimestamp) {
        this.firstTimestamp = firstTimestamp;
        scratch = new MediaBuffer(200);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        // Skip any ID3 headers.
        MediaBuffer scratch = new MediaBuffer(10);
        BitReader scratchBits = new BitReader(scratch.data, scratch.data.length);
        int peekedId3Bytes = 0;
        while (true) {
            input.peekFully(0, scratch.data, 10, false);
            scratch.setPosition(0);
            // Stops at the first 10 bytes that do not begin with the tag marker.
            if (scratch.readUnsignedInt24() != ID3_TAG) {
                break;
            }
            // ID3 sizes are synchsafe: four bytes of 7 bits each. Bytes 0, 0, 2, 1 give 2 × 128 +
            // 1 = 257, so 267 bytes are counted including the header.
            int length = (scratch.data[6] & 0x7F) << 21
                    | (scratch.data[7] & 0x7F) << 14
                    | (scratch.data[8] & 0x7F) << 7
                    | (scratch.data[9] & 0x7F);
            peekedId3Bytes += 10 + length;
            input.skip(length, false);
        }

        // Rewinds the peek position and skips all tag bytes, so the header scan starts right after
        // the tags.
        input.peekBufferPosition = 0;
        input.skip(peekedId3Bytes, false);

        int headerPosition = peekedId3Bytes;
        int validFramesCount = 0;
        int candidateSynchBytes = 0;
        while (true) {
            // Try to read the header at headerPosition and validate the frame header.
            input.peekFully(0, scratch.data, 2, false);
            scratch.setPosition(0);
            // The mask keeps the 12 sync bits and the two layer bits. A match needs all sync bits
            // set and layer 0; the version and protection bits are ignored.
            if ((scratch.readUnsignedShort() & 0xFFF6) != 0xFFF0) {
                input.peekBufferPosition = 0;
                // Each failure moves the candidate start one byte later, and after 8192 tries the
                // stream is rejected. The counts reset because frames must follow each other
                // directly.
                if (++headerPosition - peekedId3Bytes >= 8 * 1024) {
                    return false;
                }
                input.skip(headerPosition, false);
                validFramesCount = 0;
                candidateSynchBytes = 0;
                continue;
            }

            validFramesCount++;
            // The byte total counts only frames already skipped over. 100-byte frames pass at the
            // fourth header (300 bytes); 40-byte frames need the sixth (200).
            if (validFramesCount >= 4 && candidateSynchBytes > 188) {
                return true;
            }
            // Try and validate the size of the frame
            input.peekFully(0, scratch.data, 4, false);
            // The 4 bytes peeked after the two header bytes start at scratch position 0, so their
            // bit 14 is header bit 30, where the 13-bit frame length begins.
            scratchBits.setPosition(14);
            int frameSize = scratchBits.readBits(13);
            // A frame no longer than the 6 bytes already peeked cannot reach a next header.
            if (frameSize <= 6) {
                return false;
            }

            // Skips the rest of the frame so the next peek lands on the following header.
            input.skip(frameSize - 6, false);
            candidateSynchBytes += frameSize;
        }

    }

    @Override
    public void init(ExtractorSetup setup) {
        // Track 0 receives AAC frames and track 1 receives ID3 tags; the stream is declared
        // unseekable.
        reader = new AacReader(setup.track(0), setup.track(1));
        setup.endTracks();
        setup.seekMap(Extractor.UNSEEKABLE);
    }

    @Override
    public void reset() {
        // Does what AacReader.reset does, and also makes the next read apply firstTimestamp again.
        started = false;
        AacReader reader = this.reader;
        reader.state = 0;
        reader.bytesRead = 0;
        reader.syncWord = 256;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition)
            throws IOException, InterruptedException {
        MediaBuffer scratch = this.scratch;
        byte[] target = scratch.data;
        // Serve already peeked bytes first, then read from the data source.
        int bytesRead = 0;
        // Bytes peeked by sniff must be delivered first. Up to 200 are copied, and the remainder
        // is shifted to the front of the peek buffer.
        if (input.peekBufferLength != 0) {
            bytesRead = Math.min(input.peekBufferLength, 200);
            System.arraycopy(input.peekBuffer, 0, target, 0, bytesRead);
            int remaining = input.peekBufferLength -= bytesRead;
            input.peekBufferPosition = 0;
            byte[] peekBuffer = input.peekBuffer;
            System.arraycopy(peekBuffer, bytesRead, peekBuffer, 0, remaining);
        }
        if (bytesRead == 0) {
            // Reads from the source only when no peeked bytes remain; -1 here means end of input.
            bytesRead = input.readFromDataSource(target, 0, 200, 0, true);
        }
        if (bytesRead != -1) {
            // position counts bytes consumed from either source.
            input.position += (long) bytesRead;
        }
        if (bytesRead == -1) {
            return -1;
        }
        scratch.setPosition(0);
        scratch.setLimit(bytesRead);
        // Applied once, so the reader's own timestamp advance carries on across later reads.
        if (!started) {
            reader.timeUs = firstTimestamp;
            started = true;
        }
        reader.consume(scratch);
        // 0 tells the caller to keep reading.
        return 0;
    }

}
