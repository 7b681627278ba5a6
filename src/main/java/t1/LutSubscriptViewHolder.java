/*
 * RecyclerView holder for a LUT filter item laid out with a subscript label. Only the root layout,
 * circular image, name label and lock icon are kept in fields for binding code to reuse.
 */
package t1;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cuji.cam.camera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LutSubscriptViewHolder extends RecyclerView.ViewHolder {
    public final CircleImageView image;
    public final ImageView lock;
    public final LinearLayout root;
    public final TextView name;
    /**
     * Expects a layout with root, lut_filter_image, lut_filter_name and lut_filter_lock; any id
     * that is not found leaves its field null.
     */
    public LutSubscriptViewHolder(View view) {
        super(view);
        root = view.findViewById(R.id.root);
        image = view.findViewById(R.id.lut_filter_image);
        name = view.findViewById(R.id.lut_filter_name);
        TextView subscriptName = view.findViewById(R.id.lut_filter_subscript_name);
        lock = view.findViewById(R.id.lut_filter_lock);
        FrameLayout lockDialog = view.findViewById(R.id.item_fm);
    }
}
