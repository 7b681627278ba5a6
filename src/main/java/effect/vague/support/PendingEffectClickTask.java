/*
 * Replays a tap on one effect cell after layout, so the same click handling that a user tap runs
 * selects it.
 */
package effect.vague.support;

import androidx.recyclerview.widget.RecyclerView;

import com.example.effectlibrary.VagueActivity;

/** Picks the effect at index in recyclerView, as a tap on it would. */
public class PendingEffectClickTask implements Runnable {
    private final VagueActivity activity;
    private final RecyclerView recyclerView;
    private final int index;

    public PendingEffectClickTask(VagueActivity activity, RecyclerView recyclerView, int index) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.index = index;
    }

    @Override
    public void run() {
        // The holder is null while the cell at index has no laid-out view, for example when it is
        // off screen, and then the task does nothing.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            holder.itemView.performClick();
        }
    }
}
