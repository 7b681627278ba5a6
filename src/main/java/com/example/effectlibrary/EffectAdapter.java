/*
 * Lists effects as thumbnail cells with their names and keeps a parallel list of selection flags,
 * with the first effect selected at the start. A tap marks only the tapped cell, rebinds the whole
 * list so the old frame clears, and then reports the position and name to the listener. newHolder
 * builds the cells in code for a given width and height.
 */
package com.example.effectlibrary;

import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import photo.effect.data.EffectItem;

/**
 * The effect grid: a thumbnail with its name; the selected one is framed. In store mode the item
 * without a thumbnail shows the store item's picture (EffectActivity.storeThumbPath).
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String name);
    }

    public final List<EffectItem> items;
    /**
     * Parallel to items, with one flag per item; a tap leaves only the tapped item's flag true.
     */
    public final List<Boolean> selectedStates = new ArrayList<>();
    /**
     * When true, an item without a thumbnail resource shows the store item's picture file.
     */
    public boolean storeMode;
    private OnItemClickListener listener;

    public EffectAdapter(EffectActivity activity, List<EffectItem> items) {
        this.items = items;
        // Selection starts on the first item; an empty list starts with none selected.
        for (int i = 0; i < items.size(); i++) {
            selectedStates.add(i == 0);
        }
    }

    public void setOnRecyclerItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent, ViewGroup.LayoutParams.MATCH_PARENT, 64);
    }

    /** A thumbnail with its name under it, in a cell of the given width and height in dp. */
    static Holder newHolder(ViewGroup parent, int width, int heightDp) {
        float density = parent.getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(parent.getContext());
        // Width is in pixels or a LayoutParams constant, and height is in dp, so 64 dp at density
        // 2 is 128 px.
        frame.setLayoutParams(new RecyclerView.LayoutParams(width, Math.round(heightDp * density)));
        // The 2 dp padding leaves a rim round the image where the selected cell's background
        // colour shows as a frame.
        int pad = Math.round(2 * density);
        frame.setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView name = new TextView(parent.getContext());
        name.setTextColor(0xFFFFFFFF);
        name.setTextSize(10);
        // The name sits over the bottom centre of the image.
        frame.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return new Holder(frame, image, name);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EffectItem item = items.get(position);
        // An iconRes of −1 marks an item without a bundled thumbnail.
        if (item.iconRes != -1) {
            holder.image.setImageResource(item.iconRes);
        } else if (storeMode && EffectActivity.storeThumbPath != null) {
            // The file is decoded again on every bind of that cell.
            holder.image.setImageBitmap(BitmapFactory.decodeFile(EffectActivity.storeThumbPath));
        } else {
            // Clearing the image keeps a recycled cell from showing the previous item's picture.
            holder.image.setImageDrawable(null);
        }
        holder.name.setText(item.name);
        // Positions beyond the flag list, such as items added after construction, count as
        // unselected.
        boolean selected = position < selectedStates.size() && selectedStates.get(position);
        holder.itemView.setBackgroundColor(selected ? 0xFFF7B935 : 0x00000000);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time so the position is current after list changes.
            int pos = holder.getAdapterPosition();
            for (int i = 0; i < selectedStates.size(); i++) {
                selectedStates.set(i, i == pos);
            }
            // The whole list is rebound so the cell selected before loses its frame.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(v, pos, items.get(pos).name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View itemView, ImageView image, TextView name) {
            super(itemView);
            this.image = image;
            this.name = name;
        }
    }
}
