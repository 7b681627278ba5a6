package shared.app.core.util.misc;

import android.content.Context;

import common.support.app.util.log.FilterLogUtils;

/** The filter lists' record of a chosen filter: the filter store's log of choices. */
public final class SelectionUtils {
    private SelectionUtils() {
    }

    public static void recordSelection(Context context, int position) {
        FilterLogUtils.logFilterSelected(context, position);
    }
}
