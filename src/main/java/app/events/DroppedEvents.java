/*
 * Holds an immutable pair: how many log events were dropped and the LogEventDropped reason given
 * for dropping them.
 */
package app.events;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public final class DroppedEvents {
     public final long count;
     public final LogEventDropped.Reason reason;

    public DroppedEvents(long count, LogEventDropped.Reason reason) {
        this.count = count;
        this.reason = reason;
    }
}
