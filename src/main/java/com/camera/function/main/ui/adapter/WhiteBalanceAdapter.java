/*
 * Fills a RecyclerView of white-balance icons from a list of string keys. The key stored under
 * "preference_white_balance", or "auto" when none is stored, uses its icon from selectedIconMap,
 * and every other key uses its icon from iconMap. onCreateViewHolder inflates a row and caches its
 * image view in a WhiteBalanceViewHolder. onBindViewHolder sets the icon, rotates it back to
 * upright and attaches a click handler.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cuji.cam.camera.R;

import options.WhiteBalanceItemClickListener;
import options.WhiteBalanceItemListener;
import options.WhiteBalanceViewHolder;

import java.util.HashMap;
import java.util.List;

public class WhiteBalanceAdapter extends RecyclerView.Adapter {

    public WhiteBalanceItemListener listener;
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

        if (holder instanceof WhiteBalanceViewHolder){
            String iconText = (String) items.get(position);
            // Only keys with an iconMap entry are drawn and made clickable; the selected key also
            // needs an entry in selectedIconMap.
            if(iconMap.get(iconText) != null){
                String selectLabelName = preferences.getString("preference_white_balance", "auto");

                if (selectLabelName.equals(iconText)){
                    ((WhiteBalanceViewHolder)holder).thumbnail.setImageResource((Integer) selectedIconMap.get(iconText));
                } else {
                    ((WhiteBalanceViewHolder) holder).thumbnail.setImageResource((Integer) iconMap.get(iconText));
                }

                // rotate the icon back to 0 degrees along the shorter way
                View view = ((WhiteBalanceViewHolder)holder).thumbnail;
                // The 181-degree bounds pick the shorter turn: at 200 degrees diff is -200, which
                // becomes 160, so the icon reaches 360 instead of turning back through 0.
                float diff = 0 - view.getRotation();
                if( diff > 181.0f)
                    diff -= 360.0f;
                else if( diff < -181.0f )
                    diff += 360.0f;
                // The 100 ms animation starts on every bind, including rebinds of an icon already
                // upright, where diff is 0.
                view.animate().rotationBy(diff).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();

                // The handler keeps the position from this bind, so the listener must be set
                // before binding.
                if (listener != null) {
                    holder.itemView.setOnClickListener(new WhiteBalanceItemClickListener(this, holder, position));
                }
            }

        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_white_balance, parent, false);
        WhiteBalanceViewHolder holder = new WhiteBalanceViewHolder(view);
        holder.thumbnail = (ImageView)view.findViewById(R.id.iv_white_balance);

        return holder;

    }

    public void setOnItemClickListener(WhiteBalanceItemListener listener){
        this.listener = listener;
    }


}
