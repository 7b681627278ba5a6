/*
 * Binds a list of image file paths to wide horizontal pages, each an ImageViewTouch with zooming
 * turned off. onCreateViewHolder sizes each item to the parent's width less 80dp. onBindViewHolder
 * sets edge margins and loads the bitmap through ConfigUtils. Both items and context must be
 * assigned before the list is shown.
 */
package com.base.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.singleton.MediaUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.utils.ConfigUtils;
import com.cuji.cam.camera.R;

import java.util.ArrayList;

public class BatchAdapter extends RecyclerView.Adapter<BatchAdapter.ViewHolder> {
    /**
     * A raw list whose elements are read as String paths. An element of another type fails the
     * cast inside the try and leaves its page blank.
     */
    public ArrayList items;
    public Context context;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        View itemView = holder.itemView;
        ArrayList items = this.items;
        int start = 0;
        int end = 0;
        // Every item gets 15dp padding on both sides. The first item also gets a 30dp leading
        // margin, the last a 30dp trailing margin, and a lone item gets both.
        int margin = MediaUtils.dpToPx(15);
        itemView.setPadding(margin, 0, margin, 0);
        if (position == 0)
            start = margin + MediaUtils.dpToPx(15);
        if (position == items.size() - 1)
            end = margin + MediaUtils.dpToPx(15);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Layout params are replaced only when a margin differs, so rebinding with unchanged
        // margins does not request a new layout.
        if (lp.leftMargin != start || lp.topMargin != 0 || lp.rightMargin != end || lp.bottomMargin != 0) {
            lp.setMargins(start, 0, end, 0);
            itemView.setLayoutParams(lp);
        }
        holder.image.setImageBitmap(null);
        try {
            // A null path, or any failure while loading, leaves the holder showing no bitmap
            // rather than the one it had before.
            String path = (String) items.get(position);
            if (path != null)
                holder.image.setImageBitmap(ConfigUtils.getBitmapByPath(context, path));
        } catch (Exception ignored) {
        }
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_batch_item, parent, false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        // Width is read from the parent when the holder is created; with a 1080px parent at
        // density 3, 80dp is 240px, so the page is 840px wide.
        lp.width = parent.getWidth() - MediaUtils.dpToPx(80);
        v.setLayoutParams(lp);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageViewTouch image;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.batch_image);
            // 设置显示类型
            image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            // 设置缩放类型
            image.setScaleType(ImageView.ScaleType.CENTER);
            // Turns off gesture zoom, so the image stays at its fit-to-screen size.
            image.setScaleEnabled(false);
        }
    }
}
