/*
 * Options type with one shared DEFAULT instance whose equality and hash never read any state.
 * equals accepts only DefaultOptions, then runs a chain of TransitionChecks.equal calls on
 * constant null pairs, so its result does not depend on which instance is passed. hashCode hashes
 * a fixed array, so every instance has the same hash code.
 */
package app.auth;

import java.util.Arrays;

import app.util.TransitionChecks;

public final class DefaultOptions implements com.google.android.gms.common.api.a_2 {
    /**
     * Shared instance, created once when the class loads.
     */
    public static final DefaultOptions DEFAULT;

    static {
        DEFAULT = new DefaultOptions();
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DefaultOptions)) {
            return false;
        } else {
            DefaultOptions o = (DefaultOptions) obj;
            o.getClass();
            // Each check runs only if the one before it passed, so the first false result ends the
            // chain and is returned.
            boolean oke = TransitionChecks.equal(null, null);
            if (oke) {
                oke = TransitionChecks.equal(null, null);
                if (oke) {
                    oke = TransitionChecks.equal(null, null);
                    if (oke) {
                        oke = TransitionChecks.equal(null, null);
                        if (oke) {
                            oke = TransitionChecks.equal(null, null);
                        }
                    }
                }
            }

            return oke;
        }
    }

    public final int hashCode() {
        Boolean falseBoolean = Boolean.FALSE;
        // The array never changes, so this always yields the same value.
        return Arrays.hashCode(new Object[]{falseBoolean, falseBoolean, null, falseBoolean, falseBoolean, null, null, null, null});
    }
}
