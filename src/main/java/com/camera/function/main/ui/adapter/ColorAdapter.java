/*
 * Fills a RecyclerView of color swatches from a list of string keys. onCreateViewHolder inflates
 * each row and caches its swatch and badge views in a ColorViewHolder. onBindViewHolder sets the
 * swatch from iconMap and shows the badge on the key stored under "preference_color". The listener
 * must be set before binding for rows to get click handlers.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cuji.cam.camera.R;

import options.ColorItemClickListener;
import options.ColorItemListener;
import options.ColorViewHolder;

import java.util.HashMap;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter {

    public ColorItemListener listener;
    public List items;
    public Context context;
    public SharedPreferences preferences;
    public HashMap iconMap;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ColorViewHolder){
            String iconText = (String) items.get(position);
            // Read on every bind, so a newly stored choice shows once rows are rebound; with
            // nothing stored the key is "none".
            String saveColor = preferences.getString("preference_color", "none");
            ((ColorViewHolder)holder).thumbnail.setImageResource((Integer) iconMap.get(iconText));

            // Both branches set the badge because holders are recycled; INVISIBLE keeps the
            // badge's space so every row keeps the same size.
            if (saveColor.equals(iconText)){
                ((ColorViewHolder) holder).badge.setVisibility(View.VISIBLE);
            } else {
                ((ColorViewHolder) holder).badge.setVisibility(View.INVISIBLE);
            }

            // The click handler captures this bind's position; rows bound before a listener was
            // set stay without one until rebound.
            if (listener != null){
                holder.itemView.setOnClickListener(new ColorItemClickListener(this, holder, position));
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        ColorViewHolder holder = new ColorViewHolder(view);
        holder.thumbnail = (ImageView)view.findViewById(R.id.iv_color);
        holder.badge = (ImageView)view.findViewById(R.id.iv_marking);

        return holder;

    }

    public void setOnItemClickListener(ColorItemListener listener){
        this.listener = listener;
    }


}
