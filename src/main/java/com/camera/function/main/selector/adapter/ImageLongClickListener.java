/*
 * Long-pressing a grid cell below API 29 starts selection mode and toggles that image in the
 * adapter's selection. On API 29 and above the press is not consumed and nothing changes.
 */
package com.camera.function.main.selector.adapter;

import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.selector.entry.Image;

public final class ImageLongClickListener implements View.OnLongClickListener {
    public final ProductionImageAdapter adapter;
    public final Image image;
    public final RecyclerView.ViewHolder holder;

    @Override
    public final boolean onLongClick(View view) {
        // Returning false on API 29+ leaves the long press to the view's default handling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The flag is never cleared here, so later plain taps keep toggling selection.
            adapter.inSelectionMode = true;
            if (adapter.selectedImages.contains(image)) {
                ProductionImageAdapter.removeSelected(adapter, image);
                ProductionImageAdapter.setSelectIconVisible((ProductionImageAdapter.ViewHolder) holder, false);
            } else {
                adapter.addSelected(image);
                ProductionImageAdapter.setSelectIconVisible((ProductionImageAdapter.ViewHolder) holder, true);
            }
            return true;
        }
        return false;
    }

    public ImageLongClickListener(ProductionImageAdapter adapter, Image image, RecyclerView.ViewHolder holder) {
        super();

        this.adapter = adapter;
        this.image = image;
        this.holder = holder;
    }
}
