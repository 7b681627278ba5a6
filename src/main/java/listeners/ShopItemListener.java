package listeners;

import android.app.Activity;
import android.content.Intent;

import com.camera.function.main.FilterShop.FilterShopActivity;

import filtershop.FilterGroup;
import shopviews.AdapterCallback;

/**
 * The filter shop's row callback (kind 3): apply returns the pack's id to the opener under
 * "apply_filter" with result 1; download fetches the pack.
 */
public final class ShopItemListener implements AdapterCallback {
    public final Activity activity;
    public final int kind;

    public ShopItemListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onApply(FilterGroup group, int position) {
        FilterShopActivity.SELECTED_FILTER = group.id;
        Intent intent = new Intent();
        intent.putExtra("apply_filter", group.id);
        activity.setResult(1, intent);
        activity.finish();
    }

    @Override
    public void onDownload(FilterGroup group, int position) {
        ((FilterShopActivity) activity).downloadGroup(group);
    }
}
