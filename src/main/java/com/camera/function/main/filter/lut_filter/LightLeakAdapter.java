/*
 * Binds LutFilterRef entries to light_leak_item rows through LutLockThirdViewHolder, showing each
 * entry's drawable and name. The highlighted row is the position equal to the "preference_lighter"
 * string in the default shared preferences, which defaults to "16". Rows outside 16 to 33 show a
 * lock unless "is_pay" or "IS_PAY_BY_TIME" is true, except position 0, which never locks. Clicks
 * go to FilterClickHandler with code 4.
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

import app.camera.render.RenderUtils;
import app.camera.ui.ActivityTextHolder;
import app.camera.ui.FilterClickHandler;

import t1.LutFilterRef;
import t1.LutLockThirdViewHolder;
import com.cuji.cam.camera.R;

import java.util.ArrayList;

public class LightLeakAdapter extends RecyclerView.Adapter {
    public ActivityTextHolder callback;
    public Context context;
    /**
     * Each element must be a LutFilterRef, because bind casts it and uses its position field as
     * the thumbnail's drawable resource id.
     */
    public ArrayList items;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new LutLockThirdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.light_leak_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        LutLockThirdViewHolder holder2 = (LutLockThirdViewHolder) holder;
        LutFilterRef filter = (LutFilterRef) this.items.get(i);

        new ColorDrawable(filter.position);
        holder2.image.setImageResource( filter.position);
        holder2.name.setText(filter.name);
        if (filter.name.equals("P0")) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder2.root.getLayoutParams();
            marginLayoutParams.setMargins((int) RenderUtils.dpToPx(this.context, 8.0f), 0, 0, 0);
            holder2.root.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder2.root.getLayoutParams();
            // Only leftMargin is zeroed here, which removes the "P0" margin from a recycled holder
            // and leaves the other margins as they are.
            marginLayoutParams.leftMargin = 0;
            holder2.root.setLayoutParams(marginLayoutParams);
        }
        // With nothing stored, the default "16" matches only position 16, and a stored "0" would
        // highlight the first row instead. The comparison is between strings, so the stored value
        // must be the plain decimal position.
        if (PreferenceManager.getDefaultSharedPreferences(this.context).getString("preference_lighter", String.valueOf(16)).equals(String.valueOf(i))) {
            holder2.image.setBorderColor(Color.parseColor("#ffffffff"));
        } else {
            holder2.image.setBorderColor(Color.parseColor("#00ffffff"));
        }
        // The lock shows on paid items only while the user has not paid
        if (i < 16 || i > 33) {
            // Positions 16 to 33 never reach this branch. Position 0 stays unlocked whatever the
            // flags, while position 40 shows the lock when both flags are false.
            if (i == 0) {
                holder2.lock.setVisibility(View.GONE);
            } else if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("is_pay", false) || PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("IS_PAY_BY_TIME", false)) {
                holder2.lock.setVisibility(View.GONE);
            } else {
                holder2.lock.setVisibility(View.VISIBLE);
            }
        } else {
            holder2.lock.setVisibility(View.GONE);
        }
        // Code 4 separates these clicks from LightLeakAdapterByEdit, which uses the same layout
        // but passes 5.
        holder2.root.setOnClickListener(new FilterClickHandler(this, i, filter, 4));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
