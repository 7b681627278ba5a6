/*
 * Describes a track from one group (groupIndex), either as a single representation or as an array
 * of switchable ones; ChunkSourceState uses the array when it is non-null and otherwise falls back
 * to singleRepresentation.
 */
package app.stream;

import com.google.android.exoplayer.MediaFormat;

import app.chunk.Representation;

public final class TrackDescriptor {
    public final MediaFormat format;
    public final int firstIndex;
    public final int lastIndex;
    public final int groupIndex;
    public final Representation[] representations;
    public final Representation singleRepresentation;

    public TrackDescriptor(MediaFormat format, int groupIndex, Representation singleRepresentation) {
        this.format = format;
        this.groupIndex = groupIndex;
        this.singleRepresentation = singleRepresentation;
        this.representations = null;
        // The single-representation form sets firstIndex and lastIndex to -1 and leaves
        // representations null.
        this.firstIndex = -1;
        this.lastIndex = -1;
    }

    public TrackDescriptor(MediaFormat format, int groupIndex, Representation[] representations, int firstIndex, int switchIndex) {
        this.format = format;
        this.groupIndex = groupIndex;
        this.representations = representations;
        this.firstIndex = firstIndex;
        // switchIndex is stored as lastIndex.
        this.lastIndex = switchIndex;
        this.singleRepresentation = null;
    }
}
