/*
 * Fills a RecyclerView with AppConfig.frameCount frame items, where position i stands for item
 * number i + 1. Each bind loads a remote thumbnail named after the item number, highlights
 * selectedPosition and shows a premium badge on some positions for unpaid users. It then sets the
 * item's download state in the default SharedPreferences from the presence of a frame_<n> folder
 * under the resource directory, and shows a spinner or a download icon to match. Items above
 * number 15 that are not downloaded also show a red dot until the preference frame_red_point_<n>
 * reads clear. Taps go to a new FrameEffectClickListener that receives the item number, the
 * position and the holder.
 */
package com.camera.function.main.flyu;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.helper.FileUtils;
import app.camera.core.module.effect.storage.CameraPaths;
import app.camera.core.base.effect.FrameEffectClickListener;
import app.camera.core.module.config.AppConfig;

import com.base.common.loading.RotateLoading;
import com.camera.function.main.ui.CameraApplication;
import com.cuji.cam.camera.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Raw adapter: onBindViewHolder casts to FrameEffectViewHolder, which works because
 * onCreateViewHolder always builds that type.
 */
public class OnlineFrameEffectAdapter extends RecyclerView.Adapter {

    /**
     * Set only by setOnEffectChangeListener; the interface has no methods.
     */
    public FrameEffectChangeListener effectChangeListener;
    public Context context;
    public File cacheDir;
    public Dialog dialog;

    /**
     * Position drawn highlighted; -1 matches no position.
     */
    public int selectedPosition = -1;


    public interface FrameEffectChangeListener {
    }

    public OnlineFrameEffectAdapter(Context context) {
        this.context = context;
        cacheDir = new File(CameraPaths.getResourceDir());
    }


