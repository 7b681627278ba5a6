/*
 * Static helper that nudges a RecyclerView by one item so that an item at the edge of the visible
 * range moves inward. It needs a LinearLayoutManager, grid subclasses included, and swallows any
 * exception, such as one from another layout manager or a missing adapter.
 */
package widget.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

abstract public class SmoothScrollHelper {
    // Scrolls one item back or forward when the given position sits at the edge of the visible range.
    static public void smoothScrollToAdjacent(RecyclerView recyclerView, int position) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first_visible = layoutManager.findFirstVisibleItemPosition();
            int first_completely_visible = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last_visible = layoutManager.findLastVisibleItemPosition();
            int last_completely_visible = layoutManager.findLastCompletelyVisibleItemPosition();

            // Index of the last item; an empty adapter gives -1.
            int count = recyclerView.getAdapter().getItemCount() - 1;
            boolean is_first_item = (first_completely_visible == 0);
            boolean is_last_item = (last_completely_visible == count);
            boolean is_first_visible = (first_completely_visible == position || first_visible == position);
            boolean is_last_visible = (last_completely_visible == position || last_visible == position);
            // Example: position 3 with items 3 to 8 on screen and 4 the first fully visible gives
            // a scroll to 2; nothing happens once item 0 is fully visible.
            if(!is_first_item && is_first_visible) {
                recyclerView.smoothScrollToPosition(0 <= position - 1 ? position - 1 : 0);
            } else if(!is_last_item && is_last_visible) {
                // Forward moves are clamped to the last index, just as backward ones are clamped
                // to 0.
                recyclerView.smoothScrollToPosition(position + 1 <= count ? position + 1 : count);
            }
        } catch(Exception e) {
        }
    }
}
