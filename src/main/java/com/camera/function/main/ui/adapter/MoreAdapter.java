/*
 * Fills a RecyclerView of option tiles, each showing an icon from iconMap and a label from
 * labelIds. onCreateViewHolder inflates a row, keeps it in rootView and caches its views in a
 * MarqueeViewHolder. onBindViewHolder sets the icon and label, turns the icon upright, attaches a
 * click handler, then records rootView's li_adapter view in listItemViews. No stored preference is
 * read, so no item is marked selected.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ui.MarqueeTextView;
import com.cuji.cam.camera.R;

import options.MarqueeViewHolder;
import options.MoreItemClickListener;
import options.MoreItemListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter {

    public MoreItemListener listener;
    public List items;
    public Context context;
    /**
     * Holds the row inflated most recently, not necessarily the one being bound; replaced on every
     * onCreateViewHolder.
     */
    public View rootView;
    public HashMap iconMap;
    public ArrayList listItemViews;
    /**
     * Indexed by adapter position in parallel with items, so it needs at least as many entries as
     * items.
     */
    public int[] labelIds;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        String iconKey = (String) items.get(position);


        if (holder instanceof MarqueeViewHolder){

            if( iconMap.get(iconKey) != null ){
                ((MarqueeViewHolder)holder).thumbnail.setImageResource((Integer) iconMap.get(iconKey));
                ((MarqueeViewHolder)holder).label.setText(context.getResources().getString(labelIds[position]));

                // rotate the icon back to 0 degrees along the shorter way
                View view = ((MarqueeViewHolder)holder).thumbnail;
                // Same shortest-turn reset: a rotation of 300 gives diff -300, moved by 360 to 60,
                // so the icon turns on to 360.
                float diff = 0 - view.getRotation();
                if( diff > 181.0f)
                    diff -= 360.0f;
                else if( diff < -181.0f )
                    diff += 360.0f;
                view.animate().rotationBy(diff).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();

                if (listener != null) {
                    holder.itemView.setOnClickListener(new MoreItemClickListener(this, holder, position));
                }

            }
        }

        // Every pass looks up li_adapter in the same rootView, and contains keeps listItemViews
        // free of duplicates, so each bind adds at most one view.
        for (int i = 0 ; i < items.size() ; i++){
            View liView = rootView.findViewById(R.id.li_adapter);
            if (!listItemViews.contains(liView)) {
                listItemViews.add(liView);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        rootView = LayoutInflater.from(context).inflate(R.layout.item_more, parent, false);

        MarqueeViewHolder holder = new MarqueeViewHolder(rootView);
        holder.thumbnail = (ImageView)rootView.findViewById(R.id.iv_more);
        holder.label = (MarqueeTextView) rootView.findViewById(R.id.tv_name);

        return holder;

    }

    public void setOnItemClickListener(MoreItemListener listener){
        this.listener = listener;
    }


}
