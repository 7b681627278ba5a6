/*
 * Fills a RecyclerView with downloadable sticker items whose thumbnails come from the bundled
 * drawables in stickerResIds, where position i stands for item number i + 12. On each bind it
 * highlights selectedPosition and shows a premium badge on some positions unless a paid flag is
 * set. It then checks whether a folder 50109_<n> exists under the resource directory and stores
 * the item's download state in the default SharedPreferences through FileUtils. That state decides
 * whether the spinner or the download icon is shown, and a new EffectClickListener receives the
 * item number, the position and the holder. Which of the two encoded string arrays
 * activeEncodedUrls refers to is fixed once, in the constructor.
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

import app.common.util.helper.FileUtils;
import app.camera.core.module.effect.storage.CameraPaths;
import app.camera.core.base.effect.EffectClickListener;
import app.camera.core.module.config.AppConfig;

import com.base.common.loading.RotateLoading;
import com.camera.function.main.ui.CameraApplication;
import com.cuji.cam.camera.R;

import java.io.File;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder gets a plain ViewHolder and casts it
 * to EffectViewHolder; this works because onCreateViewHolder always builds that type.
 */
public class OnlineEffectAdapter extends RecyclerView.Adapter {

    /**
     * Set only by setOnEffectChangeListener; the interface declares no methods, so the adapter
     * just holds the reference.
     */
    public EffectChangeListener effectChangeListener;
    /**
     * May be null; onBindViewHolder then replaces it with CameraApplication.instance before
     * reading preferences, but createViewHolder reads it with no such fallback.
     */
    public Context context;
    /**
     * Each downloaded item is expected as a folder named 50109_<n> directly under this directory,
     * and on every bind that folder's existence decides the downloaded state.
     */
    public File cacheDir;
    public Dialog dialog;

    /**
     * Position drawn with the highlight background; -1 matches no position, so nothing is
     * highlighted.
     */
    public int selectedPosition = -1;
    /**
     * Encoded strings used when AppConfig.usePrimaryServer is true at construction; this class
     * itself only assigns the array reference.
     */
    public String[] primaryEncodedUrls = {
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEM4hk0GsXl1yQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEOPdhWArAnIZQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEM0Xhid8B3FCw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEOpNMlqjXCflQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEO2jEAdbE6GZA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEP2KmDSzup2TQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEP9ySYScQc4hw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPKNypF8LG+aQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPHaYcgcXQRbg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEM1PeP0xmvNsQ==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPsY/Hxfz/n5g==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEP0TphyywwrGw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPz5c7V9RD8TA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcENgAJSx6V3c7w==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEMD/nzvgllCZA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEMg2zigmlaLQw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcENEJgdTJ93KLA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcENPGjmztIACGA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEO5sFYi6n6duA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPlEGB22QjNGg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEOdeHyuLjUzEw==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcENPX9zKgVTDhg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPP0TqRByUQCA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPwDs615gcylA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEMxxcK7Ii4AoA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcEPWdQZntp73Pg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcENsSUwSI9fbOA==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcENutVrkPa1ENg==",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8QX+N701x9q0e6NRykrJ+q6MPrTzwOUcENSTTrXgeIq5Q=="
    };

    /**
     * Encoded strings used instead when AppConfig.usePrimaryServer is false at construction.
     */
    public String[] fallbackEncodedUrls = {
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSOyLlW8xPOPZ+UuRCQpaKYg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSOyLlW8xPOPYYEVfYF5azDw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSOyLlW8xPOPbqvQTZL0gg3w==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSOyLlW8xPOPZ+Tu7fDExExg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSOyLlW8xPOPZtjMH6a+bHFg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSOyLlW8xPOPa29FxK79Py0A==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSOyLlW8xPOPbTNfMkqPn2FQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSOyLlW8xPOPanS7Ff9LvTDQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSzLawmDy/m7V3l79kvPuEAw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSzLawmDy/m7Up0pSyaPjkmw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSzLawmDy/m7V+UuRCQpaKYg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSzLawmDy/m7UYEVfYF5azDw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSzLawmDy/m7XqvQTZL0gg3w==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSzLawmDy/m7V+Tu7fDExExg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSzLawmDy/m7VtjMH6a+bHFg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSzLawmDy/m7W29FxK79Py0A==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSzLawmDy/m7XTNfMkqPn2FQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeSzLawmDy/m7WnS7Ff9LvTDQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeS9BNFLy0+31d3l79kvPuEAw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeS9BNFLy0+31cp0pSyaPjkmw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeS9BNFLy0+31d+UuRCQpaKYg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeS9BNFLy0+31cYEVfYF5azDw==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeS9BNFLy0+31fqvQTZL0gg3w==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeS9BNFLy0+31d+Tu7fDExExg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeS9BNFLy0+31dtjMH6a+bHFg==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeS9BNFLy0+31e29FxK79Py0A==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeS9BNFLy0+31fTNfMkqPn2FQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeS9BNFLy0+31enS7Ff9LvTDQ==",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNnR5ix43+ffHjBeHPoFMeS9AYkaSn2JJZ3l79kvPuEAw=="
    };

