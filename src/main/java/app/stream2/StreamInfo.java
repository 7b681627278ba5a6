/*
 * Immutable stream description: start and duration in microseconds, a live flag, window bounds, an
 * opaque manifest object, an id and a segment list. getSegment casts list entries to Segment.
 */
package app.stream2;

import com.android.billingclient.api.u_2;

import java.util.ArrayList;
import java.util.List;

public final class StreamInfo {
    public final boolean live;
    public final String id;
    public final List segments;

    public final u_2 manifest;

    public final long startUs;
    public final long durationUs;

    public final long windowStartUs;
    public final long windowEndUs;

    public StreamInfo(long startUs, long durationUs, boolean live, long windowStartUs, long windowEndUs, u_2 manifest, String id, ArrayList segments) {
        this.startUs = startUs;
        this.durationUs = durationUs;
        this.live = live;
        this.windowStartUs = windowStartUs;
        this.windowEndUs = windowEndUs;
        this.manifest = manifest;
        this.id = id;
        // The list is stored as given, not copied, so the caller's later changes remain visible.
        this.segments = segments;
    }

    public final Segment getSegment(int i) {
        // Throws IndexOutOfBoundsException for a bad index and ClassCastException for a
        // non-Segment entry.
        return (Segment) this.segments.get(i);
    }
}
