/*
 * Feeds a gallery grid that mixes date header rows (itemType 0) with image and video cells (any
 * other itemType), all drawn from the images list. Cells load their picture with Glide and show a
 * duration and video icon for ".mp4" paths. Each bind gives a cell a fresh ImageClickListener and
 * ImageLongClickListener. Selection lives in selectedImages: addSelected and removeSelected update
 * it and report the new size to the long-click listener. setSelectIconVisible shows or hides a
 * cell's check icon and mask. The listeners read inSelectionMode and multiPickMode to choose
 * between toggling selection and opening the item.
 */
package com.camera.function.main.selector.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.click.GallerySelectionHandler;
import t2.CountListener;
import t2.ImageItemLongClickListener;

import com.base.common.utils.SaveBitmapUtils;
import com.bumptech.glide.Glide;
import com.camera.function.main.selector.entry.Image;
import com.cuji.cam.camera.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ProductionImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;

    /**
     * Holds Image objects tested with contains and remove, so membership follows Image equality.
     * It must be non-null before addSelected or removeSelected runs.
     */
    public ArrayList selectedImages;

    public boolean showSelectIcons;

    /**
     * Set by a long press below API 29 and never reset in this class; while true, taps toggle
     * selection.
     */
    public boolean inSelectionMode;
    /**
     * While true, every tap toggles selection regardless of inSelectionMode.
     */
    public boolean multiPickMode;

    /**
     * Notified of each selection count change. Both selection methods cast it to
     * GallerySelectionHandler.
     */
    public ImageItemLongClickListener itemLongClickListener;
    /**
     * ImageClickListener casts this to GallerySelectionHandler to reach the gallery activity.
     */
    public CountListener itemClickListener;
    public Context context;
    public ArrayList images;
    /**
     * Formats video durations and must be set before any ".mp4" cell with a duration text binds.
     */
    public SimpleDateFormat dateFormat;

    @Override
    public final int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The item's own itemType doubles as the view type: 0 builds a header, anything else a
        // cell.
        return ((Image) images.get(position)).itemType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards binding against a null or empty list while a stale position is still being drawn.
        if (images == null || images.size() <= 0) {
            return;
        }
        Image image = (Image) images.get(position);
        int viewType = getItemViewType(position);
        Context aContext = context;
        if (viewType == 0) {
            if (holder instanceof TimeHeaderViewHolder) {
                TimeHeaderViewHolder header = (TimeHeaderViewHolder) holder;
                header.adContainer.setVisibility(View.GONE);
                header.divider.setVisibility(View.GONE);

                // The font is loaded from assets again on every header bind.
                Typeface space = Typeface.createFromAsset(aContext.getAssets(), "fonts/Roboto-Regular.ttf");
                TextView timeText = header.timeText;
                timeText.setTypeface(space);

                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                String date = image.date;
                if (date != null) {
                    // The date must split on spaces into at least three tokens. When the third
                    // equals the current year, only the first two tokens are shown; otherwise the
                    // whole string is shown. Either way the first letter is capitalized.
                    String[] splitDate = date.split(" ");
                    if (splitDate[2].equals(String.valueOf(year))) {
                        timeText.setText(capitalize(splitDate[0]) + " " + splitDate[1]);
                    } else {
                        timeText.setText(capitalize(date));
                    }
                }
            }
        } else {
            if (holder instanceof ViewHolder) {
                String imgPath = image.path;
                ViewHolder viewHolder = (ViewHolder) holder;
                if (viewHolder.imageView != null && imgPath != null) {
                    // 29 is API level Q. From there the picture loads through a content URI
                    // resolved from the path, and below it from the path itself.
                    if (Build.VERSION.SDK_INT >= 29) {
                        Uri contentUri = SaveBitmapUtils.getImageContentUri(aContext, imgPath);
                        Glide.with(aContext).load(contentUri).into(viewHolder.imageView);
                    } else {
                        Glide.with(aContext).as(Drawable.class).load(imgPath).into(viewHolder.imageView);
                    }
                }

                // Both views are reset to GONE here and set again below from the selection state.
                if (viewHolder.selectIcon != null) {
                    viewHolder.selectIcon.setVisibility(View.GONE);
                }

                if (viewHolder.maskView != null) {
                    viewHolder.maskView.setVisibility(View.GONE);
                }

                ImageView videoIcon = viewHolder.videoIcon;
                TextView durationText = viewHolder.durationText;
                // Any path containing ".mp4" anywhere counts as a video for the icon and duration.
                if (imgPath != null && imgPath.contains(".mp4")) {
                    // If it's an MP4, format its duration using the dateFormat field
                    long duration = image.duration;

                    if (durationText != null) {
                        // The duration is passed as a millisecond offset from the epoch, so
                        // dateFormat's pattern decides how it reads.
                        String timeString = dateFormat.format(new Date(duration));
                        durationText.setText(timeString);
                    }
                    if (videoIcon != null) {
                        videoIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Not MP4
                    if (durationText != null) {
                        durationText.setText("");
                    }
                    if (videoIcon != null) {
                        videoIcon.setVisibility(View.GONE);
                    }
                }

                View itemView = viewHolder.itemView;
                if (itemView != null) {
                    // The listeners capture this image and holder, so they are replaced on every
                    // bind of a recycled view.
                    itemView.setOnClickListener(new ImageClickListener(this, image, holder));
                    viewHolder.itemView.setOnLongClickListener(new ImageLongClickListener(this, image, holder));
                }

                // Visibility follows whether this image is in selectedImages.
                if (selectedImages != null && selectedImages.contains(image)) {
                    setSelectIconVisible(viewHolder, true);
                } else {
                    setSelectIconVisible(viewHolder, false);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = this.inflater;
        // Any non-zero type, video or image, gets the same cell layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.time_header_view, parent, false);
            return new TimeHeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.production_adapter_images_item, parent, false);
            return new ProductionImageAdapter.ViewHolder(view);
        }
    }

    public void setOnItemClickListener(CountListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ImageItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * The count reported is the size after adding, e.g. 2 after adding to a set of 1. No duplicate
     * check is made.
     */
    public final void addSelected(Image image) {
        selectedImages.add(image);
        ImageItemLongClickListener listener = itemLongClickListener;
        if (listener != null) {
            int count = selectedImages.size();
            ((GallerySelectionHandler) listener).onCountChanged(count);
        }
    }

    /**
     * Static and given the adapter explicitly; it removes the first equal Image and reports the
     * new size.
     */
    public static void removeSelected(ProductionImageAdapter adapter, Image image) {
        adapter.selectedImages.remove(image);
        ImageItemLongClickListener listener = adapter.itemLongClickListener;
        if (listener != null) {
            int count = adapter.selectedImages.size();
            ((GallerySelectionHandler) listener).onCountChanged(count);
        }
    }

    /**
     * Both views are changed together and must be non-null, since there is no null check here.
     */
    public static void setSelectIconVisible(ViewHolder holder, boolean visible) {
        if (visible) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.maskView.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
        }
    }

    /**
     * The header must be non-empty, or chars[0] throws.
     */
    public static String capitalize(String header) {
        char[] chars = header.toCharArray();
        char first = chars[0];
        // 97 to 122 is ASCII 'a' to 'z', and subtracting 32 gives the uppercase letter. Any other
        // first character is left as is.
        if (first >= 97 && first <= 122) {
            chars[0] = (char) (chars[0] - 32);
        }
        return new String(chars);
    }

    /**
     * Every field is looked up by id and is null when the inflated layout lacks that id, as in
     * header rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView durationText; // MP4 Time
        public final View maskView;
        public final ImageView videoIcon;
        public final ImageView selectIcon; // MultiPick

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            this.selectIcon = (ImageView) itemView.findViewById(R.id.select_icon);
            this.maskView = itemView.findViewById(R.id.mask_view);
            this.durationText = (TextView) itemView.findViewById(R.id.video_duration);
            this.videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
        }
    }
}
