/*
 * Fills a RecyclerView list of scene effects in which the first row is a built-in blur item and
 * the remaining rows are downloadable effects numbered from 1. onBindViewHolder handles row 0
 * separately and returns early. For the other rows it sets the selection frame, the paid badge,
 * the thumbnail URL and the download indicators. Download state is kept in default
 * SharedPreferences under the "scenes_" prefix plus the row number, and is brought in line with a
 * scenes_<n> folder under the effect directory on every bind. Every row, blur included, gets a
 * ScenesEffectClickListener with the adapter, its number and its holder.
 */
package com.camera.function.main.flyu;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.core.module.effect.ScenesEffectClickListener;
import app.camera.core.module.effect.storage.CameraPaths;
import app.camera.core.module.config.AppConfig;
import app.common.util.helper.FileUtils;

import com.base.common.loading.RotateLoading;
import com.camera.function.main.ui.CameraApplication;
import com.cuji.cam.camera.R;

import java.io.File;
import java.util.ArrayList;

public class OnlineScenesEffectAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Adapter position of the highlighted row. -1 frames nothing, while 0 frames the blur row.
     */
    public int selectedPosition = -1;
    public ArrayList<String> names = new ArrayList<>();
    public Dialog dialog;
    public OnEffectChangeListener listener;
    /**
     * Parent folder of every downloaded scene folder. It is resolved once when the adapter is
     * created.
     */
    public File cacheDir;

    public interface OnEffectChangeListener {
    }

    /**
     * The context may be null here; binding then uses the application instance.
     */
    public OnlineScenesEffectAdapter(Context context) {
        this.context = context;
        cacheDir = new File(CameraPaths.getEffectDirPath());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    /**
     * Finds each child view once per row. The casts assume online_effect_item_layout has these
     * view types under these ids.
     */
    public EffectViewHolder inflateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false);
        EffectViewHolder viewHolder = new EffectViewHolder(view);
        viewHolder.thumbImage = (ImageView) view.findViewById(R.id.effect_thumb_image);
        viewHolder.effectRoot = (FrameLayout) view.findViewById(R.id.effect_root);
        viewHolder.imgPanel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        viewHolder.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        viewHolder.progressBar = (RotateLoading) view.findViewById(R.id.progress_bar);
        viewHolder.downloadProgress = (TextView) view.findViewById(R.id.download_progress);
        viewHolder.redPoint = view.findViewById(R.id.red_point);
        viewHolder.primeVideo = (ImageView) view.findViewById(R.id.prime_video);
        return viewHolder;
    }

    /**
     * Removes the highlight and rebinds all rows, because the old framed row is not tracked.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Every row state is set on each bind because holders are reused. Otherwise a row would keep
     * the badge or spinner of the effect it last showed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder vh = (EffectViewHolder) holder;
        if (context == null) {
            context = CameraApplication.instance;
        }
        // The frame is set before the row 0 exit so the blur item can be highlighted too.
        if (position == selectedPosition) {
            vh.imgPanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            vh.imgPanel.setBackgroundResource(0);
        }
        // The first item is the built-in blur effect
        if (position == 0) {
            // Row 0 sets every indicator itself because it returns before the shared code below,
            // and a reused holder may carry a downloadable row's spinner or dot.
            vh.thumbImage.setImageResource(R.drawable.ic_sticker_blur);
            vh.primeVideo.setVisibility(View.GONE);
            vh.progressBar.setVisibility(View.GONE);
            vh.progressBar.stop();
            vh.downloadIcon.setVisibility(View.GONE);
            vh.redPoint.setVisibility(View.GONE);
            // The listener gets 0, the same value the other rows pass as their number.
            vh.effectRoot.setOnClickListener(new ScenesEffectClickListener(this, position, vh));
            return;
        }
        // Paid-only items show the prime badge until the user has paid
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pay", false)
                || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_PAY_BY_TIME", false)) {
            vh.primeVideo.setVisibility(View.GONE);
        } else if (position == 1 || position == 4 || position == 5 || position == 11) {
            vh.primeVideo.setVisibility(View.VISIBLE);
        } else {
            vh.primeVideo.setVisibility(View.GONE);
        }
        // There is no offset here because row 0 is the blur item: position 1 uses
        // scenes_sticker_1.png and the scenes_1 folder.
        int pos = position;
        if (AppConfig.usePrimaryServer) {
            b.e.a.b_2.e(context).m("http://203.0.113.10/camera/s9_camera/scenes_thumbnail/scenes_sticker_" + pos + ".png").e(vh.thumbImage);
        } else {
            b.e.a.b_2.e(context).m("http://203.0.113.20/camera/s9_camera/scenes_thumbnail/scenes_sticker_" + pos + ".png").e(vh.thumbImage);
        }
        // Sync the stored download state with the files on disk
        File file = new File(cacheDir + File.separator + "scenes_" + pos);
        // A scenes_<pos> directory in cacheDir stores "downloaded". A missing folder, or a plain
        // file with that name, stores null unless a download is in progress.
        if (!file.exists() || !file.isDirectory()) {
            // A stored "downloading" is kept while no folder exists, so an active download keeps
            // its spinner. Any other value is cleared.
            if (!"downloading".equals(FileUtils.getIndexedString("scenes_", pos, PreferenceManager.getDefaultSharedPreferences(context), null))) {
                FileUtils.putIndexedString("scenes_", pos, PreferenceManager.getDefaultSharedPreferences(context).edit(), null);
            }
        } else {
            // A folder on disk wins over every stored value, "downloading" included.
            FileUtils.putIndexedString("scenes_", pos, PreferenceManager.getDefaultSharedPreferences(context).edit(), "downloaded");
        }
        // The value is read after the sync, so the indicators reflect the disk state.
        String effectStateCacheValue = FileUtils.getIndexedString("scenes_", pos, PreferenceManager.getDefaultSharedPreferences(context), null);
        if (effectStateCacheValue != null && effectStateCacheValue.equals("downloading")) {
            vh.progressBar.setVisibility(View.VISIBLE);
            vh.progressBar.start();
            vh.downloadIcon.setVisibility(View.GONE);
            vh.redPoint.setVisibility(View.GONE);
        } else if (effectStateCacheValue != null && effectStateCacheValue.equals("downloaded")) {
            vh.progressBar.setVisibility(View.GONE);
            vh.progressBar.stop();
            vh.downloadIcon.setVisibility(View.GONE);
            vh.redPoint.setVisibility(View.GONE);
        } else {
            // Without a stored state the item counts as not downloaded, so the download icon is
            // shown.
            vh.progressBar.setVisibility(View.GONE);
            vh.progressBar.stop();
            vh.downloadIcon.setVisibility(View.VISIBLE);
            // Only numbers 13 and up can show the new-item dot. Storing "clear" under
            // scenes_red_point_<pos> hides it.
            if (pos > 12) {
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("scenes_red_point_" + pos, "")
                        .equals("clear")) {
                    vh.redPoint.setVisibility(View.GONE);
                } else {
                    vh.redPoint.setVisibility(View.VISIBLE);
                }
            } else {
                vh.redPoint.setVisibility(View.GONE);
            }
        }
        // Only one number is passed because position and pos are equal in this list.
        vh.effectRoot.setOnClickListener(new ScenesEffectClickListener(this, pos, vh));
    }

    @Override
    public int getItemCount() {
        // Adds one row for the blur item: with scenesEffectCount 20 there are 21 rows, positions 0
        // to 20, and the downloadable numbers run from 1 to 20.
        return AppConfig.scenesEffectCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the row's child views. Being an inner class, each instance references its adapter.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout imgPanel;
        public ImageView thumbImage;

        public FrameLayout effectRoot;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView downloadProgress;
        public View redPoint;
        public ImageView primeVideo;

        public EffectViewHolder(View vh) {
            super(vh);
        }
    }

    public void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.listener = listener;
    }
}
