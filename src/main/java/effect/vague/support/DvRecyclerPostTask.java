package effect.vague.support;

import android.view.ViewGroup;

import com.example.effectlibrary.VagueActivity;

/** Once the DV row is laid out, makes its tab as wide as the row, so the tabs line up with the rows. */
public class DvRecyclerPostTask implements Runnable {
    private final VagueActivity activity;

    public DvRecyclerPostTask(VagueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = activity.dvTab.getLayoutParams();
        params.width = activity.dvRecycler.getWidth();
        activity.dvTab.setLayoutParams(params);
    }
}
