/*
 * RecyclerView holder for one image item; container and thumbnail start null because the
 * constructor only passes the item view up, so they must be assigned before use.
 */
package app.camera.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder
{
    public FrameLayout container;

    public ImageView thumbnail;


    public ImageViewHolder(View itemView)
    {
        super(itemView);
    }
}
