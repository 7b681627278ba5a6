/*
 * Binds a list of LutFilterRef entries to beauty_item rows, where a row's position stands for a
 * beauty level. Each bind first sets a placeholder thumbnail, the entry's name and a left margin.
 * It then reads the stored beauty level for the front or rear camera from the default shared
 * preferences and highlights the row whose position matches. A click on a row goes to a
 * FilterClickHandler built from this adapter, the position, the entry and the code 1. The context
 * and items fields must be set before the list is shown, because every bind and every item count
 * reads them.
 */
package com.camera.function.main.filter.lut_filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.focus.CameraRenderer;
import app.camera.ui.ActivityTextHolder;
import app.camera.ui.FilterClickHandler;

import com.bumptech.glide.c_2;
import t1.LutFilterRef;
import t1.LutFilterViewHolder;
import com.cuji.cam.camera.R;

import java.util.ArrayList;

public class BeautifyAdapter extends RecyclerView.Adapter {
    public ActivityTextHolder callback;
    public Context context;
    /**
     * Each element must be a LutFilterRef, because onBindViewHolder casts it, and its index is the
     * level that gets compared with the stored preference.
     */
    public ArrayList items;
    /**
     * Only isFrontCamera is read from this object; when it is null, bind skips the whole
     * highlighting step.
     */
    public CameraRenderer filterSettings;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated with attachToRoot false so that RecyclerView attaches it itself.
        return new LutFilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.beauty_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LutFilterViewHolder holder = (LutFilterViewHolder) viewHolder;
        final LutFilterRef filter = (LutFilterRef) items.get(i);
        // Position 0 keeps the plain placeholder, and every other position starts with the beauty
        // placeholder, which the highlighting step below may replace.
        if (i == 0) {
            holder.image.setImageResource( R.drawable.thumbnail_placeholder);
        } else {
            holder.image.setImageResource( R.drawable.thumbnail_placeholder_beauty);
        }
        holder.name.setText(filter.name);
        // Only an entry named exactly "P0" gets the extra left margin. Every other row is reset to
        // zero margins because its holder may be recycled from a "P0" row.
        if (filter.name.equals("P0")) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.root.getLayoutParams();
            marginLayoutParams.setMargins((int) c_2.m(this.context, 8.0f), 0, 0, 0);
            holder.root.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.root.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, 0);
            holder.root.setLayoutParams(marginLayoutParams);
        }
        PreferenceManager.getDefaultSharedPreferences(this.context);
        CameraRenderer filterSettings = this.filterSettings;
        if (filterSettings != null) {
            // The selected item is the stored beauty level of the active camera
            int beautyLevel;
            // Front and rear levels are stored under separate keys, and a missing key counts as
            // level 0, so position 0 is selected by default.
            if (filterSettings.isFrontCamera) {
                beautyLevel = PreferenceManager.getDefaultSharedPreferences(context).getInt("preference_front_beauty_level", 0);
            } else {
                beautyLevel = PreferenceManager.getDefaultSharedPreferences(context).getInt("preference_rear_beauty_level", 0);
            }

            // For example, with the rear camera active and a stored rear level of 3, row 3 gets an
            // opaque white border and an accent-colour fill in place of its thumbnail. Every other
            // row gets a fully transparent border.
            if (beautyLevel == i) {
                holder.image.setBorderColor(Color.parseColor("#ffffffff"));
                if (i != 0) {
                    holder.image.setImageDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.accent_color)));
                }
            } else {
                // Unselected rows are reset explicitly because a recycled holder may still carry
                // the white border and accent fill from an earlier selected bind.
                holder.image.setBorderColor(Color.parseColor("#00ffffff"));
                if (i != 0) {
                    holder.image.setImageResource( R.drawable.thumbnail_placeholder_beauty);
                }
            }
        }
        // Each adapter in this package passes a different final code to FilterClickHandler; this
        // one passes 1.
        holder.root.setOnClickListener(new FilterClickHandler( this, i, filter, 1));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
