/*
 * Immutable pairing of a group name with its list of items, whose reference is stored exactly as
 * the caller passed it.
 */
package app.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventGroup {
    public static final int ZERO;
    public final String name;
    public final List items;

    static {
        ZERO = 0;
        Collections.unmodifiableList(new ArrayList());
    }

    public EventGroup(String name, List items) {
        this.name = name;
        this.items = items;
    }
}
