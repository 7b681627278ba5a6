/*
 * Wraps one list row view and exposes a MarqueeTextView label and an ImageView thumbnail, both
 * null until assigned elsewhere.
 */
package options;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ui.MarqueeTextView;

public final class MarqueeViewHolder extends RecyclerView.ViewHolder {
    public MarqueeTextView label;
    public ImageView thumbnail;

    public MarqueeViewHolder(View view) {
        super(view);
    }
}
