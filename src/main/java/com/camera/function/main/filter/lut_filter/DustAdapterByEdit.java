/*
 * Binds LutFilterRef entries to dust_item rows through LutLockSecondViewHolder, showing each
 * entry's drawable and name. The highlighted row comes from the public selectedIndex field rather
 * than from a stored preference. The lock follows the same rule as DustAdapter: position 0 and
 * positions 9 to 13 are never locked, and other rows are locked unless "is_pay" or
 * "IS_PAY_BY_TIME" is true in the default shared preferences. Clicks go to FilterClickHandler with
 * code 3.
 */
package com.camera.function.main.filter.lut_filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.EditResultHandler;
import app.camera.render.RenderUtils;
import app.camera.ui.FilterClickHandler;

import t1.LutFilterRef;
import t1.LutLockSecondViewHolder;
import com.cuji.cam.camera.R;

import java.util.ArrayList;

public class DustAdapterByEdit extends RecyclerView.Adapter {
    public EditResultHandler editor;
    public Context context;
    /**
     * Each element must be a LutFilterRef, because bind casts it and uses its position field as a
     * drawable resource id.
     */
    public ArrayList items;
    /**
     * This is the position of the highlighted row, and as an uninitialised int it starts at 0. A
     * new value shows only on rows bound after the change, so visible rows need to be rebound.
     */
    public int selectedIndex;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new LutLockSecondViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dust_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        LutLockSecondViewHolder viewHolder = (LutLockSecondViewHolder) holder;
        LutFilterRef filter = (LutFilterRef) this.items.get(i);
        new ColorDrawable(filter.position);
        viewHolder.image.setImageResource( filter.position);
        viewHolder.name.setText(filter.name);
        if (filter.name.equals("P0")) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.root.getLayoutParams();
            marginLayoutParams.setMargins((int) RenderUtils.dpToPx(this.context, 8.0f), 0, 0, 0);
            viewHolder.root.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.root.getLayoutParams();
            // Only leftMargin is cleared, which undoes the "P0" margin; the top, right and bottom
            // margins keep their current values.
            marginLayoutParams.leftMargin = 0;
            viewHolder.root.setLayoutParams(marginLayoutParams);
        }
        // For example, with selectedIndex 2, row 2 gets an opaque white border and every other row
        // gets a fully transparent one.
        if (this.selectedIndex == i) {
            viewHolder.image.setBorderColor(Color.parseColor("#ffffffff"));
        } else {
            viewHolder.image.setBorderColor(Color.parseColor("#00ffffff"));
        }
        // The lock shows on paid items only while the user has not paid
        if (i < 9 || i > 13) {
            // For example, position 11 is never locked, while position 20 is locked unless is_pay
            // or IS_PAY_BY_TIME is true.
            if (i == 0) {
                viewHolder.lock.setVisibility(View.GONE);
            } else if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("is_pay", false) || PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("IS_PAY_BY_TIME", false)) {
                viewHolder.lock.setVisibility(View.GONE);
            } else {
                viewHolder.lock.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.lock.setVisibility(View.GONE);
        }
        // Code 3 separates clicks from this adapter from those of DustAdapter, which passes 2.
        viewHolder.root.setOnClickListener(new FilterClickHandler(this, i, filter, 3));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
