/*
 * Splits an AC-3 or E-AC-3 byte stream, chosen by the constructor flag, into frames and writes
 * each one to the output as a sample. consume runs three states. State 0 hunts for the two sync
 * bytes, state 1 collects an 8-byte header and derives frame size and duration, and state 2 copies
 * the rest of the frame. The format is parsed from the first header only and kept for later
 * frames. All state lives in fields, so a frame may span any number of consume calls.
 */
package app.audio;

import com.google.android.exoplayer.MediaFormat;

import datasource.BitReader;
import extractor.ExtractorOutput;
import media.Assertions;
import media.MediaBuffer;
import streamreader.ElementaryStreamReader;

public final class Ac3Reader extends ElementaryStreamReader {
    /**
     * Total bytes in the current frame, header included; state 2 keeps counting on from the 8
     * header bytes already written.
     */
    public int frameSize;
    public long frameDurationUs;
    public int bytesRead;
    /**
     * True when the last byte read was 11, the first sync byte, so a sync pair split across calls
     * is still matched.
     */
    public boolean syncFound;
    public MediaFormat format;
    public int state;
    /**
     * headerBits and headerBuffer wrap the same 8-byte array, so bytes read through headerBuffer
     * are what headerBits parses.
     */
    public final BitReader headerBits;
    public final MediaBuffer headerBuffer;
    /**
     * Selects the E-AC-3 header layout instead of AC-3 for both format parsing and frame size.
     */
    public final boolean isEac3;
    public long timeUs;

    public Ac3Reader(ExtractorOutput extractorOutput, boolean z) {
        super(extractorOutput);
        this.isEac3 = z;
        byte[] bArr = new byte[8];
        this.headerBits = new BitReader(bArr, 8);
        this.headerBuffer = new MediaBuffer(bArr);
        this.state = 0;
    }

