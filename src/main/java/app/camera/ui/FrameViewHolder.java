/*
 * Holds the four child views of one frame grid cell. The adapter fills these fields after
 * construction, so they are null until then.
 */
package app.camera.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class FrameViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout frameLayout;
    public ImageView image;
    public ImageView selectIcon;
    public ImageView primeIcon;

    public FrameViewHolder(View view) {
        super(view);
    }
}
