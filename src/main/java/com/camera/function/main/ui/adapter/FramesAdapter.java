/*
 * Binds FrameItem entries into list cells with a preview image, a name, a shadow overlay and a tip
 * image. For positive types, convert sizes both images from layoutMode and decodes drawables with
 * the shared half-size decodeOptions. For type zero it uses a fixed 123dp square and sets
 * resources directly. For negative types it binds nothing. In every bound cell, the shadow and tip
 * images show only when the cell's layout position equals selectedPosition. Any Exception or
 * OutOfMemoryError thrown while binding is caught and printed.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.camera.core.common.util.DisplayUtils;
import app.camera.core.common.util.v2.FrameItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cuji.cam.camera.R;

import java.util.List;

public class FramesAdapter extends BaseQuickAdapter<FrameItem,BaseViewHolder> {

    public Context context;
    /**
     * Picks the cell size for positive types: "4" gives 147x261dp, "3" gives 147x147dp and the
     * default "2" gives 147x235dp. Any other value leaves the layout params as they were.
     */
    public String layoutMode = "2";
    /**
     * Compared with getLayoutPosition on each bind. After changing it, the old and new positions
     * must be rebound for the highlight to move.
     */
    public int selectedPosition;
    /**
     * 图片加载参数
     */
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public FramesAdapter(@LayoutRes int layoutResId,
                         @Nullable List<FrameItem> data,
                         int selectedPosition,
                         Context context) {
        super(layoutResId, data);
        this.selectedPosition = selectedPosition;
        this.context = context;
        data.size();
        // An inSampleSize of 2 halves each decoded dimension, so a 600x1000 drawable becomes a
        // 300x500 bitmap with a quarter of the pixels. This one Options object is shared by every
        // decode in convert.
        decodeOptions.inSampleSize = 2;

    }

    @Override
    public void convert(BaseViewHolder helper, FrameItem item) {
        int type = item.type;
        try {
            // Positive types get the layoutMode-dependent size and half-resolution decoding.
            if (type > 0) {
                // 设置当前item的imageview的size
                ImageView img = (ImageView) helper.b(R.id.item_frame_img);
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) img.getLayoutParams();
                if (layoutMode.equals("4")) {
                    p.width = DisplayUtils.dp(147.0F);
                    p.height = DisplayUtils.dp(261.0F);
                } else if (layoutMode.equals("3")) {
                    p.width = DisplayUtils.dp(147.0F);
                    p.height = DisplayUtils.dp(147.0F);
                } else if (layoutMode.equals("2")) {
                    p.width = DisplayUtils.dp(147.0F);
                    p.height = DisplayUtils.dp(235.0F);
                }
                img.setLayoutParams(p);

                // A fresh bitmap is decoded on every bind, on the thread that calls convert.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                        item.resId,decodeOptions);
                ((ImageView) helper.b(R.id.item_frame_img)).setImageBitmap(bitmap);
                helper.a(R.id.item_frame_img);
                String name = item.name;
                ((TextView) helper.b(R.id.item_frame_txt)).setText(name);
                ImageView imageView = (ImageView) helper.b(R.id.item_shadow_img);
                p = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                if (layoutMode.equals("4")) {
                    p.width = DisplayUtils.dp(147.0F);
                    p.height = DisplayUtils.dp(261.0F);
                } else if (layoutMode.equals("3")) {
                    p.width = DisplayUtils.dp(147.0F);
                    p.height = DisplayUtils.dp(147.0F);
                } else if (layoutMode.equals("2")) {
                    p.width = DisplayUtils.dp(147.0F);
                    p.height = DisplayUtils.dp(235.0F);
                }
                imageView.setLayoutParams(p);
                // The shadow overlay is also decoded again for each bind, at the same half
                // resolution.
                imageView.setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.frame_fm0,decodeOptions));
                // Both the shadow and the tip follow the same position test, so exactly the
                // selected cell shows them.
                imageView.setVisibility(helper.getLayoutPosition() == selectedPosition
                        ? View.VISIBLE : View.GONE);
                ((ImageView) helper.b(R.id.item_tip_img))
                        .setVisibility(helper.getLayoutPosition() == selectedPosition ? View.VISIBLE : View.GONE);
            } else if (type == 0) {
                ImageView img = (ImageView) helper.b(R.id.item_frame_img);
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) img.getLayoutParams();
                p.width = DisplayUtils.dp(123.0F);
                p.height = DisplayUtils.dp(123.0F);
                img.setLayoutParams(p);
                int resId = item.resId;
                ((ImageView) helper.b(R.id.item_frame_img)).setImageResource(resId);
                helper.a(R.id.item_frame_img);
                String name = item.name;
                ((TextView) helper.b(R.id.item_frame_txt)).setText(name);
                ImageView imageView = (ImageView) helper.b(R.id.item_shadow_img);
                p = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                p.width = DisplayUtils.dp(123.0F);
                p.height = DisplayUtils.dp(123.0F);
                imageView.setLayoutParams(p);
                imageView.setImageResource(R.drawable.frame_no_0);
                imageView.setVisibility(helper.getLayoutPosition() == selectedPosition
                        ? View.VISIBLE : View.GONE);
                ((ImageView) helper.b(R.id.item_tip_img))
                        .setVisibility(helper.getLayoutPosition() == selectedPosition ? View.VISIBLE : View.GONE);
            }
        } catch (Exception | OutOfMemoryError e) {
            // An error partway through leaves the cell with whatever was bound before the failure.
            e.printStackTrace();
        }
    }
}
