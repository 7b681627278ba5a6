/*
 * Fills a RecyclerView of scene-mode icons from a list of string keys. The key stored under
 * "preference_scene" is shown with its icon from selectedIconMap, and every other key with its
 * icon from iconMap. onCreateViewHolder inflates a row and caches its image view in a
 * SceneViewHolder. onBindViewHolder sets the icon, animates any leftover rotation back to zero
 * over 100 ms and attaches a click handler.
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

import options.SceneItemClickListener;
import options.SceneItemListener;
import options.SceneViewHolder;

import java.util.HashMap;
import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter {

    public SceneItemListener listener;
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

        // The key is read before the type check, so position must be within items for any holder.
        String iconText = (String) items.get(position);
        if (holder instanceof SceneViewHolder){
            // A key missing from iconMap leaves the row untouched, with no click handler set on
            // this bind.
            if(iconMap.get(iconText) != null){
                // Read on each bind; with nothing stored, "auto" is the selected scene.
                String selectLabelName = preferences.getString("preference_scene", "auto");

                if (selectLabelName.equals(iconText)){
                    ((SceneViewHolder)holder).thumbnail.setImageResource((Integer) selectedIconMap.get(iconText));
                } else {
                    ((SceneViewHolder) holder).thumbnail.setImageResource((Integer) iconMap.get(iconText));
                }

                // rotate the icon back to 0 degrees along the shorter way
                View view = ((SceneViewHolder)holder).thumbnail;
                // rotationBy adds to the current angle: at -200 degrees diff is 200, above 181, so
                // it becomes -160 and the icon ends at -360, which looks upright.
                float diff = 0 - view.getRotation();
                if( diff > 181.0f)
                    diff -= 360.0f;
                else if( diff < -181.0f )
                    diff += 360.0f;
                view.animate().rotationBy(diff).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();

                if (listener != null) {
                    holder.itemView.setOnClickListener(new SceneItemClickListener(this, holder, position));
                }
            }

        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_scene, parent, false);
        SceneViewHolder holder = new SceneViewHolder(view);
        holder.thumbnail = (ImageView)view.findViewById(R.id.iv_scene);

        return holder;

    }

    public void setOnItemClickListener(SceneItemListener listener){
        this.listener = listener;
    }


}