    public FrameEffectViewHolder createViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the item view itself. redPoint is
        // kept as a plain View, since only its visibility is changed.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.online_effect_item_layout, viewGroup, false);
        FrameEffectViewHolder effectViewHolder = new FrameEffectViewHolder(inflate);
        effectViewHolder.thumbImage = (ImageView) inflate.findViewById(R.id.effect_thumb_image);
        effectViewHolder.rootLayout = (FrameLayout) inflate.findViewById(R.id.effect_root);
        effectViewHolder.imgPanel = (FrameLayout) inflate.findViewById(R.id.effect_img_panel);
        effectViewHolder.downloadIcon = (ImageView) inflate.findViewById(R.id.download_icon);
        effectViewHolder.progressBar = (RotateLoading) inflate.findViewById(R.id.progress_bar);
        effectViewHolder.downloadProgress = (TextView) inflate.findViewById(R.id.download_progress);
        effectViewHolder.redPoint = inflate.findViewById(R.id.red_point);
        effectViewHolder.primeVideo = (ImageView) inflate.findViewById(R.id.prime_video);
        return effectViewHolder;
    }

    /**
     * Rebinds every row so the old highlight disappears.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public ArrayList<String> frameUrls = new ArrayList<>();

    @Override
    public int getItemCount() {
        // Read from AppConfig.frameCount on every call rather than stored.
        return AppConfig.frameCount;
    }


    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final FrameEffectViewHolder effectViewHolder = (FrameEffectViewHolder) viewHolder;
        if (context == null) {
            context = CameraApplication.instance;
        }

        // The server flag is checked on every bind, and the file name uses i + 1, so position 0
        // requests frame_sticker_1.png.
        if (AppConfig.usePrimaryServer) {
            b.e.a.b_2
                    .e(this.context)
                    .m("http://203.0.113.1/camera/s9_camera/frame_thumbnail/frame_sticker_" + (i + 1) + ".png").e(effectViewHolder.thumbImage);
        } else {
            b.e.a.b_2
                    .e(this.context)
                    .m("http://203.0.113.2/camera/s9_camera/frame_thumbnail/frame_sticker_" + (i + 1) + ".png").e(effectViewHolder.thumbImage);
        }

        // 设置背景高亮
        if (i == selectedPosition) {
            effectViewHolder.imgPanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            // Resource 0 clears a highlight left on a recycled holder.
            effectViewHolder.imgPanel.setBackgroundResource(0);
        }

        //是否显示高级标签
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pay", false) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_PAY_BY_TIME", false)) {
            effectViewHolder.primeVideo.setVisibility(View.GONE);
        } else {
            // For unpaid users these positions are items 2, 4, 7, 11 and 15.
            if (i == 1 || i == 3 || i == 6 || i == 10 || i == 14) {
                effectViewHolder.primeVideo.setVisibility(View.VISIBLE);
            } else {
                effectViewHolder.primeVideo.setVisibility(View.GONE);
            }
        }

        //判断资源文件夹是否存在
        File file = new File(cacheDir + File.separator + "frame_" + (i + 1));
        // If folder "frame_<n>" exists, "downloaded" is stored. Otherwise null is stored, unless
        // a download is in progress, before the state is read back.
        if (file.exists() && file.isDirectory()) {
            FileUtils.putIndexedString("frame_", i + 1, PreferenceManager.getDefaultSharedPreferences(context).edit(), "downloaded");
        } else {
            String stored = FileUtils.getIndexedString("frame_", i + 1, PreferenceManager.getDefaultSharedPreferences(this.context), null);
            if (!"downloading".equals(stored)) {
                FileUtils.putIndexedString("frame_", i + 1, PreferenceManager.getDefaultSharedPreferences(context).edit(), null);
            }
        }

        //判断下载状态
        String h = FileUtils.getIndexedString("frame_", i + 1, PreferenceManager.getDefaultSharedPreferences(this.context), null);
        if (h != null && h.equals("downloading")) {
            //正在下载
            effectViewHolder.progressBar.setVisibility(View.VISIBLE);
            effectViewHolder.progressBar.start();
            effectViewHolder.downloadIcon.setVisibility(View.GONE);
            // The red dot is hidden in both the downloading and downloaded states, so only items
            // that are not downloaded can show it.
            effectViewHolder.redPoint.setVisibility(View.GONE);
        } else if (h != null && h.equals("downloaded")) {
            //已下载
            effectViewHolder.progressBar.setVisibility(View.GONE);
            effectViewHolder.progressBar.stop();
            effectViewHolder.downloadIcon.setVisibility(View.GONE);
            effectViewHolder.redPoint.setVisibility(View.GONE);
        } else {
            //未下载
            effectViewHolder.progressBar.setVisibility(View.GONE);
            effectViewHolder.progressBar.stop();
            effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            // (i + 1) > 15 holds from position 15 on, so item 16 is the first that can show the
            // dot.
            if ((int) (i + 1) > 15) {
                //设置红点
                SharedPreferences spIsFirstDownload = PreferenceManager.getDefaultSharedPreferences(context);
                // A missing key reads as the empty string, so the dot stays visible until the
                // value clear is stored under frame_red_point_<n>.
                String isFirstText = spIsFirstDownload.getString("frame_red_point_" + (i + 1), "");
                if (isFirstText.equals("clear")) {
                    effectViewHolder.redPoint.setVisibility(View.GONE);
                } else {
                    effectViewHolder.redPoint.setVisibility(View.VISIBLE);
                }
            } else {
                effectViewHolder.redPoint.setVisibility(View.GONE);
            }
        }

        // A new listener is created on every bind with item number i + 1, the position as it was
        // at bind time, and the holder.
        effectViewHolder.rootLayout.setOnClickListener(new FrameEffectClickListener(this, i + 1, i, effectViewHolder));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder(viewGroup);
    }


    public void setOnEffectChangeListener(FrameEffectChangeListener effectChangeListener) {
        this.effectChangeListener = effectChangeListener;
    }

    /**
     * The constructor only passes the view up; createViewHolder fills every field right after
     * construction.
     */
    public class FrameEffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView downloadIcon;
        public TextView downloadProgress;
        public FrameLayout imgPanel;
        public RotateLoading progressBar;
        public FrameLayout rootLayout;
        public ImageView thumbImage;
        public View redPoint;
        public ImageView primeVideo;

        public FrameEffectViewHolder(View view) {
            super(view);
        }
    }


}
