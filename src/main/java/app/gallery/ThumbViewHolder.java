/*
 * RecyclerView view holder with three view references; the constructor leaves all three null for
 * the creating code to assign.
 */
package app.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ThumbViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public FrameLayout adFrame;
    public FrameLayout badgeFrame;

    public ThumbViewHolder(View view) {
        super(view);
    }
}