    @Override
    public final void setTimestamp(long j, boolean z) {
        // isKeyframe is ignored. The time is used when the current frame's metadata is written at
        // completion.
        this.timeUs = j;
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void consume(MediaBuffer mediaBuffer) {
        while (mediaBuffer.bytesLeft() > 0) {
            ExtractorOutput output;
            MediaBuffer mediaBuffer2;
            int min;
            int readBits;
            switch (this.state) {
                case 0:
                    // Reads one byte at a time until the AC-3 sync pair 11, 119 appears. The break
                    // inside leaves this inner loop, and the outer break then leaves the switch.
                    while (mediaBuffer.bytesLeft() > 0) {
                        if (this.syncFound) {
                            readBits = mediaBuffer.readUnsignedByte();
                            if (readBits == 119) {
                                this.syncFound = false;
                                this.state = 1;
                                mediaBuffer2 = this.headerBuffer;
                                // Puts the consumed sync bytes back at the front of the header, so
                                // the 8 header bytes written out start with the full sync word.
                                mediaBuffer2.data[0] = (byte) 11;
                                mediaBuffer2.data[1] = (byte) 119;
                                this.bytesRead = 2;
                                break;
                            }
                            // A byte other than 119 after an 11 drops the match, unless that byte
                            // is itself 11.
                            this.syncFound = readBits == 11;
                        } else {
                            this.syncFound = mediaBuffer.readUnsignedByte() == 11;
                        }
                    }
                    break;
                case 1:
                    output = (ExtractorOutput) this.extractorOutput;
                    mediaBuffer2 = this.headerBuffer;
                    // Takes only what is missing to reach 8 bytes, because the header may arrive
                    // over several calls.
                    min = Math.min(mediaBuffer.bytesLeft(), 8 - this.bytesRead);
                    mediaBuffer.readBytes(mediaBuffer2.data, this.bytesRead, min);
                    this.bytesRead += min;
                    if (this.bytesRead == 8) {
                        BitReader bits = this.headerBits;
                        // Bit parsing runs only for the first frame; later frames use only the raw
                        // header bytes below.
                        if (this.format == null) {
                            MediaFormat mediaFormat;
                            if (this.isEac3) {
                                // Skips the 16-bit sync word and the strmtyp, substreamid and
                                // frmsiz fields (2 + 3 + 11 bits).
                                bits.skipBits(32);
                                readBits = bits.readBits(2);
                                int sampleRate;
                                // An fscod of 3 means the next two bits select a reduced rate.
                                // Otherwise those two bits (the block count code) are skipped and
                                // fscod picks the rate.
                                if (readBits == 3) {
                                    sampleRate = Assertions.REDUCED_SAMPLE_RATES[bits.readBits(2)];
                                } else {
                                    bits.skipBits(2);
                                    sampleRate = Assertions.SAMPLE_RATES[readBits];
                                }
                                // Channels for acmod, plus one when the LFE bit is set.
                                int channelCount = Assertions.CHANNEL_COUNTS[bits.readBits(3)] + (bits.readBit() ? 1 : 0);
                                mediaFormat = MediaFormat.c(null, "audio/eac3", -1, -1, -1L, channelCount, sampleRate, null, null, -1);
                            } else {
                                // Skips the sync word and the 16-bit CRC, then reads fscod and
                                // skips frmsizecod, bsid and bsmod (6 + 5 + 3 bits).
                                bits.skipBits(32);
                                readBits = bits.readBits(2);
                                bits.skipBits(14);
                                int readBits2 = bits.readBits(3);
                                // Optional 2-bit mix fields are present depending on acmod and
                                // must be skipped to reach the LFE bit. For acmod 7 the first and
                                // second tests both skip, 4 bits in total.
                                if ((readBits2 & 1) != 0 && readBits2 != 1) {
                                    bits.skipBits(2);
                                }
                                if ((readBits2 & 4) != 0) {
                                    bits.skipBits(2);
                                }
                                if (readBits2 == 2) {
                                    bits.skipBits(2);
                                }
                                int channelCount = Assertions.CHANNEL_COUNTS[readBits2] + (bits.readBit() ? 1 : 0);
                                mediaFormat = MediaFormat.c(null, "audio/ac3", -1, -1, -1L, channelCount, Assertions.SAMPLE_RATES[readBits], null, null, -1);
                            }
                            this.format = mediaFormat;
                            output.format(mediaFormat);
                        }
                        byte[] header = (byte[]) bits.buffer;
                        if (this.isEac3) {
                            // frmsiz, the low 3 bits of byte 2 and all of byte 3, counts 16-bit
                            // words minus one. For 1 and 127 the frame size is (256 + 127 + 1) × 2
                            // = 768 bytes.
                            this.frameSize = (((header[2] & 7) << 8) + (header[3] & 255) + 1) * 2;
                        } else {
                            // The low 6 bits of byte 4 are frmsizecod and the top 2 bits fscod. At
                            // 44100 an odd code adds one word, so code 7 gives (1 +
                            // FRAME_SIZES_44100[3]) × 2 bytes. Other rates multiply the table
                            // entry by 6 at 32000 and by 4 otherwise.
                            min = header[4] & 63;
                            int sampleRate = Assertions.SAMPLE_RATES[(header[4] & 192) >> 6];
                            if (sampleRate == 44100) {
                                this.frameSize = (min % 2 + Assertions.FRAME_SIZES_44100[min / 2]) * 2;
                            } else {
                                int frameSizeWords = Assertions.FRAME_SIZES[min / 2];
                                this.frameSize = sampleRate == 32000 ? frameSizeWords * 6 : frameSizeWords * 4;
                            }
                        }
                        int samplesPerFrame;
                        if (this.isEac3) {
                            int blocks = 6;
                            // E-AC-3 has 6 blocks when fscod is 3 and otherwise takes the count
                            // from the numblkscod bits; each block is 256 samples. AC-3 frames are
                            // always 1536 samples.
                            if ((header[4] & 192) >> 6 != 3) {
                                blocks = Assertions.BLOCK_COUNTS[(header[4] & 48) >> 4];
                            }
                            samplesPerFrame = blocks * 256;
                        } else {
                            samplesPerFrame = 1536;
                        }
                        // Integer division by the format's s field; 1536 samples with s = 48000
                        // give 32000.
                        this.frameDurationUs = (int) (samplesPerFrame * 1000000L / this.format.s);
                        mediaBuffer2.setPosition(0);
                        output.sampleData(8, mediaBuffer2);
                        // bytesRead stays at 8 here, so state 2 copies frameSize − 8 more bytes.
                        this.state = 2;
                        break;
                    }
                    break;
                case 2:
                    // Copies straight from the input, limited to what remains of the frame.
                    readBits = Math.min(mediaBuffer.bytesLeft(), this.frameSize - this.bytesRead);
                    ((ExtractorOutput) this.extractorOutput).sampleData(readBits, mediaBuffer);
                    this.bytesRead += readBits;
                    // Metadata is written only after the last byte, with the timestamp current at
                    // that moment; bytesRead is reset when the next sync is found.
                    if (this.bytesRead == this.frameSize) {
                        ((ExtractorOutput) this.extractorOutput).sampleMetadata(this.timeUs, 1, this.frameSize, 0, null);
                        this.timeUs += this.frameDurationUs;
                        this.state = 0;
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void reset() {
        // Drops partial sync and header progress; format and timeUs are kept.
        this.state = 0;
        this.bytesRead = 0;
        this.syncFound = false;
    }
}
