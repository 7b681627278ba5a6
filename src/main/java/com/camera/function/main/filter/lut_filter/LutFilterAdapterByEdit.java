/*
 * Binds a list of LutFilterInfo items to the rows of a RecyclerView, one lut_filter_item layout
 * per row. Each bind sets the row's swatch, name, lock and border from three sources: the item,
 * the paid flags in default shared preferences and selectedIndex. It then gives the row a
 * FilterClickHandler with case 7. A change to selectedIndex or to the paid flags shows only after
 * the affected rows are bound again.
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

import com.cuji.cam.camera.R;

import app.callback.EditResultHandler;
import app.camera.ui.FilterClickHandler;

import java.util.ArrayList;

import t1.LutFilterInfo;
import t1.LutSubscriptViewHolder;

/**
 * Edit-screen version of the LUT strip (LutFilterAdapter is its camera twin). EditActivity fills
 * items and the asset paths; the selection lives in selectedIndex, not in preferences, and a click
 * goes to FilterClickHandler's edit branch through editor.
 */
public class LutFilterAdapterByEdit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public EditResultHandler editor;
    public Context context;
    /**
     * Raw list read by position. Each element must be a LutFilterInfo because onBindViewHolder
     * casts it, and the list must be set before the adapter is attached because getItemCount reads
     * its size.
     */
    public ArrayList items;
    /**
     * Adapter position of the row drawn with an opaque white border; every other row gets a fully
     * transparent one.
     */
    public int selectedIndex;
    public String portraitB0;
    public String portraitB1;
    public String portraitB2;
    public String outsideV0;
    public String outsideV1;
    public String outsideV2;
    public String architectureM0;
    public String architectureM1;
    public String architectureM2;
    public String architectureM3;
    public String foodieA0;
    public String foodieA1;
    public String foodieA2;
    public String portraitM01;
    public String portraitM02;
    public String portraitM03;
    public String portraitM04;
    public String portraitM05;
    public String portraitM06;
    public String portraitM07;
    public String portraitM08;
    public String portraitM09;
    public String portraitM10;
    public String seasideA0;
    public String seasideA1;
    public String seasonArchitectureM2;
    public String seasonS0;
    public String seasonS1;
    public String seasonS2;
    public String seasonVenus;
    public String seasonW0;
    public String seasonW1;
    public String seasonW2;
    public String seasonW3;
    public String seasonWarm;
    public String seasonArchitectureM3;
    public String stillLifeC0;
    public String stillLifeC1;
    public String stillLifeC2;
    public String stillLifeC3;
    public String stillLifeC4;
    public String stillLifeC5;
    public String vintageVi0;
    public String vintageVi1;
    public String vintageVi2;
    public String polaroidPo0;
    public String polaroidPo1;
    public String polaroidPo2;
    public String chromaticCh0;
    public String chromaticCh1;
    public String chromaticCh2;
    public String chromaticCh3;
    public String chromaticCh4;
    public String chromaticCh5;
    public String urbanUr0;
    public String urbanUr1;
    public String urbanUr2;
    public String agfaAg0;
    public String agfaAg1;
    public String agfaAg2;
    public String square00;
    public String square01;
    public String square02;
    public String square03;
    public String square04;
    public String square05;
    public String square06;
    public String square07;
    public String square08;
    public String square09;
    public String squareEga;
    public String squareNintendo;
    public String squareSega;
    public String squareVga;
    public String identitySquare;
    public String palettePa0;
    public String palettePa1;
    public String palettePa2;
    public String palettePa3;
    public String palettePa4;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same holder, and attachToRoot is false because RecyclerView
        // adds the row to its parent itself.
        return new LutSubscriptViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lut_filter_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LutFilterInfo info = (LutFilterInfo) this.items.get(position);
        LutSubscriptViewHolder viewHolder = (LutSubscriptViewHolder) holder;
        // Row 0 always shows the placeholder image; every other row shows a flat colour built from
        // info.sortOrder, read as an ARGB int.
        if (position == 0) {
            viewHolder.image.setImageResource(R.drawable.thumbnail_placeholder);
        } else {
            viewHolder.image.setImageDrawable(new ColorDrawable(info.sortOrder));
        }
        // Key and subtitle are joined with no separator, so any space between them must be part of
        // the subtitle.
        viewHolder.name.setText(info.key + info.subtitle);
        // Either flag counts as paid. Both default to false, so a user with neither flag stored
        // sees every prime item locked.
        boolean paid = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("is_pay", false)
                || PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("IS_PAY_BY_TIME", false);
        // The lock shows only for items whose lutFile is "prime" while the user is unpaid. lutFile
        // must not be null, since equals is called on it.
        viewHolder.lock.setVisibility(info.lutFile.equals("prime") && !paid ? View.VISIBLE : View.GONE);
        viewHolder.image.setBorderColor(Color.parseColor(this.selectedIndex == position ? "#ffffffff" : "#00ffffff"));
        // A new handler is made on each bind and keeps the position the row was bound at, so after
        // items move the rows must be rebound for clicks to reach the right index.
        viewHolder.root.setOnClickListener(new FilterClickHandler(this, position, info, 7));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
