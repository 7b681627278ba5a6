/*
 * Wraps one list row view with a single ImageView field that is assigned outside the constructor.
 */
package options;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;

    public FocusViewHolder(View view) {
        super(view);
    }
}
