/*
 * Span sizing for the gallery grid: an item whose adapter view type is 0 takes 4 spans, every
 * other type takes 1.
 */
package app.gallery.click;

import androidx.recyclerview.widget.GridLayoutManager;

import com.camera.function.main.selector.GalleryActivity;

public final class GallerySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final GalleryActivity activity;

    public GallerySpanSizeLookup(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int Index) {
        return (this.activity.adapter.getItemViewType(Index) == 0) ? 4 : 1;
    }
}
