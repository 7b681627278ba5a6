package shopviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A filter pack row: thumbnail, class, name, size, and the lock / download badge or apply. */
public final class FilterGroupViewHolder extends RecyclerView.ViewHolder {
    public ImageView background;
    public TextView groupClassText;
    public TextView groupNameText;
    public TextView sizeText;
    public ImageView freeIcon;
    public ImageView applyIcon;

    public FilterGroupViewHolder(View itemView) {
        super(itemView);
    }
}
