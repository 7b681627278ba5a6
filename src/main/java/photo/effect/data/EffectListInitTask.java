/*
 * Resets the effect grid's selection so only the first entry is marked, then sends each tap to
 * EffectActivity.selectEffect.
 */
package photo.effect.data;

import android.view.View;

import com.example.effectlibrary.EffectActivity;
import com.example.effectlibrary.EffectAdapter;

/** Joins the effect grid to the screen once it is built: a tap selects that effect. */
public class EffectListInitTask implements Runnable {
    private final EffectActivity activity;

    public EffectListInitTask(EffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing first keeps selectedStates exactly as long as items, one flag per entry; an
        // empty list leaves no flags.
        activity.adapter.selectedStates.clear();
        for (int i = 0; i < activity.adapter.items.size(); i++) {
            activity.adapter.selectedStates.add(i == 0);
        }
        activity.adapter.setOnRecyclerItemClickListener(new EffectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String name) {
                EffectActivity.selectEffect(activity, position, name);
            }
        });
        // Redraws every row so the new marks show.
        activity.adapter.notifyDataSetChanged();
    }
}
