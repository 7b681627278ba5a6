package effect.vague.support;

import android.view.ViewGroup;

import com.example.effectlibrary.VagueActivity;

/** Once the material row is laid out, makes its tab as wide as the row, so the tabs line up with the rows. */
public class MaterialRecyclerPostTask implements Runnable {
    private final VagueActivity activity;

    public MaterialRecyclerPostTask(VagueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = activity.materialTab.getLayoutParams();
        params.width = activity.materialRecycler.getWidth();
        activity.materialTab.setLayoutParams(params);
    }
}
