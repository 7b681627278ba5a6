/*
 * Span lookup for a grid list. Each position spans every column when the adapter's c() returns
 * true, and one column otherwise.
 */
package app.grid;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final BaseQuickAdapter adapter;
    public final GridLayoutManager layoutManager;

    @Override
    public final int getSpanSize(int paramInt) {
        this.adapter.getItemViewType(paramInt);
        // For example, with a span count of 3, a true c() gives 3, which fills the row, and a
        // false one gives 1.
        return this.adapter.c() ? this.layoutManager.getSpanCount() : 1;
    }

    public GridSpanLookup(BaseQuickAdapter paramBaseQuickAdapter, GridLayoutManager paramGridLayoutManager) {
        this.adapter = paramBaseQuickAdapter;
        this.layoutManager = paramGridLayoutManager;
    }
}
