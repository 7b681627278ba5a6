/*
 * Fills a RecyclerView of ISO icons from a list of string keys, highlighting the key stored under
 * "preference_iso" with its icon from selectedIconMap. onCreateViewHolder inflates a row and
 * records the thumbnail's layout gravity and height. onBindViewHolder gives the first row a
 * centered 50 dp thumbnail and restores the recorded values on every other row, because a recycled
 * holder may have shown the first row. Each bind also animates the icon's rotation back to
 * upright.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cuji.cam.camera.R;

import options.IsoItemClickListener;
import options.IsoItemListener;
import options.IsoViewHolder;

import app.camera.render.RenderUtils;

import java.util.HashMap;
import java.util.List;

public class ISOAdapter extends RecyclerView.Adapter {

    public IsoItemListener listener;
    public List items;
    public Context context;
    public SharedPreferences preferences;
    public HashMap iconMap;
    public HashMap selectedIconMap;
    /**
     * Overwritten by each onCreateViewHolder with the inflated layout's values; these initial
     * values apply only before any row is created.
     */
    private int defaultThumbGravity = Gravity.NO_GRAVITY;
    private int defaultThumbHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The first row gets centered gravity and a 50 dp height converted to pixels by
        // RenderUtils.dpToPx.
        if (position == 0){
            IsoViewHolder iso_holder = (IsoViewHolder) holder;
            LinearLayout.LayoutParams liLayoutParams = (LinearLayout.LayoutParams) iso_holder.thumbnail.getLayoutParams();
            liLayoutParams.gravity = Gravity.CENTER;
            int w = Math.round(RenderUtils.dpToPx(context,50.0f));
            liLayoutParams.height = w;
            liLayoutParams.height = w;
            iso_holder.thumbnail.setLayoutParams(liLayoutParams);
        } else if (holder instanceof IsoViewHolder) {
            IsoViewHolder iso_holder = (IsoViewHolder) holder;
            LinearLayout.LayoutParams liLayoutParams = (LinearLayout.LayoutParams) iso_holder.thumbnail.getLayoutParams();
            liLayoutParams.gravity = defaultThumbGravity;
            liLayoutParams.height = defaultThumbHeight;
            iso_holder.thumbnail.setLayoutParams(liLayoutParams);
        }

        if (holder instanceof IsoViewHolder){
            String iconText = (String) items.get(position);

            // Keys with no icon in iconMap get no image, rotation or click handler, though their
            // layout was still adjusted above.
            if(iconMap.get(iconText) != null){


                // With nothing stored, "auto" counts as the selected ISO.
                String selectLabelName = preferences.getString("preference_iso", "auto");

                if (selectLabelName.equals(iconText)){
                    ((IsoViewHolder)holder).thumbnail.setImageResource((Integer) selectedIconMap.get(iconText));
                } else {
                    ((IsoViewHolder) holder).thumbnail.setImageResource((Integer) iconMap.get(iconText));
                }

                // rotate the icon back to 0 degrees along the shorter way
                View view = ((IsoViewHolder)holder).thumbnail;
                // Example: at 270 degrees diff is -270, below -181, so it becomes 90 and the icon
                // turns forward to 360, which looks upright; at 90 degrees diff stays -90.
                float diff = 0 - view.getRotation();
                if( diff > 181.0f)
                    diff -= 360.0f;
                else if( diff < -181.0f )
                    diff += 360.0f;
                view.animate().rotationBy(diff).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }

            // Handlers are attached only when a listener exists, and each keeps this bind's
            // position.
            if (listener != null) {
                holder.itemView.setOnClickListener(new IsoItemClickListener(this, holder, position));
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_iso, parent, false);
        IsoViewHolder holder = new IsoViewHolder(view);
        holder.thumbnail = (ImageView)view.findViewById(R.id.iv_iso);
        LinearLayout.LayoutParams thumbParams = (LinearLayout.LayoutParams) holder.thumbnail.getLayoutParams();
        defaultThumbGravity = thumbParams.gravity;
        defaultThumbHeight = thumbParams.height;

        return holder;

    }

    public void setOnItemClickListener(IsoItemListener listener){
        this.listener = listener;
    }


}
