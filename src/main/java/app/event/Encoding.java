/*
 * Wraps a required, non-null name as a value object. Equality, hash code and text form depend only
 * on that name, so two instances with the same name are interchangeable as keys.
 */
package app.event;

import app.callback.PathUtils;

public final class Encoding {
    public final String name;

    public Encoding(String str) {
        if (str == null) {
            throw new NullPointerException("name is null");
        }
        this.name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public final int hashCode() {
        // Equal names give equal hashes, which keeps hashCode consistent with equals.
        return (this.name.hashCode() ^ 1000003);
    }

    @Override
    public final String toString() {
        return PathUtils.buildString(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
