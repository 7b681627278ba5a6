/*
 * Scrolls the shared horizontal scroll view that holds all effect rows, bringing one cell to its
 * left edge.
 */
package effect.vague.support;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.effectlibrary.VagueActivity;

/** Scrolls the effect rows so that the effect to pick (index in recyclerView) is in view. */
public class PendingEffectScrollTask implements Runnable {
    private final VagueActivity activity;
    private final RecyclerView recyclerView;
    private final int index;

    public PendingEffectScrollTask(VagueActivity activity, RecyclerView recyclerView, int index) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.index = index;
    }

    @Override
    public void run() {
        View item = recyclerView.getLayoutManager().findViewByPosition(index);
        if (item != null) {
            // The target x is the row's offset inside the scroll content plus the cell's offset
            // inside the row, e.g. 600 + 240 = 840; nothing scrolls if the cell has no view yet.
            activity.rvScrollView.smoothScrollTo(recyclerView.getLeft() + item.getLeft(), 0);
        }
    }
}
