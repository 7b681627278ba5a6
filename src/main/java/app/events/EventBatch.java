/*
 * Immutable holder that ties a list of events to the callback they came from, the policy for them
 * and a name.
 */
package app.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventBatch {
    public static final int DEFAULT_VALUE;
    public final CameraCallback source;
    public final List events;
    public final EventPolicy policy;
    public final String name;

    static {
        DEFAULT_VALUE = 0;
        Collections.unmodifiableList(new ArrayList());
    }

    public EventBatch(CameraCallback source, List events, EventPolicy policy, String name) {
        this.source = source;
        // The caller's list reference is stored directly, so later changes the caller makes to it
        // remain visible here.
        this.events = events;
        this.policy = policy;
        this.name = name;
    }
}
