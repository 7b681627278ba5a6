/*
 * Handles download callbacks for the filter shop screen; its two static helpers are shared with
 * the two-tab shop's listener.
 */
package filtershop;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.camera.function.main.FilterShop.FilterShopActivity;
import com.camera.function.main.FilterShop.adapter.FilterShopAdapter;
import com.cuji.cam.camera.R;

import download.DownloadManager;

/**
 * Hears a pack download of the filter shop: when done, the pack is marked downloaded in its
 * preference (its id = 1) and on its row.
 */
public final class DownloadListener implements DownloadManager.Listener {
    public final FilterShopActivity activity;

    public DownloadListener(FilterShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onComplete(String name, String code) {
        finished(activity, activity.filterAdapter, name, code);
    }

    @Override
    public void onFailure() {
        failed(activity, activity.filterAdapter);
    }

    static void finished(Activity activity, FilterShopAdapter adapter, String name, String code) {
        // The preference key is the pack id and the value is 1; a null adapter skips only the row
        // update, and the toast still shows.
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putInt(code, 1).apply();
        if (adapter != null) {
            adapter.markGroupUnlocked(code);
        }
        Toast.makeText(activity, name + " finished !", Toast.LENGTH_SHORT).show();
    }

    static void failed(Activity activity, FilterShopAdapter adapter) {
        if (adapter != null) {
            // A failure carries no pack id, so the flag is cleared on every group and the whole
            // list is redrawn.
            for (FilterGroup group : adapter.groups) {
                group.downloaded = false;
            }
            adapter.notifyDataSetChanged();
        }
        Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
    }
}
