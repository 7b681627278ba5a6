/*
 * Wraps one list row view and exposes two ImageView fields that stay null until assigned
 * elsewhere.
 */
package options;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ColorViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;
    public ImageView badge;

    public ColorViewHolder(View view) {
        super(view);
    }
}
