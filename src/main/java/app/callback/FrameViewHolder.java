/*
 * Holds the four views of one frame grid cell; FrameAdapter.onCreateViewHolder looks them up and
 * sets these fields right after construction.
 */
package app.callback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class FrameViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    public ImageView item;
    public ImageView selectIcon;
    public ImageView primeIcon;

    public FrameViewHolder(View itemView) {
        super(itemView);
    }
}
