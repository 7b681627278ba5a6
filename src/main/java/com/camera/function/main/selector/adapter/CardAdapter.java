package com.camera.function.main.selector.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.SaveBitmapUtils;
import com.bumptech.glide.Glide;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.cuji.cam.camera.R;

import java.util.ArrayList;

/**
 * Pages through media paths, one card each. items holds the paths as Strings and must be non-null
 * before the count is asked for.
 */
public class CardAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList items;
    /**
     * This is the path of the item bound last, or of the card whose listener fired last. The card
     * listeners read it when they fire.
     */
    public String currentPath;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardAdapter.ViewHolder viewHolder = (CardAdapter.ViewHolder) holder;
        try {
            String aImagePath = (String) items.get(position);
            // This is stored before the null check, so a null item also sets currentPath to null.
            currentPath = aImagePath;
            if (aImagePath == null) return;

            // --- telling if the file is a video or not based on its addr path  ---
            if (aImagePath.contains(".mp4")) {
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
                viewHolder.videoIcon.setBackgroundResource(R.drawable.video_icon);
                // Zoom is off for videos. A path containing .mp4 anywhere counts, not only as the
                // extension.
                viewHolder.imageView.setScaleEnabled(false);
            } else {
                viewHolder.videoIcon.setVisibility(View.GONE);
                // Resource id 0 removes the background, so a recycled holder drops the video icon
                // image.
                viewHolder.videoIcon.setBackgroundResource(0);
                viewHolder.imageView.setScaleEnabled(true);
            }
        } catch (Exception e) {
            // Any failure here returns before the image load and before the listeners are set.
            return;
        }

        // --- load image ---
        try {
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            Context aContext = context;
            // From API 29 on, Glide loads a content Uri from SaveBitmapUtils instead of the raw
            // path. isImage picks the image or the video lookup.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                if (SaveBitmapUtils.isImage(currentPath)) {
                    Uri contentUri = SaveBitmapUtils.getImageContentUri(aContext, currentPath);
                    Glide.with(aContext).load(contentUri).into(viewHolder.imageView);
                } else {
                    Uri contentUri = SaveBitmapUtils.getVideoContentUri(aContext, currentPath);
                    Glide.with(aContext).load(contentUri).into(viewHolder.imageView);
                }
            } else {
                Glide.with(aContext).as(Drawable.class).load(currentPath).into(viewHolder.imageView);
            }
        } catch (Exception ignored) {
            // a failed load still gets the listeners below
        }

        // --- touch, tap and click listeners ---
        try {
            final String path = currentPath;
            CardTouchListener touch = new CardTouchListener(this);
            CardTapListener tap = new CardTapListener(this);
            CardClickListener click = new CardClickListener(this);
            // for a video, a touch broadcasts dismiss_share_anima
            viewHolder.imageView.setOnTouchListener((v, e) -> { currentPath = path; return touch.onTouch(v, e); });
            viewHolder.imageView.setSingleTapListener(() -> { currentPath = path; tap.onSingleTapConfirmed(); });
            // to play the video when the icon is clicked
            viewHolder.videoIcon.setOnClickListener(v -> { currentPath = path; click.onClick(v); });
            // A double tap steps the zoom up by the scale factor, or back down once that would pass
            // the maximum: zoomed in, the pager stops paging; zoomed back out, it pages again.
            ImageViewTouch zoomView = viewHolder.imageView;
            zoomView.setDoubleTapListener(() -> context.sendBroadcast(new Intent(zoomView.getScale() + zoomView.getScaleFactor()
                    <= zoomView.getMaxScale() ? "image_double_tab_disable" : "image_double_tab_enable").setPackage(context.getPackageName())));
        } catch (Exception ignored) {
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_card_item, parent, false);
        CardAdapter.ViewHolder holder = new CardAdapter.ViewHolder(view);
        View touchView = view.findViewById(R.id.imageView);

        // The imageView id in view_card_item must be an ImageViewTouch, or this cast throws.
        holder.imageView = (ImageViewTouch) touchView;
        holder.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
        holder.videoIcon = (ImageView) view.findViewById(R.id.video_icon);
        return holder;
    }

    /**
     * The fields are filled in onCreateViewHolder, not in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageViewTouch imageView;
        public ImageView videoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
