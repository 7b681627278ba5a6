/*
 * Passes the pack and position given at construction to the adapter's callback on each tap.
 */
package shopviews;

import android.view.View;

import com.camera.function.main.FilterShop.adapter.FilterShopAdapter;

import filtershop.FilterGroup;

/** The apply button of a downloaded pack's row. */
public final class ApplyClickListener implements View.OnClickListener {
    public final FilterShopAdapter adapter;
    public final int position;
    public final FilterGroup group;
    public final int kind;

    public ApplyClickListener(FilterShopAdapter adapter, int position, FilterGroup group, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.group = group;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at tap time, so a tap while no callback is set does nothing.
        if (adapter.callback != null) {
            adapter.callback.onApply(group, position);
        }
    }
}
