package effect.vague.support;

import android.view.ViewGroup;

import com.example.effectlibrary.VagueActivity;

/** Once the chromatism row is laid out, makes its tab as wide as the row, so the tabs line up with the rows. */
public class ChromatismRecyclerPostTask implements Runnable {
    private final VagueActivity activity;

    public ChromatismRecyclerPostTask(VagueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = activity.chromatismTab.getLayoutParams();
        params.width = activity.chromatismRecycler.getWidth();
        activity.chromatismTab.setLayoutParams(params);
    }
}
