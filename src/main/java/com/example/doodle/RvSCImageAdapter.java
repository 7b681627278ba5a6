/*
 * Lists photo-effect thumbnails from drawable resources. Tapping one switches the doodle view to
 * brush 7 and rebuilds its effect layer for that position, so the next stroke paints with the
 * chosen look.
 */
package com.example.doodle;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The photo-effect brushes: a thumbnail each; a tap picks effect n for brush 7. */
public class RvSCImageAdapter extends RecyclerView.Adapter<RvSCImageAdapter.Holder> {
    public interface OnRecyclerItemClickListener {
    }

    private final MappingActivity activity;
    private final List<Integer> thumbnails;
    public OnRecyclerItemClickListener listener;

    public RvSCImageAdapter(MappingActivity activity, List<Integer> thumbnails) {
        this.activity = activity;
        this.thumbnails = thumbnails;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView v = new ImageView(parent.getContext());
        // Square 48 dp cells, with each thumbnail cropped to fill its cell.
        int size = Math.round(48 * parent.getResources().getDisplayMetrics().density);
        v.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(thumbnails.get(position));
        holder.itemView.setOnClickListener(v -> {
            // The holder's current position is read at tap time, since the position at bind time
            // can be out of date after changes.
            activity.paintMode = holder.getAdapterPosition();
            activity.locked = true;
            activity.paintView.setPaintType(7);
            // applyEffect takes effectMode modulo 6, so the seventh thumbnail (position 6) gets
            // the same look as the first.
            activity.paintView.effectMode = activity.paintMode;
            // Rebuilding now replaces the cached layer; newPaint builds the layer only when it is
            // missing, so it would otherwise keep the old one.
            activity.paintView.applyEffect();
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no thumbnails.
        return thumbnails == null ? 0 : thumbnails.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
