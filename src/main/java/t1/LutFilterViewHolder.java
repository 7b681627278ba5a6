/*
 * RecyclerView holder for a plain LUT filter item. It looks up the root layout, circular preview
 * image and name label once at construction, so binding code can reuse them without searching the
 * view again.
 */
package t1;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cuji.cam.camera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LutFilterViewHolder extends RecyclerView.ViewHolder {
    public final CircleImageView image;
    public final LinearLayout root;
    public final TextView name;
    /**
     * The view must come from a layout that has these ids; findViewById returns null for any id it
     * does not find.
     */
    public LutFilterViewHolder(View view) {
        super(view);
        root = view.findViewById(R.id.root);
        image = view.findViewById( R.id.lut_filter_image);
        name = view.findViewById( R.id.lut_filter_name);
        FrameLayout lockDialog = view.findViewById( R.id.item_fm);
    }
}
