/*
 * Immutable record binding two classes, kept in first and second order, to one ResourceDecoder;
 * all three fields are set once at construction.
 */
package t0;

import d0.ResourceDecoder;

public final class ClassPairEntry {
    public final Class firstType;
    public final Class secondType;
    public final ResourceDecoder handler;

    public ClassPairEntry(Class firstType, Class secondType, ResourceDecoder handler) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.handler = handler;
    }
}
