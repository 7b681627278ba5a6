/*
 * Row holder whose four view fields start null; the constructor looks up none of them, so they
 * stay null until assigned.
 */
package shopviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A sticker pack row. */
public final class StickerViewHolder extends RecyclerView.ViewHolder {
    public ImageView background;
    public TextView nameText;
    public ImageView freeIcon;
    public ImageView applyIcon;

    public StickerViewHolder(View itemView) {
        super(itemView);
    }
}
