/*
 * Lists sticker thumbnails in a RecyclerView, decoding each one from the app's assets by the path
 * stored at its position. The item at selectedPosition gets a highlighted background. Each bound
 * item gets a StickerClickListener when an OnStickerItemClickListener has been registered through
 * setOnItemClickListener.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.ui.ImageViewHolder;
import app.camera.ui.OnStickerItemClickListener;
import app.camera.ui.StickerClickListener;

import com.bumptech.glide.Glide;
import com.cuji.cam.camera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Asset-relative paths, one per item; an item's position is its index in this list.
     */
    public ArrayList stickerPaths;
    public OnStickerItemClickListener itemClickListener;
    public AssetManager assets;
    /**
     * Position drawn with the selected background, compared against each position as it is bound.
     */
    public int selectedPosition;
    /**
     * Chooses asset decoding; getItemCount returns the path count only when it is true.
     */
    public boolean useAssets;

    @Override
    public final int getItemCount() {
        if (this.useAssets) {
            return this.stickerPaths.size();
        }
        throw null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ImageViewHolder) {
            Bitmap bitmap = null;
            if (this.useAssets) {
                try {
                    // Opens and decodes the asset on the binding thread; an IOException is ignored
                    // and leaves the thumbnail unchanged.
                    InputStream open = this.assets.open((String) this.stickerPaths.get(i));
                    bitmap = BitmapFactory.decodeStream(open);
                    open.close();
                } catch (IOException unused) {
                }
                if (bitmap != null) {
                    ((ImageViewHolder) viewHolder).thumbnail.setImageBitmap(bitmap);
                }
                // Holders are reused, so every position except the selected one has its background
                // reset to none.
                if (i == this.selectedPosition) {
                    ((ImageViewHolder) viewHolder).container.setBackgroundResource(R.drawable.effect_item_selected_bg);
                } else {
                    ((ImageViewHolder) viewHolder).container.setBackgroundResource(0);
                }
                // The listener is checked at bind time, so items bound before
                // setOnItemClickListener get no click handler until they are bound again.
                if (this.itemClickListener != null) {
                    viewHolder.itemView.setOnClickListener(new StickerClickListener(this, i, viewHolder));
                    return;
                }
                return;
            }
            Glide.with(this.context);
            throw null;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates without attaching to the parent, since RecyclerView adds the view itself, then
        // caches the thumbnail and selection frame in the holder.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.sticker_item_layout, viewGroup, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(inflate);
        imageViewHolder.thumbnail = (ImageView) inflate.findViewById(R.id.sticker_thumb_image);
        imageViewHolder.container = (FrameLayout) inflate.findViewById(R.id.sticker_select_rect);
        return imageViewHolder;
    }

    public void setOnItemClickListener(OnStickerItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
