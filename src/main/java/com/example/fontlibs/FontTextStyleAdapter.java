/*
 * Feeds a RecyclerView with a fixed list of text-style icons, one row per entry in styleIcons, and
 * marks the row at selectedPosition with a highlight that depends on the app flavor. Each icon's
 * click goes to a StyleItemClickHandler built with this adapter and that row's position.
 */
package com.example.fontlibs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cuji.cam.camera.R;

import app.common.flavor.AppFlavor;
import app.font.style.StyleItemClickHandler;

public class FontTextStyleAdapter  extends RecyclerView.Adapter{
    public Context context;
    /**
     * Hex color strings without a '#'. This array and textColors hold 17 entries each, the same
     * count as styleIcons, so any index into styleIcons is valid here too.
     */
    public String[] backgroundColors = new String[]{
            "ffffff","ffffff","000000",
            "ffe00b","ffffff","bbdcf6",
            "ffd6e6","c5f7f8","cacf43",
            "8ebfce","ffffff","a83b22",
            "f8f1c6","f9dac5","c5f8c7",
            "ffa423","1d60bc"
    };
    public String[] textColors = new String[]{
            "ffffff","000000","ffffff",
            "000000","ed756b","000000",
            "de477b","428be5","39512f",
            "43415b","ff576e","ffffff",
            "000000","8d4751","6b47de",
            "666cee","ffffff"
    };

    /**
     * Its length is the item count.
     */
    public int[] styleIcons = new int[]{
            R.drawable.font_ic_text_style_none,R.drawable.font_ic_text_style_1,R.drawable.font_ic_text_style_2,
            R.drawable.font_ic_text_style_3,R.drawable.font_ic_text_style_4,R.drawable.font_ic_text_style_5,
            R.drawable.font_ic_text_style_6,R.drawable.font_ic_text_style_7,R.drawable.font_ic_text_style_8,
            R.drawable.font_ic_text_style_9,R.drawable.font_ic_text_style_10,R.drawable.font_ic_text_style_11,
            R.drawable.font_ic_text_style_12,R.drawable.font_ic_text_style_13,R.drawable.font_ic_text_style_14,
            R.drawable.font_ic_text_style_15,R.drawable.font_ic_text_style_16
    };
    public OnStyleItemClickListener styleItemClickListener;
    /**
     * Starts at 0, so the first icon is highlighted until this changes.
     */
    public int selectedPosition = 0;

    public FontTextStyleAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    public StyleViewHolder createStyleViewHolder(@NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.font_adapter_text_style_item_layout, parent, false);
        return new StyleViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.styleIcons.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only StyleViewHolder instances.
        StyleViewHolder viewHolder = (StyleViewHolder)holder;
        viewHolder.styleImage.setImageResource(this.styleIcons[position]);

        // A new handler on every bind, so a recycled row reports its current position.
        viewHolder.styleImage.setOnClickListener(new StyleItemClickHandler(this,position));

        // Both branches set the same layout background; only selectView differs. The unselected
        // branch must clear selectView because a recycled row may still carry the highlight, and
        // resource 0 removes the background.
        if (this.selectedPosition==position) {
            viewHolder.styleLayout.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            String packageName = this.context.getPackageName();
            // AppFlavor.isPosterApp picks the highlight drawable based on the package name.
            if (AppFlavor.isPosterApp(packageName)) {
                viewHolder.selectView.setBackgroundResource(R.drawable.font_poster_bg_item_text_style_select);
            } else {
                viewHolder.selectView.setBackgroundResource(R.drawable.font_bg_item_text_style_select);
            }
        } else {
            viewHolder.styleLayout.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            viewHolder.selectView.setBackgroundResource(0);
        }

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createStyleViewHolder(parent);
    }

    public void setOnStyleItemClickListener(OnStyleItemClickListener listener) {
        this.styleItemClickListener = listener;
    }

    public interface OnStyleItemClickListener {
    }

    public static class StyleViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout styleLayout;
        public ImageView styleImage;
        public View selectView;

        /**
         * Looks up the three child views once per inflated row.
         */
        public StyleViewHolder(View itemView) {
            super(itemView);
            this.styleLayout = itemView.findViewById(R.id.style_layout);
            this.styleImage = itemView.findViewById(R.id.style_item);
            this.selectView = itemView.findViewById(R.id.style_item_select);
        }
    }
}
