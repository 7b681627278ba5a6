/*
 * Fills a RecyclerView of focus-mode icons from a list of string keys. The key stored under
 * "preference_focus_mode" is drawn with its icon from selectedIconMap, and every other key with
 * its icon from iconMap. onCreateViewHolder inflates a row and caches its image view in a
 * FocusViewHolder. onBindViewHolder reads the preference on each bind, so rebinding after the
 * stored mode changes moves the highlight.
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

import options.FocusItemClickListener;
import options.FocusItemListener;
import options.FocusViewHolder;

import java.util.HashMap;
import java.util.List;

public class FocusAdapter extends RecyclerView.Adapter {

    public FocusItemListener listener;
    public List items;
    public Context context;
    public SharedPreferences preferences;
    public HashMap iconMap;
    public HashMap selectedIconMap;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FocusViewHolder){
            String iconText = (String) items.get(position);
            // With nothing stored, "focus_mode_auto" is treated as the selected mode.
            String selectLabelName = preferences.getString("preference_focus_mode", "focus_mode_auto");

            // The map used must hold an Integer for the key, since a missing entry is unboxed to
            // an int for setImageResource.
            if (iconText.equals(selectLabelName)){
                ((FocusViewHolder)holder).thumbnail.setImageResource((Integer) selectedIconMap.get(iconText));
            } else {
                ((FocusViewHolder) holder).thumbnail.setImageResource((Integer) iconMap.get(iconText));
            }

            // Each click handler is built with this bind's position, so a click reports the row as
            // it was last bound.
            if (listener != null){
                holder.itemView.setOnClickListener(new FocusItemClickListener(this, holder, position));
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_focus, parent, false);
        FocusViewHolder holder = new FocusViewHolder(view);
        holder.thumbnail = (ImageView)view.findViewById(R.id.iv_focus);

        return holder;

    }

    public void setOnItemClickListener(FocusItemListener listener){
        this.listener = listener;
    }


}
