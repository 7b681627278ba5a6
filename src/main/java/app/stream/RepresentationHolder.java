/*
 * Holds per-representation state for a chunk source: a sample extractor chosen by container MIME
 * type, plus the representation, segment index and segment number shift that ChunkSourceState
 * updates on manifest refresh.
 */
package app.stream;

import com.google.android.exoplayer.MediaFormat;

import app.stream2.StreamRepresentation;

import app.chunk.SampleExtractor;

import app.mp4.Mp4Extractor;

import app.webm.WebmExtractor;

public final class RepresentationHolder {
    public final SampleExtractor sampleSource;
    public final long startTimeUs;
    public long segmentStartUs;
    /**
     * Added to segment numbers so they stay continuous after the segment index is replaced; it
     * starts at 0.
     */
    public int segmentNumberShift;

    public StreamRepresentation representation;
    public SegmentIndex segmentIndex;

    public MediaFormat mediaFormat;

    public RepresentationHolder(long startTimeUs, long segmentStartUs, StreamRepresentation representation) {
        this.startTimeUs = startTimeUs;
        this.segmentStartUs = segmentStartUs;
        this.representation = representation;
        String containerMimeType = representation.format.mimeType;
        // Raw MIME types get a null extractor; a type starting with video/webm, audio/webm or
        // application/webm gets WebmExtractor, and any other type gets Mp4Extractor(0, null).
        boolean raw = StreamChunkSource.isRawMimeType(containerMimeType);
        this.sampleSource = raw ? null : new SampleExtractor(!containerMimeType.startsWith("video/webm")
                && !containerMimeType.startsWith("audio/webm")
                && !containerMimeType.startsWith("application/webm") ? new Mp4Extractor(0, null) : new WebmExtractor());
        this.segmentIndex = representation.getSegmentIndex();
    }
}
