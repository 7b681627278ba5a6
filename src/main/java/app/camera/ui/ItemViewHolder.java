/*
 * RecyclerView holder with four view slots that the constructor leaves null; they must be assigned
 * before use.
 */
package app.camera.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    public ImageView icon;
    public ImageView badge;
    public TextView label;

    public ItemViewHolder(View view) {
        super(view);
    }
}
