/*
 * A RecyclerView adapter for a sticker store screen that lists six sticker packs. Each row shows
 * an icon, a label set in a font loaded from assets, and either a download control or an apply
 * control. The choice between the two controls is made at bind time by checking whether that
 * pack's folder exists under the app's private files directory. The constructor loads the
 * preferences, the font and the six folder handles once. onCreateViewHolder inflates a row, and
 * StickerViewHolder caches its views. onBindViewHolder fills a row by position and attaches click
 * listeners that receive the adapter and that position.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.edit.image.LayoutRes;
import lib.edit.image.StickerDrawableRes;
import lib.edit.image.ViewIdRes;
import lib.edit.image.ui.adapter.filter.store.StickerApplyClickListener;
import lib.edit.image.ui.adapter.filter.store.StickerDownloadClickListener;
import lib.store.sticker.StickerListener;

import com.brinelin.editlibrary.RecyclingTransitionView;

import java.io.File;

public class FilterShopStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Typeface typeface;
    /**
     * Asset-relative path of the font loaded in the constructor. If the asset is absent,
     * Typeface.createFromAsset throws, so the adapter cannot be built at all.
     */
    public String fontPath = "fonts/ColorTube-2.otf";
    public StickerListener stickerListener;
    public Dialog dialog;
    /**
     * Row backgrounds by position. Its length is the item count, so adding a pack means adding an
     * icon here, a case in onBindViewHolder and a folder field, all in the same order.
     */
    public int[] stickerIcons = {StickerDrawableRes.ic_store_emoji, StickerDrawableRes.ic_store_face,
            StickerDrawableRes.ic_store_glass, StickerDrawableRes.ic_store_love,
            StickerDrawableRes.ic_store_flicker, StickerDrawableRes.ic_store_star};
    /**
     * Each pack's folder only marks whether that pack is downloaded. For example, position 0
     * checks filesDir/Scamera/Sticker/emojis.
     */
    public File emojisDir, faceDir, glassDir, heartDir, shinesDir, starsDir;
    public boolean enabled = false;
    /**
     * Holds seven entries beginning with "stamp", one more than stickerIcons. Index i here
     * therefore does not line up with adapter position i.
     */
    public String[] stickerNames = {"stamp", "emojis", "face", "glass", "heart",
            "shines", "stars"};
    /**
     * Begins with the emoji icon twice, so stickerIconIds[i + 1] equals stickerIcons[i]. For
     * example, index 3 and position 2 are both the glass icon.
     */
    public int[] stickerIconIds = {StickerDrawableRes.ic_store_emoji, StickerDrawableRes.ic_store_emoji,
            StickerDrawableRes.ic_store_face, StickerDrawableRes.ic_store_glass,
            StickerDrawableRes.ic_store_love, StickerDrawableRes.ic_store_flicker,
            StickerDrawableRes.ic_store_star};

    /**
     * Does all the asset loading and path building once, so that binding a row only reads fields
     * and checks the file system.
     */
    public FilterShopStickerAdapter(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        prefsEditor = prefs.edit();
        typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        // Only File handles are made here and no directory is created. On a fresh install every
        // folder is absent, so every row starts with the download control.
        emojisDir = new File(context.getFilesDir() + File.separator + "Scamera/Sticker/emojis");
        faceDir = new File(context.getFilesDir() + File.separator + "Scamera/Sticker/face");
        glassDir = new File(context.getFilesDir() + File.separator + "Scamera/Sticker/glass");
        heartDir = new File(context.getFilesDir() + File.separator + "Scamera/Sticker/heart");
        shinesDir = new File(context.getFilesDir() + File.separator + "Scamera/Sticker/shines");
        starsDir = new File(context.getFilesDir() + File.separator + "Scamera/Sticker/stars");
    }

    @Override
    public int getItemCount() {
        // The count follows stickerIcons (six rows), not the seven-entry name arrays. This keeps
        // positions 0 to 5 within the switch in onBindViewHolder.
        return stickerIcons.length;
    }

    /**
     * Puts a row into the downloaded state. The download view is reset as well as hidden, so a
     * recycled row starts from its reset state rather than whatever state an earlier binding left,
     * and only the apply icon stays visible.
     */
    public final void showApplyButton(FilterShopStickerAdapter.StickerViewHolder holder) {
        holder.freeIcon.setVisibility(View.GONE);
        holder.downloadView.reset();
        holder.downloadView.setVisibility(View.GONE);
        holder.applyIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Puts a row into the not-downloaded state, where only the free icon is visible. The download
     * view is reset and hidden here too, so it is never shown directly after a bind.
     */
    public final void showDownloadButton(FilterShopStickerAdapter.StickerViewHolder holder) {
        holder.freeIcon.setVisibility(View.VISIBLE);
        holder.downloadView.reset();
        holder.applyIcon.setVisibility(View.GONE);
        holder.downloadView.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StickerViewHolder holder = (FilterShopStickerAdapter.StickerViewHolder) viewHolder;
        // The position is stored, boxed as an Integer, on the download view. Code holding only
        // that view can then find which row it belongs to.
        holder.downloadView.setTag(i);

        holder.background.setImageResource(stickerIcons[i]);
        // A sticker pack counts as downloaded once its folder exists
        switch (i) {
            // For example, position 3 gets the label "LOVE" and checks heartDir. If
            // filesDir/Scamera/Sticker/heart exists the apply icon shows; otherwise the free icon
            // shows.
            case 0:
                holder.nameText.setText("EMOJI");
                if (emojisDir != null && emojisDir.exists())
                    showApplyButton(holder);
                else
                    showDownloadButton(holder);
                break;
            case 1:
                holder.nameText.setText("FACE");
                if (faceDir != null && faceDir.exists())
                    showApplyButton(holder);
                else
                    showDownloadButton(holder);
                break;
            case 2:
                holder.nameText.setText("GLASS");
                if (glassDir != null && glassDir.exists())
                    showApplyButton(holder);
                else
                    showDownloadButton(holder);
                break;
            case 3:
                holder.nameText.setText("LOVE");
                if (heartDir != null && heartDir.exists())
                    showApplyButton(holder);
                else
                    showDownloadButton(holder);
                break;
            case 4:
                holder.nameText.setText("FLICKER");
                if (shinesDir != null && shinesDir.exists())
                    showApplyButton(holder);
                else
                    showDownloadButton(holder);
                break;
            case 5:
                holder.nameText.setText("STAR");
                if (starsDir != null && starsDir.exists())
                    showApplyButton(holder);
                else
                    showDownloadButton(holder);
                break;
        }

        // New listeners are attached on every bind, so a recycled holder always reports the
        // position it was last bound to. Both are set even though only one of the two icons is
        // visible.
        holder.applyIcon.setOnClickListener(new StickerApplyClickListener(this, i));
        holder.freeIcon.setOnClickListener(new StickerDownloadClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // All rows share one layout, so the view type argument is not used. attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new FilterShopStickerAdapter.StickerViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(LayoutRes.item_filter_effect_shop, viewGroup, false)
        );
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only delegates to the superclass; nothing is done per attach.
        super.onViewAttachedToWindow(holder);
    }

    /**
     * An inner (non-static) class, so its constructor can read the adapter's typeface. Each holder
     * therefore keeps a reference to its adapter.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView background, applyIcon, freeIcon;
        public TextView nameText;
        public RecyclingTransitionView downloadView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            background = (ImageView) itemView.findViewById(ViewIdRes.background);
            nameText = (TextView) itemView.findViewById(ViewIdRes.text_name);
            downloadView = (RecyclingTransitionView) itemView.findViewById(ViewIdRes.download);
            freeIcon = (ImageView) itemView.findViewById(ViewIdRes.free);
            applyIcon = (ImageView) itemView.findViewById(ViewIdRes.apply);
            // The font is set once when the holder is created, not on each bind, because every row
            // uses the same typeface.
            nameText.setTypeface(typeface);
        }
    }
}
