package effect.vague.support;

import android.view.ViewGroup;

import com.example.effectlibrary.VagueActivity;

/** Once the atmosphere row is laid out, makes its tab as wide as the row, so the tabs line up with the rows. */
public class AtmosphereRecyclerPostTask implements Runnable {
    private final VagueActivity activity;

    public AtmosphereRecyclerPostTask(VagueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = activity.atmosphereTab.getLayoutParams();
        params.width = activity.atmosphereRecycler.getWidth();
        activity.atmosphereTab.setLayoutParams(params);
    }
}
