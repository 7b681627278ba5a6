/*
 * Fills a RecyclerView list of downloadable "new" effects whose thumbnail URLs and effect file
 * paths come from setEffectData rather than from the position. setEffectData picks one pair of
 * lists by AppConfig.usePrimaryServer and cuts each path down to a bare effect name.
 * onBindViewHolder uses those names both as SharedPreferences keys and as folder names under the
 * effect directory, which decides whether a row shows progress, done or not downloaded. Until the
 * lists hold exactly AppConfig.newEffectCount entries, rows show a placeholder and skip the
 * download indicators, so setEffectData must be called before real content appears.
 */
package com.camera.function.main.flyu;

import base.support.core.util.path.UrlDecoder;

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

import app.camera.core.module.effect.NewEffectClickListener;
import app.camera.core.module.effect.storage.CameraPaths;
import app.camera.core.module.config.AppConfig;
import app.common.util.helper.FileUtils;

import com.base.common.loading.RotateLoading;
import com.camera.function.main.ui.CameraApplication;
import com.cuji.cam.camera.R;

import java.io.File;
import java.util.ArrayList;

public class OnlineNewEffectAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Adapter position of the highlighted row; -1 matches no row.
     */
    public int selectedPosition = -1;
    /**
     * setEffectData replaces this by reference, so later changes to the caller's list show up here
     * too.
     */
    public ArrayList<String> effectPaths = new ArrayList<>();
    public ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Holds one name per path, in the same order. All three lists are indexed by the same adapter
     * position.
     */
    public ArrayList<String> effectNames = new ArrayList<>();
    public Dialog dialog;
    public OnEffectChangeListener listener;
    public File cacheDir;

    public interface OnEffectChangeListener {
    }

    /**
     * The context may be null; onBindViewHolder then falls back to the application instance.
     */
    public OnlineNewEffectAdapter(Context context) {
        this.context = context;
        cacheDir = new File(CameraPaths.getEffectDirPath());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    /**
     * Caches each child view once per row. The casts require online_effect_item_layout to provide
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
     * Resets the highlight and rebinds every row, since the old framed row is not tracked.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * The "4" lists are used when AppConfig.usePrimaryServer is true and the "3" lists otherwise.
     */
    public void setEffectData(ArrayList<String> effect4Paths, ArrayList<String> effect3Paths, ArrayList<String> imageUrls4, ArrayList<String> imageUrls3) {
        // Once all three lists hold the full count, the call returns without changes. Later calls
        // are ignored from then on, including ones made after the server flag changes.
        if (this.effectPaths.size() == AppConfig.newEffectCount && this.imageUrls.size() == AppConfig.newEffectCount && effectNames.size() == AppConfig.newEffectCount) {
            return;
        }
        // Names are rebuilt from scratch so a partial earlier run cannot leave extra entries.
        effectNames.clear();
        if (AppConfig.usePrimaryServer) {
            this.effectPaths = effect4Paths;
            this.imageUrls = imageUrls4;
        } else {
            this.effectPaths = effect3Paths;
            this.imageUrls = imageUrls3;
        }
        // If the chosen path list has the wrong size, no names are made, and onBindViewHolder then
        // skips the download state for every row.
        if (this.effectPaths.size() == AppConfig.newEffectCount) {
            for (int i = 0; i < this.effectPaths.size(); i++) {
                String effectFile = this.effectPaths.get(i);
                // The cut below keeps the text between the last separator and the last dot, so a
                // path ending in /stickers/heart.zip gives heart. If there is no dot after the
                // last separator, substring gets a bad range and throws.
                String cacheFileDir = UrlDecoder.decode(effectFile).toString().trim();
                // File name without directory and extension
                String effectName = cacheFileDir.substring(cacheFileDir.lastIndexOf(File.separator) + 1, cacheFileDir.lastIndexOf("."));
                effectNames.add(effectName);
            }
        }
        // Rebinds all rows so they move from the placeholder to the loaded data.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder vh = (EffectViewHolder) holder;
        if (context == null) {
            context = CameraApplication.instance;
        }
        // The 1-based number is used only for the red-point key and the click listener.
        int pos = position + 1;
        // The thumbnail and the paid badge are set only once the URL list is complete; otherwise
        // the ic_smile placeholder is shown.
        if (imageUrls.size() == AppConfig.newEffectCount) {
            // imageUrls and effectNames are both looked up by position, so they must list the
            // effects in the same order.
            b.e.a.b_2.e(context).m(this.imageUrls.get(position)).e(vh.thumbImage);
            // Paid-only items show the prime badge until the user has paid
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pay", false)
                    || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_PAY_BY_TIME", false)) {
                vh.primeVideo.setVisibility(View.GONE);
            } else if (position == 2 || position == 3 || position == 7 || position == 9 || position == 10
                    || position == 11 || position == 21 || position == 25) {
                vh.primeVideo.setVisibility(View.VISIBLE);
            } else {
                vh.primeVideo.setVisibility(View.GONE);
            }
        } else {
            vh.thumbImage.setImageResource(R.drawable.ic_smile);
        }
        if (position == selectedPosition) {
            vh.imgPanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            vh.imgPanel.setBackgroundResource(0);
        }
        // The name serves as both the SharedPreferences key and the folder name under cacheDir.
        // Two paths with the same file name therefore share one download state.
        if (effectNames.size() == AppConfig.newEffectCount) {
            String effectName = effectNames.get(position);
            // Sync the stored download state with the files on disk
            File file = new File(FileUtils.concat(new StringBuilder().append(cacheDir), File.separator, effectName));
            if (!file.exists() || !file.isDirectory()) {
                // A "downloading" value survives while the folder is missing, so an active
                // download keeps its spinner. Anything else is reset.
                if (!"downloading".equals(PreferenceManager.getDefaultSharedPreferences(context).getString(effectName, null))) {
                    FileUtils.putString(context, effectName, null);
                }
            } else {
                // An existing folder overrides any stored value, "downloading" included.
                FileUtils.putString(context, effectName, "downloaded");
            }
            String effectStateCacheValue = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(effectName, null);
            // A null value means not downloaded. The two known strings choose between the finished
            // state and the spinner.
            if (effectStateCacheValue != null) {
                if (effectStateCacheValue.equals("downloaded")) {
                    vh.progressBar.setVisibility(View.GONE);
                    vh.progressBar.stop();
                    vh.downloadIcon.setVisibility(View.GONE);
                    vh.redPoint.setVisibility(View.GONE);
                } else if (effectStateCacheValue.equals("downloading")) {
                    vh.progressBar.setVisibility(View.VISIBLE);
                    vh.progressBar.start();
                    vh.downloadIcon.setVisibility(View.GONE);
                    vh.redPoint.setVisibility(View.GONE);
                }
            } else {
                vh.progressBar.setVisibility(View.GONE);
                vh.progressBar.stop();
                vh.downloadIcon.setVisibility(View.VISIBLE);
                // The dot is shown only for the first newEffectRedPointCount rows: with a count of
                // 3, positions 0 to 2 qualify, and a count of 0 turns it off everywhere. The key
                // uses the 1-based pos, so position 0 reads new_red_point_1.
                if (!(AppConfig.newEffectRedPointCount == 0 || position >= AppConfig.newEffectRedPointCount)) {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getString("new_red_point_" + pos, "")
                            .equals("clear")) {
                        vh.redPoint.setVisibility(View.GONE);
                    } else {
                        vh.redPoint.setVisibility(View.VISIBLE);
                    }
                } else {
                    vh.redPoint.setVisibility(View.GONE);
                }
            }
        }
        // Both the 0-based position and the 1-based pos are passed. A new listener on each bind
        // keeps a reused holder from acting for its old row.
        vh.effectRoot.setOnClickListener(new NewEffectClickListener(this, position, vh, pos));
    }


    @Override
    public int getItemCount() {
        // The count comes from configuration, independent of the list sizes. The size checks in
        // onBindViewHolder guard every list lookup.
        return AppConfig.newEffectCount;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the row's child views. As an inner class, it keeps a reference to its adapter.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout imgPanel;
        public ImageView thumbImage;
        public ImageView downloadIcon;
        public FrameLayout effectRoot;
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
