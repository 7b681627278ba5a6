/*
 * Handles the two-tab shop's row taps and its pack downloads; download outcomes go through
 * DownloadListener's shared helpers.
 */
package filtershop;

import android.content.Intent;

import com.camera.function.main.FilterShop.FilterEffectShopActivity;

import download.DownloadManager;
import shopviews.AdapterCallback;

/** The two-tab shop's row callback and the listener of its pack downloads. */
public final class EffectShopListener implements AdapterCallback, DownloadManager.Listener {
    public final FilterEffectShopActivity activity;

    public EffectShopListener(FilterEffectShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApply(FilterGroup group, int position) {
        Intent intent = new Intent();
        intent.putExtra("apply_filter", group.id);
        // Result code 1, with the group id under "apply_filter", tells the calling screen which
        // pack to apply before this one closes.
        activity.setResult(1, intent);
        activity.finish();
    }

    @Override
    public void onDownload(FilterGroup group, int position) {
        // Starting the download is left to the activity.
        activity.downloadGroup(group);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onComplete(String name, String code) {
        // Same outcome as in the single-list shop: preference, row update and toast.
        DownloadListener.finished(activity, activity.filterAdapter, name, code);
    }

    @Override
    public void onFailure() {
        DownloadListener.failed(activity, activity.filterAdapter);
    }
}
