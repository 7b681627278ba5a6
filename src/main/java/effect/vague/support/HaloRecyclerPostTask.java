package effect.vague.support;

import android.view.ViewGroup;

import com.example.effectlibrary.VagueActivity;

/** Once the halo row is laid out, makes its tab as wide as the row, so the tabs line up with the rows. */
public class HaloRecyclerPostTask implements Runnable {
    private final VagueActivity activity;

    public HaloRecyclerPostTask(VagueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = activity.haloTab.getLayoutParams();
        params.width = activity.haloRecycler.getWidth();
        activity.haloTab.setLayoutParams(params);
    }
}
