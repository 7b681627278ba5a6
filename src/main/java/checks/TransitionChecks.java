/*
 * Argument check that throws on a null ActivityTransition or on one whose type is neither enter
 * nor exit.
 */
package checks;

import com.google.android.gms.location.ActivityTransition;

/** Argument check that SortComparator runs on each ActivityTransition before ordering them. */
public final class TransitionChecks {
    private TransitionChecks() {
    }

    public static void checkTransition(ActivityTransition transition) {
        if (transition == null) {
            throw new NullPointerException("transition");
        }
        int type = transition.getTransitionType();
        // Any other type is rejected with an IllegalArgumentException naming the type; a null
        // transition fails earlier with a NullPointerException labelled "transition".
        if (type != ActivityTransition.ACTIVITY_TRANSITION_ENTER && type != ActivityTransition.ACTIVITY_TRANSITION_EXIT) {
            throw new IllegalArgumentException("transition type " + type);
        }
    }
}
