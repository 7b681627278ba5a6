/*
 * Tracks, for one period of a stream manifest and one track, which representations are in use, a
 * holder per format, DRM scheme data and the time range that is available. The constructor
 * resolves the track's representation ids to positions in the period's group, builds the holders
 * and computes bounds. updateRepresentations takes a refreshed StreamInfo, swaps in the new
 * representations, carries segment numbering across index changes and recomputes bounds through
 * updateAvailableBounds.
 */
package app.stream;

import com.google.android.exoplayer.BehindLiveWindowException;

import java.util.HashMap;
import java.util.List;

import app.stream2.ItemGroup;
import app.stream2.Period;
import app.stream2.SchemeKey;
import app.stream2.StreamInfo;
import app.stream2.StreamRepresentation;

import app.chunk.Representation;

import app.drm.DrmInitData;
import app.drm.SchemeData;

public final class ChunkSourceState {
    public final int index;
    public boolean isLastChunk;
    public boolean isDynamic;
    public final long periodStartUs;
    public long availableStartUs;
    public long availableEndUs;
    /**
     * Maps each format id to its RepresentationHolder, with one entry per distinct id in
     * formatIndices.
     */
    public final HashMap representationHolders;
    /**
     * Positions of the track's representations in the group's item list; they are fixed at
     * construction and reused on every update.
     */
    public final int[] formatIndices;
    public DrmInitData drmInitData;

    public ChunkSourceState(int index, StreamInfo streamInfo, int segmentIndex, TrackDescriptor trackDescriptor) {
        this.index = index;
        Period period = streamInfo.getSegment(segmentIndex);
        long periodDurationUs = getPeriodDurationUs(streamInfo, segmentIndex);
        ItemGroup adaptationSet = (ItemGroup) period.groups.get(trackDescriptor.groupIndex);
        List<StreamRepresentation> representations = adaptationSet.items;
        // period.startUs is multiplied by 1000 here, so a startUs of 5000 gives a periodStartUs of
        // 5,000,000.
        periodStartUs = period.startUs * 1000L;
        List<SchemeKey> schemes = adaptationSet.schemes;
        com.bumptech.glide.f_2 schemeMap = null;

        // Only schemes with both a non-null key and non-null data are collected; the container is
        // built on the first such scheme, so drmInitData stays null when none qualify.
        if (!schemes.isEmpty()) {
            for (int i = 0; i < schemes.size(); i++) {
                SchemeKey scheme = schemes.get(i);

                if (scheme.key != null) {
                    SchemeData data = scheme.data;

                    if (data != null) {
                        if (schemeMap == null) {
                            schemeMap = new com.bumptech.glide.f_2(2);
                        }

                        schemeMap.e.put(scheme.key, data);
                    }
                }
            }
        }

        drmInitData = schemeMap;
        Representation[] trackRepresentations = trackDescriptor.representations;

        // A switchable track maps each representation id to its position, and a
        // single-representation track gives a one-element array; indexOfFormat throws if any id is
        // missing from the period.
        if (trackRepresentations != null) {
            formatIndices = new int[trackRepresentations.length];

            for (int i = 0; i < trackRepresentations.length; i++) {
                formatIndices[i] = indexOfFormat(trackRepresentations[i].id, representations);
            }
        } else {
            formatIndices = new int[] { indexOfFormat(trackDescriptor.singleRepresentation.id, representations) };
        }

        representationHolders = new HashMap();

        // If two positions share a format id, the later holder replaces the earlier one in the
        // map.
        for (int i = 0; i < formatIndices.length; i++) {
            StreamRepresentation representation = representations.get(formatIndices[i]);
            RepresentationHolder representationHolder = new RepresentationHolder(periodStartUs, periodDurationUs, representation);
            representationHolders.put(representation.format.id, representationHolder);
        }

        // Bounds always come from the representation at formatIndices[0].
        updateAvailableBounds(periodDurationUs, representations.get(formatIndices[0]));
    }

    /** Length of the given period in microseconds, or -1 when it is unknown. */
    public static long getPeriodDurationUs(StreamInfo streamInfo, int segmentIndex) {
        List periods = streamInfo.periods;
        long durationMs;

        // The last period has no next period, so its length is the stream duration minus its
        // start; every other period runs up to the next period's start.
        if (segmentIndex == periods.size() - 1) {
            long totalDuration = streamInfo.duration;

            if (totalDuration == -1L) {
                durationMs = -1L;
            } else {
                durationMs = totalDuration - ((Period) periods.get(segmentIndex)).startUs;
            }
        } else {
            durationMs = ((Period) periods.get(segmentIndex + 1)).startUs - ((Period) periods.get(segmentIndex)).startUs;
        }

        if (durationMs == -1L) {
            return -1L;
        }

        // Periods starting at 0 and 30000 give durationMs 30000 and a result of 30,000,000.
        return durationMs * 1000L;
    }

