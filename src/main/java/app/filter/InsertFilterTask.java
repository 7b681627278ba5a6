/*
 * Swaps one child of a FilterGroup when run from the group's pre-draw queue, then resizes the
 * group.
 */
package app.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Puts the filter in place of the one at index, destroying the old one
public final class InsertFilterTask implements Runnable {
    public final GlFilter filter;
    public final FilterGroup group;
    public final int index;

    public InsertFilterTask(FilterGroup filterGroup, GlFilter glFilter, int index) {
        this.group = filterGroup;
        this.filter = glFilter;
        this.index = index;
    }

    @Override
    public final void run() {
        // The new filter is initialised before the list changes, so it is ready when the group
        // next draws.
        this.filter.init();
        List<GlFilter> newFilters = new ArrayList<>();
        for (int i = 0; i < group.filters.size(); i++) {
            GlFilter glFilter = group.filters.get(i);
            if (index == i) {
                newFilters.add(filter);
                glFilter.destroy();
            } else {
                newFilters.add(glFilter);
            }
        }
        // Example: [A, B, C] with index 1 becomes [A, X, C].
        group.filters.clear();
        Iterator<GlFilter> it = newFilters.iterator();
        while (it.hasNext()) {
            group.filters.add(it.next());
        }
        // Rebuilds the group's framebuffers and gives the new filter the group's current size.
        group.onOutputSizeChanged(group.width, group.height);
    }
}
