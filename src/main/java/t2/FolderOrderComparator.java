/*
 * Orders "MMM dd yyyy" day labels newest first by parsing both sides with the shared
 * SimpleDateFormat. Two nulls, equal strings and labels that cannot be parsed compare as 0, and a
 * null sorts ahead of any non-null label. FolderLoadTask uses it to sort its distinct day labels.
 */
package t2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public final class FolderOrderComparator implements Comparator {
    /**
     * Cast back to SimpleDateFormat in mode 0.
     */
    public final Object delegate;
    // 0: date labels, newest first (the only mode in use)
    public final int mode;

    public FolderOrderComparator(SimpleDateFormat simpleDateFormat) {
        this.mode = 0;
        this.delegate = simpleDateFormat;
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
                        if (left == null) {
                            result = -1;
                        } else if (!left.equals(right)) {
                            // An earlier left date returns 1, which puts it after the later one,
                            // so lists sort newest first; a null right also returns 1, so the null
                            // goes first.
                            if (right == null || simpleDateFormat.parse(left).before(simpleDateFormat.parse(right))) {
                                result = 1;
                            } else if (simpleDateFormat.parse(left).after(simpleDateFormat.parse(right))) {
                                result = -1;
                            }
                        }
                    } catch (ParseException | IllegalArgumentException e) {
                        // If a label cannot be parsed, result is still 0 here, so the pair counts
                        // as equal.
                        return result;
                    }
                }
                return result;
            default:
                // Any mode other than 0 treats every pair as equal, which leaves the list order
                // unchanged.
                return 0;
        }
    }
}
