/*
 * Fills a RecyclerView list of downloadable summer effects, one row per item up to
 * AppConfig.summerEffectCount. onCreateViewHolder inflates the shared online effect row and caches
 * its children in EffectViewHolder. onBindViewHolder then sets the thumbnail URL, the selection
 * frame, the paid badge and the download indicators. Each row's download state is stored in
 * default SharedPreferences under the "summer_" prefix plus its 1-based number, and is re-synced
 * with a summer_<n> folder under the effect directory on every bind. Clicks go to a
 * SummerEffectClickListener that receives the adapter, both row numbers and the holder.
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

import app.camera.core.module.effect.SummerEffectClickListener;
import app.camera.core.module.effect.storage.CameraPaths;
import app.camera.core.module.config.AppConfig;
import app.common.util.helper.FileUtils;

import com.base.common.loading.RotateLoading;
import com.camera.function.main.ui.CameraApplication;
import com.cuji.cam.camera.R;

import java.io.File;
import java.util.ArrayList;

public class OnlineSummerEffectAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Adapter position of the highlighted row; -1 matches none.
     */
    public int selectedPosition = -1;
    public ArrayList<String> names = new ArrayList<>();
    public Dialog dialog;
    public OnEffectChangeListener listener;
    /**
     * Parent folder of every summer_<n> folder. It is fixed at construction.
     */
    public File cacheDir;

    public interface OnEffectChangeListener {
    }

    /**
     * The context may be null; onBindViewHolder then substitutes the application instance.
     */
    public OnlineSummerEffectAdapter(Context context) {
        this.context = context;
        cacheDir = new File(CameraPaths.getEffectDirPath());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    /**
     * Each child view is found once per row. The casts require online_effect_item_layout to hold
     * these view types under these ids.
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
     * Clears the highlight and rebinds every row, since the old framed row is not recorded.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Every row state is rewritten on each bind because RecyclerView hands back holders that still
     * show an earlier row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder vh = (EffectViewHolder) holder;
        if (context == null) {
            context = CameraApplication.instance;
        }
        // Numbers are 1-based: position 0 uses summer_sticker_1.png and checks the summer_1
        // folder.
        int pos = position + 1;
        // Only the server host differs between the branches, chosen by AppConfig.usePrimaryServer.
        if (AppConfig.usePrimaryServer) {
            b.e.a.b_2.e(context).m("http://203.0.113.10/camera/s9_camera/summer_thumbnail/summer_sticker_" + pos + ".png")
                    .e(vh.thumbImage);
        } else {
            b.e.a.b_2.e(context).m("http://203.0.113.20/camera/s9_camera/summer_thumbnail/summer_sticker_" + pos + ".png")
                    .e(vh.thumbImage);
        }
        // selectedPosition must hold a 0-based position for the frame to match.
        if (position == selectedPosition) {
            vh.imgPanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            vh.imgPanel.setBackgroundResource(0);
        }
        // Paid-only items show the prime badge until the user has paid
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pay", false)
                || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_PAY_BY_TIME", false)) {
            vh.primeVideo.setVisibility(View.GONE);
        } else if (position == 1 || position == 3 || position == 4 || position == 5 || position == 15
                || position == 19) {
            vh.primeVideo.setVisibility(View.VISIBLE);
        } else {
            vh.primeVideo.setVisibility(View.GONE);
        }
        // Sync the stored download state with the files on disk
        File file = new File(cacheDir + File.separator + "summer_" + pos);
        // A summer_<pos> directory in cacheDir stores "downloaded". A missing folder, or a plain
        // file with that name, stores null unless a download is in progress.
        if (!file.exists() || !file.isDirectory()) {
            // A stored "downloading" survives while the folder is missing, so an active download
            // keeps its spinner. Any other value is cleared.
            if (!"downloading".equals(FileUtils.getIndexedString("summer_", pos, PreferenceManager.getDefaultSharedPreferences(context), null))) {
                FileUtils.putIndexedString("summer_", pos, PreferenceManager.getDefaultSharedPreferences(context).edit(), null);
            }
        } else {
            // An existing folder replaces any stored value, including "downloading", so a finished
            // download shows as done.
            FileUtils.putIndexedString("summer_", pos, PreferenceManager.getDefaultSharedPreferences(context).edit(), "downloaded");
        }
        // The value is read back after the sync, so the branches below act on the reconciled
        // state.
        String effectStateCacheValue = FileUtils.getIndexedString("summer_", pos, PreferenceManager.getDefaultSharedPreferences(context), null);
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
            // With no usable state the item is not downloaded, so the download icon is shown.
            vh.progressBar.setVisibility(View.GONE);
            vh.progressBar.stop();
            vh.downloadIcon.setVisibility(View.VISIBLE);
            // Only pos 21 and up, which is position 20 and up, can show the new-item dot. Storing
            // "clear" under summer_red_point_<pos> hides it.
            if (pos > 20) {
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("summer_red_point_" + pos, "")
                        .equals("clear")) {
                    vh.redPoint.setVisibility(View.GONE);
                } else {
                    vh.redPoint.setVisibility(View.VISIBLE);
                }
            } else {
                vh.redPoint.setVisibility(View.GONE);
            }
        }
        // A fresh listener carrying pos, position and this holder is set on every bind, so a
        // reused holder never acts for its old row.
        vh.effectRoot.setOnClickListener(new SummerEffectClickListener(this, pos, position, vh));
    }

    @Override
    public int getItemCount() {
        // The count comes from configuration, and each row is derived from its position alone.
        return AppConfig.summerEffectCount;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the row's child views. Being an inner class, it references its adapter.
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
