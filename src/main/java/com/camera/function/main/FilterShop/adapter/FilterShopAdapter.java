/*
 * Binds filter groups to rows and decides for each row whether the badge icon, the apply button or
 * neither is visible. The constructor reads eight per-group unlock states from preferences and
 * marks groups whose state is 1 as downloading. markGroupUnlocked changes one group's state and
 * refreshes the list. getItemViewType always returns 1, so every row uses FilterGroupViewHolder,
 * and clicks go to ApplyClickListener and FilterClickListener.
 */
package com.camera.function.main.FilterShop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import filtershop.FilterGroup;
import filtershop.FilterGroupList;

import shopviews.ApplyClickListener;
import shopviews.BannerViewHolder;
import shopviews.FilterClickListener;
import shopviews.FilterGroupViewHolder;
import shopviews.AdapterCallback;

import com.cuji.cam.camera.R;

import java.util.ArrayList;

public class FilterShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned by the owning activity after construction.
     */
    public AdapterCallback callback;

    /**
     * The same list object held by the FilterGroupList passed in, not a copy.
     */
    public final ArrayList<FilterGroup> groups;
    /**
     * Serves as both the row count and the constructor's loop bound, so it must not exceed 8 (the
     * length of groupThumbnails and unlockStates) or the size of groups.
     */
    public final int groupCount;
    /**
     * Starts empty; this class only removes from it, and onViewAttachedToWindow does nothing while
     * it stays empty.
     */
    public final ArrayList<FilterGroup> removedGroups;

    /**
     * Indexed by adapter position, so row i always shows thumbnail i.
     */
    public final int[] groupThumbnails =
            {
                    R.drawable.main_filter_store_portrait_b,
                    R.drawable.main_filter_store_portrait_beauty,
                    R.drawable.main_filter_store_seaside_a,
                    R.drawable.main_filter_store_foodie_a,
                    R.drawable.main_filter_store_stillife_c,
                    R.drawable.main_filter_store_architecture_m,
                    R.drawable.main_filter_store_outside_v,
                    R.drawable.main_filter_store_outside_season
            };

    /**
     * Slot i holds the stored int for group i; 1 is the only value the code checks, and a missing
     * key reads as 0.
     */
    public final int[] unlockStates = new int[8];
    public final Context context;
    public final Typeface typeface;
    /**
     * While true, rows for groups marked downloaded hide both the badge and the apply button.
     */
    public boolean hidePremium = true;

    public FilterShopAdapter(Context context, FilterGroupList filterGroupList) {
        this.context = context;
        // createFromAsset throws if the font asset is missing, which would make construction fail.
        Typeface typeFaceRoboto = Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf");
        this.typeface = typeFaceRoboto;
        this.groups = (ArrayList<FilterGroup>) filterGroupList.groups;
        this.groupCount = filterGroupList.groupCount;
        this.removedGroups = new ArrayList<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Each key maps to one slot; for example, a stored "seaside_a" of 1 puts 1 in slot 2, and
        // the loop below then marks groups.get(2) as downloading.
        unlockStates[0] = prefs.getInt("portrait_b", 0);
        unlockStates[1] = prefs.getInt("portrait_m", 0);
        unlockStates[2] = prefs.getInt("seaside_a", 0);
        unlockStates[3] = prefs.getInt("foodie_a", 0);
        unlockStates[4] = prefs.getInt("stilllife_c", 0);
        unlockStates[5] = prefs.getInt("architecture_m", 0);
        unlockStates[6] = prefs.getInt("outside_v", 0);
        unlockStates[7] = prefs.getInt("season", 0);
        for (int i = 0; i < groupCount; i++) {

            if (unlockStates[i] == 1){
                groups.get(i).downloading = true;
            }
        }
    }

    /**
     * Finds the first group whose id equals groupId and sets downloaded to false, downloading to
     * true and its slot to 1. For example, an id at index 2 sets unlockStates[2] to 1. The full
     * list is notified even when no id matches, and a null groupId throws NullPointerException.
     */
    public final void markGroupUnlocked(String groupId) {
        for (int i = 0;i < groups.size(); i++){
            FilterGroup group = groups.get(i);
            if (group != null && groupId.equals(group.id)) {
                group.downloaded = false;
                group.downloading = true;
                unlockStates[i] = 1;
                removedGroups.remove(group);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layout type 0 inflates the banner row.
        if (viewType == 0) {
            @SuppressLint("InflateParams")
            BannerViewHolder viewHolder = new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_filter_shop_banner, parent, false));
            ImageView banner = viewHolder.itemView.findViewById(R.id.banner);
            TextView groupClass = viewHolder.itemView.findViewById(R.id.group_class);
            return viewHolder;
        }

        @SuppressLint("InflateParams")
        FilterGroupViewHolder viewHolder = new FilterGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_filter_shop_group, parent, false));
        viewHolder.background = viewHolder.itemView.findViewById(R.id.background);
        viewHolder.groupClassText = viewHolder.itemView.findViewById(R.id.tv_filter_group_class);
        viewHolder.groupNameText = viewHolder.itemView.findViewById(R.id.tv_filter_group_name);
        viewHolder.sizeText = viewHolder.itemView.findViewById(R.id.tv_filter_group_size);
        viewHolder.freeIcon = viewHolder.itemView.findViewById(R.id.free);
        viewHolder.applyIcon = viewHolder.itemView.findViewById(R.id.apply);

        viewHolder.groupClassText.setTypeface(typeface);
        viewHolder.groupNameText.setTypeface(typeface);
        viewHolder.sizeText.setTypeface(typeface);
        return viewHolder;
    }

    @Override
    public final int getItemCount() {
        // Uses groupCount rather than groups.size(), so the two must agree.
        return groupCount;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because getItemViewType only returns 1, which always produces a
        // FilterGroupViewHolder.
        FilterGroupViewHolder viewHolder = (FilterGroupViewHolder) holder;
        if (groups == null || groups.size() == 0) {
            return;
        }

        final FilterGroup filterGroup = groups.get(position);

        viewHolder.background.setImageResource(groupThumbnails[position]);
        String groupName = filterGroup.name;
        viewHolder.groupClassText.setText(groupName);
        viewHolder.groupNameText.setText(filterGroup.className);
        // Wraps the size in parentheses; for example, "2.3MB" becomes "(2.3MB)".
        final String size = "(" + filterGroup.size + ")";
        viewHolder.sizeText.setText(size);

        // The badge shows the free image if "is_pay" or "IS_PAY_BY_TIME" is true, or if
        // "unlock_filter_<position+1>" is true (row 0 checks "unlock_filter_1"); otherwise it
        // shows the prime image.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pay", false) ||
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_PAY_BY_TIME", false)){
            viewHolder.freeIcon.setImageResource(R.drawable.selector_filter_store_free);
        }else {
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(("unlock_filter_")+(position+1),false)) {
                viewHolder.freeIcon.setImageResource(R.drawable.selector_filter_store_free);
            }else {
                viewHolder.freeIcon.setImageResource(R.drawable.selector_filter_store_prime);
            }
        }

        // Sets visibility from unlockStates, but the block after it sets both views again, so that
        // later block decides what finally shows.
        if (unlockStates[position] == 1) {
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pay", false) ||
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_PAY_BY_TIME", false)) {
                showApplyButton(viewHolder);
            }else {
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(("unlock_filter_")+(position+1),false)) {
                    showApplyButton(viewHolder);
                }else {
                    showFreeBadge(viewHolder);
                }
            }
        }else {
            showFreeBadge(viewHolder);
        }

        // Final visibility: a downloaded group with hidePremium hides both views; a downloading
        // group shows the apply button if paid or unlocked; every other case shows the badge. For
        // example, an unpaid, downloading group at position 2 with "unlock_filter_3" false shows
        // the badge.
        if (filterGroup.downloaded && hidePremium) {
            hideBadges(viewHolder);
        } else {
            if (filterGroup.downloading) {
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pay", false) ||
                        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_PAY_BY_TIME", false)) {
                    showApplyButton(viewHolder);
                }else {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(("unlock_filter_") + (position + 1), false)) {
                        showApplyButton(viewHolder);
                    }else {
                        showFreeBadge(viewHolder);
                    }
                }
            } else {
                showFreeBadge(viewHolder);
            }
        }

        // New listeners are made on each bind so they capture this row's current position and
        // group.
        ApplyClickListener applyClickListener = new ApplyClickListener(this, position, filterGroup, 0);
        viewHolder.applyIcon.setOnClickListener(applyClickListener);

        FilterClickListener filterClickListener = new FilterClickListener(this, filterGroup, viewHolder, position);
        viewHolder.freeIcon.setOnClickListener(filterClickListener);
    }

    /**
     * Each helper sets both views, so a recycled row never keeps visibility left over from its
     * previous group.
     */
    public static void showFreeBadge(FilterGroupViewHolder holder) {
        holder.freeIcon.setVisibility(View.VISIBLE);
        holder.applyIcon.setVisibility(View.GONE);
    }

    public static void showApplyButton(FilterGroupViewHolder holder) {
        holder.freeIcon.setVisibility(View.GONE);
        holder.applyIcon.setVisibility(View.VISIBLE);
    }

    public static void hideBadges(FilterGroupViewHolder holder) {
        holder.freeIcon.setVisibility(View.GONE);
        holder.applyIcon.setVisibility(View.GONE);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Re-hides the badges of downloaded groups when their rows reattach, but only while
        // removedGroups holds entries.
        if (removedGroups.size() == 0) {
            return;
        }

        int position = holder.getAdapterPosition();
        FilterGroup filterGroup = groups.get(position);
        if (filterGroup == null) {
            return;
        }

        FilterGroupViewHolder vh = (FilterGroupViewHolder) holder;

        if (filterGroup.downloaded && hidePremium) {
            hideBadges(vh);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Always 1, so every row takes the group-row path in onCreateViewHolder.
        return 1;
    }

}
