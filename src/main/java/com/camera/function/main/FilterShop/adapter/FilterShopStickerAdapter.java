/*
 * Binds sticker-pack rows whose icons, folders, typeface and preferences are all supplied through
 * public fields set by the creating activity before the adapter is attached. The row count is the
 * length of stickerIcons. Each of positions 0 to 5 gets a fixed label and shows the apply button
 * when that pack's folder exists, and the badge otherwise. Taps on either view go to a
 * StickerClickListener, created with 0 for the apply icon and 1 for the badge.
 */
package com.camera.function.main.FilterShop.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import shopviews.StickerClickListener;
import shopviews.StickerViewHolder;

import com.cuji.cam.camera.R;

import java.io.File;

public class FilterShopStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be set before the list asks for its size, because getItemCount reads its length and
     * would throw NullPointerException on null.
     */
    public int[] stickerIcons;
    public String[] stickerNames;
    public int[] stickerThumbs;
    public Context context;
    /**
     * Each folder's existence decides its row's state; a null field is treated the same as a
     * missing folder.
     */
    public File emojiFile;
    public File faceFile;
    public File glassFile;
    public File loveFile;
    public File flickerFile;
    public File starFile;
    public Typeface typeface;
    /**
     * Not assigned in this class.
     */
    public Dialog dialog;
    /**
     * Both are set by the activity; the editor comes from this same preferences object.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        StickerViewHolder viewHolder = new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_filter_effect_shop, parent, false));
        viewHolder.background = viewHolder.itemView.findViewById(R.id.background);
        viewHolder.nameText = viewHolder.itemView.findViewById(R.id.text_name);
        viewHolder.freeIcon = viewHolder.itemView.findViewById(R.id.free);
        viewHolder.applyIcon = viewHolder.itemView.findViewById(R.id.apply);

        // The typeface is applied once per created holder, so rebinding a recycled holder keeps
        // it.
        viewHolder.nameText.setTypeface(typeface);

        return viewHolder;
    }

    @Override
    public final int getItemCount() {
        return stickerIcons.length;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        // The background comes from stickerIcons at the same position that selects the case below.
        viewHolder.background.setImageResource(stickerIcons[position]);

        // Only positions 0 to 5 set a label and visibility; any higher position would keep
        // whatever the recycled view last showed.
        switch (position){
            case 0:
                viewHolder.nameText.setText("EMOJI");
                // The existence check runs on every bind, so a folder created after a download
                // shows the apply button on the next rebind.
                if (emojiFile != null && emojiFile.exists()){
                    showApplyButton(viewHolder);
                } else {
                    showFreeBadge(viewHolder);
                }
                break;
            case 1:
                viewHolder.nameText.setText("FACE");
                if (faceFile != null && faceFile.exists()) {
                    showApplyButton(viewHolder);
                }else {
                    showFreeBadge(viewHolder);
                }
                break;
            case 2:
                viewHolder.nameText.setText("GLASS");
                if (glassFile != null && glassFile.exists()) {
                    showApplyButton(viewHolder);
                }else {
                    showFreeBadge(viewHolder);
                }
                break;
            case 3:
                viewHolder.nameText.setText("LOVE");
                if (loveFile != null && loveFile.exists()) {
                    showApplyButton(viewHolder);
                }else {
                    showFreeBadge(viewHolder);
                }
                break;
            case 4:
                viewHolder.nameText.setText("FLICKER");
                if (flickerFile != null && flickerFile.exists()) {
                    showApplyButton(viewHolder);
                }else {
                    showFreeBadge(viewHolder);
                }
                break;
            case 5:
                viewHolder.nameText.setText("STAR");
                if (starFile != null && starFile.exists()) {
                    showApplyButton(viewHolder);
                }else {
                    showFreeBadge(viewHolder);
                }
                break;
            default:
                break;
        }
        // New listeners are made on each bind with the current position; the third argument is 0
        // for the apply icon and 1 for the badge.
        StickerClickListener applyClickListener = new StickerClickListener(this, position, 0);
        viewHolder.applyIcon.setOnClickListener(applyClickListener);

        StickerClickListener freeClickListener = new StickerClickListener(this, position, 1);
        viewHolder.freeIcon.setOnClickListener(freeClickListener);
    }

    /**
     * Both helpers set both views, so a recycled row never keeps a stale combination.
     */
    public static void showFreeBadge(StickerViewHolder viewHolder) {
        viewHolder.freeIcon.setVisibility(View.VISIBLE);
        viewHolder.applyIcon.setVisibility(View.GONE);
    }

    public static void showApplyButton(StickerViewHolder viewHolder) {
        viewHolder.freeIcon.setVisibility(View.GONE);
        viewHolder.applyIcon.setVisibility(View.VISIBLE);
    }

}
