package effect.vague.support;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.common.util.flavor.AppFlavorUtil;

import com.cuji.cam.camera.R;
import com.example.effectlibrary.CustomScrollView;
import com.example.effectlibrary.VagueActivity;

/**
 * Follows the scrolling of the effect rows: keeps the scroll position in scrollOffset (the tab
 * taps scroll relative to it), scrolls the tab strip along, and, unless a tab tap is scrolling,
 * marks the tab of the row in view.
 */
public class EffectScrollListener implements CustomScrollView.ScrollViewListener {
    private final VagueActivity activity;

    public EffectScrollListener(VagueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(CustomScrollView view, int x, int y, int oldX, int oldY) {
        activity.scrollOffset = x;
        activity.textScrollView.scrollTo(x, 0);
        if (activity.tabSwitching) {
            return;
        }
        RecyclerView[] rows = {activity.bbRecycler, activity.haloRecycler, activity.atmosphereRecycler,
                activity.chromatismRecycler, activity.dvRecycler, activity.materialRecycler};
        TextView[] tabs = {activity.basicsTab, activity.haloTab, activity.atmosphereTab,
                activity.chromatismTab, activity.dvTab, activity.materialTab};
        int current = 0;
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].getLeft() <= x) {
                current = i;
            }
        }
        activity.resetTabColors();
        String packageName = activity.getPackageName();
        if (AppFlavorUtil.isPosterMakerApp(packageName)) {
            tabs[current].setBackgroundResource(R.drawable.poster_item_tab_select_bg);
        } else if (AppFlavorUtil.isArtApp(packageName)) {
            tabs[current].setBackgroundResource(R.drawable.art_item_tab_select_bg);
        } else {
            tabs[current].setBackgroundResource(R.drawable.effect_tab_select_bg);
        }
    }
}
