/*
 * Orders objects for sorting, with kind choosing both the expected element type and the rule, and
 * every rule ascending. Most kinds compare File names; kind 11 compares ResourceEntry names, 25
 * PointF x values, 26 ActivityTransition activity type and then transition type, 27 RankedItem
 * rank, and any other kind RankedItem score. Because it is a raw Comparator, a list whose elements
 * do not match the kind fails with ClassCastException when compare runs.
 */
package app.callback;

import android.graphics.PointF;

import app.effect.ResourceEntry;
import com.google.android.gms.location.ActivityTransition;
import ranking.RankedItem;
import checks.TransitionChecks;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    /**
     * Fixed at construction; EditTabClickListener passes 0 through 8, one per frame category, and
     * all of those compare by file name.
     */
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                // String.compareTo orders by UTF-16 code unit, so the order is case-sensitive and
                // digit runs are not numeric: "B.png" comes before "a.png", and "10" before "9".
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 1: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 2: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 3: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 4: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 5: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 6: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 7: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 8: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 9: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 10: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 11: {
                return ((ResourceEntry) obj).name.compareTo(((ResourceEntry) obj2).name);
            }
            case 12: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 13: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 14: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 15: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 16: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 17: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 18: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 19: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 20: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 21: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 22: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 23: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 24: {
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            }
            case 25: {
                // If either x is NaN, both tests fail and 0 is returned, so the two points count
                // as equal.
                float f = ((PointF) obj).x;
                float f2 = ((PointF) obj2).x;
                return (f < f2) ? -1 : ((f > f2) ? 1 : 0);
            }
            case 26: {
                ActivityTransition activityTransition = (ActivityTransition) obj;
                ActivityTransition activityTransition2 = (ActivityTransition) obj2;
                // checkTransition is applied to both transitions before any getter is read.
                TransitionChecks.checkTransition(activityTransition);
                TransitionChecks.checkTransition(activityTransition2);
                int i = activityTransition.getActivityType();
                int i2 = activityTransition2.getActivityType();
                // Ties on activity type are broken by transition type, so (type 3, transition 1)
                // follows (3, 0) but precedes (7, 0).
                if (i == i2) {
                    int i3 = activityTransition.getTransitionType();
                    int i4 = activityTransition2.getTransitionType();
                    return (i3 == i4) ? 0 : ((i3 < i4) ? -1 : 1);
                } else if (i < i2) {
                    return -1;
                } else {
                    return 1;
                }
            }
            case 27: {
                // The difference orders by rank ascending: ranks 2 and 5 give -3, placing the
                // first item earlier.
                return ((RankedItem) obj).rank - ((RankedItem) obj2).rank;
            }
            default: {
                // Ascending by score, with a NaN score treated as equal to any other, as in kind
                // 25.
                float f3 = ((RankedItem) obj).score;
                float f4 = ((RankedItem) obj2).score;
                return (f3 < f4) ? -1 : ((f4 < f3) ? 1 : 0);
            }
        }
    }
}
