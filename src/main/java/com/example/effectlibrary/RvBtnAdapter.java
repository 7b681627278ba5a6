package com.example.effectlibrary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photo.effect.data.EffectItem;

/**
 * One effect row of VagueActivity (one per tab): 63 dp thumbnails with their names. A tap picks
 * the effect: its item is framed and the other rows let go of theirs, the sliders the effect uses
 * are shown with its starting values and a fresh history; a second tap on the picked item opens or
 * closes the slider panel.
 */
public class RvBtnAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {
    public final VagueActivity activity;
    public final List<EffectItem> items;
    /** Whether this row holds the picked effect, the one at selectedPosition. */
    public Boolean selected = Boolean.FALSE;
    public int selectedPosition = -1;

    public RvBtnAdapter(VagueActivity activity, List<EffectItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public EffectAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        return EffectAdapter.newHolder(parent, Math.round(63 * density), 63);
    }

    @Override
    public void onBindViewHolder(EffectAdapter.Holder holder, int position) {
        EffectItem item = items.get(position);
        holder.image.setImageResource(item.iconRes);
        holder.name.setText(item.name);
        holder.itemView.setBackgroundColor(selected && position == selectedPosition ? 0xFFF7B935 : 0x00000000);
        holder.itemView.setOnClickListener(v -> pick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Applies the effect at position, as EffectActivity.selectEffect does for its grid. */
    public void pick(int position) {
        EffectItem item = items.get(position);
        boolean repeat = selected && selectedPosition == position;
        for (RvBtnAdapter other : new RvBtnAdapter[]{activity.bbAdapter, activity.haloAdapter, activity.atmosphereAdapter,
                activity.chromatismAdapter, activity.dvAdapter, activity.materialAdapter}) {
            if (other != null && other != this && other.selected) {
                other.selected = Boolean.FALSE;
                other.notifyDataSetChanged();
            }
        }
        selected = Boolean.TRUE;
        selectedPosition = position;
        notifyDataSetChanged();

        VagueView view = activity.vagueView;
        activity.undoLayout.setVisibility(View.VISIBLE);
        // The type is set before the sliders are preset, since their listeners route values by it.
        view.effectType = item.type;
        view.invalidate();
        if (!repeat) {
            activity.hasEffectSelected = false;
            activity.lastEffectType = item.type;
            view.resetEffect();
            activity.hideSeekBarPanels();
            if (item.type == 31) {
                // The atmosphere looks share type 31 and differ by kind.
                view.setSCNum(item.kind);
                view.updateParticles();
            }
            if (item.type == 52 || item.type == 53) {
                view.initTexture();
            }
            LinearLayout[] rows = {activity.firstSeekBarLayout, activity.secondSeekBarLayout, activity.thirdSeekBarLayout,
                    activity.fourthSeekBarLayout, activity.fifthSeekBarLayout};
            SeekBar[] bars = {activity.firstSeekBar, activity.secondSeekBar, activity.thirdSeekBar, activity.fourthSeekBar, activity.fifthSeekBar};
            TextView[] labels = {activity.firstLabel, activity.secondLabel, activity.thirdLabel, activity.fourthLabel, activity.fifthLabel};
            int[] values = startValues(item.type);
            String[] names = sliderNames(item.type);
            for (int i = 0; i < values.length; i++) {
                rows[i].setVisibility(View.VISIBLE);
                bars[i].setProgress(values[i]);
                labels[i].setText(names[i]);
            }
            view.saveState();
            activity.updateUndoRedoIcons();
            activity.allSeekBarLayout.setVisibility(View.GONE);
        }
        activity.seekBarValueText.setVisibility(View.GONE);
        if (activity.hasEffectSelected) {
            activity.onClick(activity.openIcon);
        }
        activity.hasEffectSelected = true;
    }

    /** The starting slider values of a type; there are as many as the sliders it uses. */
    static int[] startValues(int type) {
        switch (type) {
            case 11: return new int[]{50, 50, 50, 50, 100};
            case 12: return new int[]{70};
            case 13: return new int[]{100, 50};
            case 26: case 27: case 28: return new int[]{16, 60, 60, 100, 60};
            case 31: return new int[]{36, 50, 82, 60};
            case 51: return new int[]{50, 60};
            case 52: return new int[]{30, 30};
            case 53: return new int[]{50, 40, 60};
            case 54: return new int[]{50, 50, 50, 0, 75};
            case 55: return new int[]{75, 50, 50, 0, 60};
            case 56: return new int[]{48, 50, 60, 50, 75};
            default: return new int[]{100, 60};
        }
    }

    static String[] sliderNames(int type) {
        switch (type) {
            case 12: return new String[]{"Strength"};
            case 13: return new String[]{"Distance", "Strength"};
            case 31: return new String[]{"Size", "Quantity", "Strength", "Filter"};
            case 51: return new String[]{"Vertical", "Level"};
            case 52: return new String[]{"Texture", "Twist"};
            case 53: return new String[]{"Vertical", "Level", "Twist"};
            case 54: case 56: return new String[]{"Size", "Vertical", "Level", "Rotate", "Filter"};
            case 55: return new String[]{"Size", "Vertical", "Level", "Deviation", "Filter"};
            case 11: case 26: case 27: case 28: return new String[]{"Size", "Vertical", "Level", "Strength", "Filter"};
            default: return new String[]{"Strength", "Filter"};
        }
    }
}
