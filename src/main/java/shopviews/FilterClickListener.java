/*
 * On a badge tap, reads three flags from the default shared preferences; any one set marks the
 * pack downloaded, hides the row's badges and asks the callback to fetch it, otherwise the prime
 * screen opens by class name.
 */
package shopviews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.FilterShop.adapter.FilterShopAdapter;

import filtershop.FilterGroup;

/**
 * The badge of a pack's row. A pack the user may have (paid, or its unlock_filter_<position+1>
 * flag set) starts downloading; a locked one opens the prime screen.
 */
public final class FilterClickListener implements View.OnClickListener {
    public final FilterShopAdapter adapter;
    public final FilterGroup group;
    public final FilterGroupViewHolder holder;
    public final int position;

    public FilterClickListener(FilterShopAdapter adapter, FilterGroup group, FilterGroupViewHolder holder, int position) {
        this.adapter = adapter;
        this.group = group;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Context context = adapter.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Flag keys count from 1, so the row at position 0 checks unlock_filter_1; all three flags
        // default to false.
        if (prefs.getBoolean("is_pay", false) || prefs.getBoolean("IS_PAY_BY_TIME", false)
                || prefs.getBoolean("unlock_filter_" + (position + 1), false)) {
            // downloaded is set before the callback runs, so it is already true when the fetch
            // starts.
            group.downloaded = true;
            FilterShopAdapter.hideBadges(holder);
            if (adapter.callback != null) {
                adapter.callback.onDownload(group, position);
            }
        } else {
            context.startActivity(new Intent().setClassName(context, "com.camera.function.main.billing.PrimeActivity"));
        }
    }
}
