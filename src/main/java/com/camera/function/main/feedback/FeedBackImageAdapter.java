/*
 * Binds a list of image file paths, shared with FeedBackActivity, to grid items that each show a
 * thumbnail and a cancel button; a null list counts as zero items. Tapping cancel removes that
 * path from the shared list and redraws the grid. It also sends a local refresh_image_path
 * broadcast so the activity resyncs its own reference.
 */
package com.camera.function.main.feedback;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import b.d.a.d_2;
import b.d.a.g;
import b.d.a.r.e.e_2;

import com.cuji.cam.camera.R;

import java.util.ArrayList;

public class FeedBackImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<String> imagePaths;

    public FeedBackImageAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The loader chain starts from the path at this position and ends with the holder's image
        // view.
        d_2 options = g.i(context).c(imagePaths.get(position));
        options.q = e_2.b_4;
        options.o(0.5F);
        options.f(((ImageViewHolder) holder).image);

        ((ImageViewHolder)holder).cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because earlier removals shift items after
                // binding; NO_POSITION means the holder is no longer bound, so the tap is ignored.
                // With paths A, B, C, cancelling B removes index 1 and leaves A, C.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                imagePaths.remove(currentPosition);
                notifyDataSetChanged();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_image_path"));
            }
        });
    }


    //创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.feedback_adapter_images_item, viewGroup, false);
        return new ImageViewHolder(view);
    }


    /**
     * Looks up the thumbnail and cancel views once per inflated item so binding reuses them.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView cancelButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            cancelButton = (ImageView) itemView.findViewById(R.id.cacel_image);
        }
    }
}
