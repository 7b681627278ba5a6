/*
 * Holds a span count with read-only lists of items and extras. A null extras list becomes an empty
 * list, so extras is never null.
 */
package app.stream2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemGroup {
    public final List extras;
    public final List items;

    public final int spanCount;

    public ItemGroup(int i, ArrayList itemList, ArrayList extraList) {
        this.spanCount = i;
        // The unmodifiable wrapper is a view, so later changes to the caller's ArrayList still
        // show through.
        this.items = Collections.unmodifiableList(itemList);
        if (extraList == null) {
            this.extras = Collections.emptyList();
        } else {
            this.extras = Collections.unmodifiableList(extraList);
        }
    }
}
