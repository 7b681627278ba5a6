package t2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import z2.RetryComparator;

import z4.RetryEntry;

public final class FolderOrderComparator implements Comparator {
    public final Object delegate;
    // 0: date labels, newest first; 1: entries compared through RetryComparator
    public final int mode;

    /**
     * Date mode: delegate must be the SimpleDateFormat that produced the labels being sorted.
     */
    public FolderOrderComparator(SimpleDateFormat simpleDateFormat) {
        this.mode = 0;
        this.delegate = simpleDateFormat;
    }

    /**
     * Delegates to RetryComparator, comparing the runnable field of each RetryEntry.
     */
    public FolderOrderComparator() {
        this.mode = 1;
        this.delegate = new RetryComparator(1);
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        switch (this.mode) {
            case 0:
                String left = (String) lhs;
                String right = (String) rhs;
                SimpleDateFormat simpleDateFormat = (SimpleDateFormat) this.delegate;
                int result = 0;
                if (!(left == null && right == null)) {
                    try {
                        if (!left.equals(right)) {
                            // A null right label, or an earlier left date, returns 1, so newer
                            // dates sort first.
                            if (right == null || simpleDateFormat.parse(left).before(simpleDateFormat.parse(right))) {
                                result = 1;
                            } else if (simpleDateFormat.parse(left).after(simpleDateFormat.parse(right))) {
                                result = -1;
                            }
                        }
                    } catch (ParseException | IllegalArgumentException e) {
                        // Unparsable labels compare as equal.
                        return result;
                    }
                }
                return result;
            default:
                return ((RetryComparator) this.delegate).compare(((RetryEntry) lhs).runnable, ((RetryEntry) rhs).runnable);
        }
    }
}
