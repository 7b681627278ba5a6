/*
 * RecyclerView holder for a LUT filter item that has a lock indicator. It looks up the root
 * layout, circular preview image, name label and lock icon once at construction, so binding code
 * can reuse them.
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

public final class LutLockViewHolder extends RecyclerView.ViewHolder {
    public final CircleImageView image;
    public final ImageView lock;
    public final LinearLayout root;
    public final TextView name;
    /**
     * Expects a layout with root, lut_filter_image, lut_filter_name and lut_filter_lock; any id
     * that is not found leaves its field null.
     */
    public LutLockViewHolder(View view) {
        super(view);
        root = view.findViewById(R.id.root);
        image = view.findViewById( R.id.lut_filter_image);
        name = view.findViewById( R.id.lut_filter_name);
        FrameLayout lockDialog = view.findViewById( R.id.item_fm);
        lock = view.findViewById( R.id.lut_filter_lock);
    }
}