    /**
     * Refers to one of the two arrays rather than a copy, so writing an element through it changes
     * that array. It is set only in the constructor, so a later change to
     * AppConfig.usePrimaryServer does not affect an existing adapter.
     */
    public String[] activeEncodedUrls;

    /**
     * Declares no methods; it only gives the listener field a type.
     */
    public interface EffectChangeListener {
    }

    public OnlineEffectAdapter(Context context) {
        this.context = context;
        cacheDir = new File(CameraPaths.getResourceDir());

        // Reads the server flag once; see activeEncodedUrls.
        if (AppConfig.usePrimaryServer) {
            activeEncodedUrls = primaryEncodedUrls;
        } else {
            activeEncodedUrls = fallbackEncodedUrls;
        }
    }


    public OnlineEffectAdapter.EffectViewHolder createViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the item view to the list itself.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.online_effect_item_layout, viewGroup, false);
        // Every holder field is looked up once here, so binding only changes content and
        // visibility.
        EffectViewHolder effectViewHolder = new EffectViewHolder(inflate);
        effectViewHolder.thumbImage = (ImageView) inflate.findViewById(R.id.effect_thumb_image);
        effectViewHolder.rootLayout = (FrameLayout) inflate.findViewById(R.id.effect_root);
        effectViewHolder.imgPanel = (FrameLayout) inflate.findViewById(R.id.effect_img_panel);
        effectViewHolder.downloadIcon = (ImageView) inflate.findViewById(R.id.download_icon);
        effectViewHolder.progressBar = (RotateLoading) inflate.findViewById(R.id.progress_bar);
        effectViewHolder.downloadProgress = (TextView) inflate.findViewById(R.id.download_progress);
        effectViewHolder.primeVideo = (ImageView) inflate.findViewById(R.id.prime_video);
        return effectViewHolder;
    }

    /**
     * Resetting to -1 and rebinding every row removes the highlight from whichever row had it.
     */
    public void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Holds the 29 thumbnails sticker_50109_12 to sticker_50109_40 in display order. Position i
     * pairs with item number i + 12, so position 0 is item 12 and the last position, 28, is item
     * 40.
     */
    public int[] stickerResIds = {
            R.drawable.sticker_50109_12,
            R.drawable.sticker_50109_13,
            R.drawable.sticker_50109_14,
            R.drawable.sticker_50109_15,
            R.drawable.sticker_50109_16,
            R.drawable.sticker_50109_17,
            R.drawable.sticker_50109_18,
            R.drawable.sticker_50109_19,
            R.drawable.sticker_50109_20,
            R.drawable.sticker_50109_21,
            R.drawable.sticker_50109_22,
            R.drawable.sticker_50109_23,
            R.drawable.sticker_50109_24,
            R.drawable.sticker_50109_25,
            R.drawable.sticker_50109_26,
            R.drawable.sticker_50109_27,
            R.drawable.sticker_50109_28,
            R.drawable.sticker_50109_29,
            R.drawable.sticker_50109_30,
            R.drawable.sticker_50109_31,
            R.drawable.sticker_50109_32,
            R.drawable.sticker_50109_33,
            R.drawable.sticker_50109_34,
            R.drawable.sticker_50109_35,
            R.drawable.sticker_50109_36,
            R.drawable.sticker_50109_37,
            R.drawable.sticker_50109_38,
            R.drawable.sticker_50109_39,
            R.drawable.sticker_50109_40
    };

    @Override
    public int getItemCount() {
        // The item count is tied to stickerResIds, so the premium positions in onBindViewHolder
        // must stay below this length.
        return this.stickerResIds.length;
    }


    @Override
    public int getItemViewType(int i) {
        // The default gives the same type to every position, so onCreateViewHolder can ignore its
        // type argument.
        return super.getItemViewType(i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Every visible property below is set in both branches, because RecyclerView reuses
        // holders and a value left from an earlier position would otherwise stay on screen.
        final EffectViewHolder effectViewHolder = (EffectViewHolder) viewHolder;
        if (context == null) {
            context = CameraApplication.instance;
        }
        // The drawable is set as the view's background, not as its image content.
        effectViewHolder.thumbImage.setBackgroundResource(stickerResIds[i]);

        // 设置背景高亮
        if (i == selectedPosition) {
            effectViewHolder.imgPanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            // Resource 0 removes the background, which clears a highlight left on a recycled
            // holder.
            effectViewHolder.imgPanel.setBackgroundResource(0);
        }

        //是否显示高级标签
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pay", false) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_PAY_BY_TIME", false)) {
            effectViewHolder.primeVideo.setVisibility(View.GONE);
        } else {
            // Under the i + 12 mapping these positions are items 14, 15, 17, 26, 29, 30, 32, 36,
            // 38 and 40.
            if (i == 2 || i == 3 || i == 5 || i == 14 || i == 17 || i == 18 || i == 20 || i == 24 || i == 26 || i == 28) {
                effectViewHolder.primeVideo.setVisibility(View.VISIBLE);
            } else {
                effectViewHolder.primeVideo.setVisibility(View.GONE);
            }
        }

        //判断资源文件夹是否存在
        File file = new File(cacheDir + File.separator + "50109_" + (i + 12));
        // A present folder always records downloaded. Otherwise any stored value other than
        // downloading is cleared to null, so an item whose folder was removed shows as not
        // downloaded again, while an item being downloaded keeps its state. For position 0 the
        // folder checked is <resource dir>/50109_12.
        if (file.exists() && file.isDirectory()) {
            FileUtils.putIndexedString("50109_", i + 12, PreferenceManager.getDefaultSharedPreferences(context).edit(), "downloaded");
        } else if (!"downloading".equals(FileUtils.getIndexedString("50109_", i + 12, PreferenceManager.getDefaultSharedPreferences(context), null))) {
            FileUtils.putIndexedString("50109_", i + 12, PreferenceManager.getDefaultSharedPreferences(context).edit(), null);
        }

        //判断下载状态
        String h = FileUtils.getIndexedString("50109_", i + 12, PreferenceManager.getDefaultSharedPreferences(this.context), null);
        if (h != null && h.equals("downloading")) {
            //正在下载
            effectViewHolder.progressBar.setVisibility(View.VISIBLE);
            // The spinner is started here and stopped in both other branches, so a recycled holder
            // does not keep it running.
            effectViewHolder.progressBar.start();
            effectViewHolder.downloadIcon.setVisibility(View.GONE);
        } else if (h != null && h.equals("downloaded")) {
            //已下载
            effectViewHolder.progressBar.setVisibility(View.GONE);
            effectViewHolder.progressBar.stop();
            effectViewHolder.downloadIcon.setVisibility(View.GONE);
        } else {
            //未下载
            effectViewHolder.progressBar.setVisibility(View.GONE);
            effectViewHolder.progressBar.stop();
            effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
        }

        // A new listener is created on every bind and carries item number i + 12, the position as
        // it was at bind time, and the holder.
        effectViewHolder.rootLayout.setOnClickListener(new EffectClickListener(this, i + 12, i, effectViewHolder));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder(viewGroup);
    }


    public void setOnEffectChangeListener(EffectChangeListener effectChangeListener) {
        this.effectChangeListener = effectChangeListener;
    }

    /**
     * The constructor only passes the view up; createViewHolder assigns every field right after
     * construction.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView downloadIcon;
        public TextView downloadProgress;
        public FrameLayout imgPanel;
        public RotateLoading progressBar;
        public FrameLayout rootLayout;
        public ImageView thumbImage;
        public ImageView primeVideo;

        public EffectViewHolder(View view) {
            super(view);
        }
    }


}
