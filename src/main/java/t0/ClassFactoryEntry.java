/*
 * Immutable pair binding a class to a ResourceEncoder; both fields are fixed at construction.
 */
package t0;

import d0.ResourceEncoder;

public final class ClassFactoryEntry {
    public final Class type;
    public final ResourceEncoder factory;

    public ClassFactoryEntry(Class type, ResourceEncoder encoder) {
        this.type = type;
        this.factory = encoder;
    }
}