    /**
     * Linear search that returns the first match; an unknown id raises IllegalStateException
     * naming it, and a null id throws NullPointerException.
     */
    public static int indexOfFormat(String id, List<StreamRepresentation> formats) {
        for (int i = 0; i < formats.size(); i++) {
            if (id.equals(formats.get(i).format.id)) {
                return i;
            }
        }

        throw new IllegalStateException("Missing format id: " + id);
    }

    public final void updateRepresentations(StreamInfo streamInfo, int segmentIndex, TrackDescriptor trackDescriptor) throws BehindLiveWindowException {
        Period period = streamInfo.getSegment(segmentIndex);
        long periodDurationUs = getPeriodDurationUs(streamInfo, segmentIndex);
        List<StreamRepresentation> representations = ((ItemGroup) period.groups.get(trackDescriptor.groupIndex)).items;

        // Each holder is looked up by the new representation's format id at the same stored
        // position; if that id has no holder, get returns null and the following line throws
        // NullPointerException.
        for (int i = 0; i < formatIndices.length; i++) {
            StreamRepresentation representation = representations.get(formatIndices[i]);
            RepresentationHolder holder = (RepresentationHolder) representationHolders.get(representation.format.id);
            // The old index is read before holder.representation is replaced, so the comparison
            // below can use both indexes.
            SegmentIndex oldIndex = holder.representation.getSegmentIndex();
            SegmentIndex newIndex = representation.getSegmentIndex();
            holder.segmentStartUs = periodDurationUs;
            holder.representation = representation;

            // With no old index, holder.segmentIndex keeps its previous value and the shift is
            // unchanged; a non-explicit old index takes on the new index but keeps the shift.
            if (oldIndex != null) {
                holder.segmentIndex = newIndex;

                if (oldIndex.isExplicit()) {
                    int oldLastNum = oldIndex.getSegmentNum(holder.segmentStartUs);
                    long oldEndUs = oldIndex.getTimeUs(oldLastNum) + oldIndex.getDurationUs(oldLastNum, holder.segmentStartUs);
                    int newFirstNum = newIndex.getFirstSegmentNum();
                    long newStartUs = newIndex.getTimeUs(newFirstNum);

                    // The new index continues right after the old one: with an old last segment of
                    // 9 and a new first segment of 0, the shift grows by 10, so numbering stays
                    // continuous.
                    if (oldEndUs == newStartUs) {
                        int oldLastNum1 = oldIndex.getSegmentNum(holder.segmentStartUs);
                        holder.segmentNumberShift += oldLastNum1 + 1 - newFirstNum;
                    } else {
                        // A gap between the old end and the new start throws
                        // BehindLiveWindowException. An overlap adds the old number of the segment
                        // at the new start minus the new first number, for example 7 - 0 = 7.
                        if (oldEndUs < newStartUs) {
                            throw new BehindLiveWindowException();
                        }

                        holder.segmentNumberShift += oldIndex.getSegmentNumAtTime(newStartUs, holder.segmentStartUs) - newFirstNum;
                    }
                }
            }
        }

        updateAvailableBounds(periodDurationUs, representations.get(formatIndices[0]));
    }

    public final void updateAvailableBounds(long periodDurationUs, StreamRepresentation representation) {
        SegmentIndex segmentIndex1 = representation.getSegmentIndex();

        if (segmentIndex1 != null) {
            int firstSegmentNum = segmentIndex1.getFirstSegmentNum();
            int lastSegmentNum = segmentIndex1.getSegmentNum(periodDurationUs);
            // A -1 from getSegmentNum sets isLastChunk and leaves availableEndUs at its previous
            // value.
            isLastChunk = lastSegmentNum == -1;
            isDynamic = segmentIndex1.isExplicit();
            // Segment times are offset by periodStartUs; the end is the last segment's start plus
            // its duration.
            availableStartUs = segmentIndex1.getTimeUs(firstSegmentNum) + periodStartUs;

            if (!isLastChunk) {
                long segmentStartUs = segmentIndex1.getTimeUs(lastSegmentNum) + periodStartUs;
                availableEndUs = segmentIndex1.getDurationUs(lastSegmentNum, periodDurationUs) + segmentStartUs;
            }
        } else {
            isLastChunk = false;
            isDynamic = true;
            availableStartUs = periodStartUs;
            availableEndUs = periodStartUs + periodDurationUs;
        }
    }
}
