package effect.vague.support;

import android.view.ViewGroup;

import com.example.effectlibrary.VagueActivity;

/** Once the basics row is laid out, makes its tab as wide as the row, so the tabs line up with the rows. */
public class BasicsRecyclerPostTask implements Runnable {
    private final VagueActivity activity;

    public BasicsRecyclerPostTask(VagueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = activity.basicsTab.getLayoutParams();
        params.width = activity.bbRecycler.getWidth();
        activity.basicsTab.setLayoutParams(params);
    }
}
