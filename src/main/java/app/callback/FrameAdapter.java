/*
 * Fills a RecyclerView grid with thumbnails of the activity's frame images, one for each path in
 * lutNames. Each cell is half the screen width minus margins and keeps the image's aspect ratio.
 * The adapter reads shared state from EditActivity: the path list, frameCategory, the two pay
 * preferences and editMode, which marks the selected position. Clicks go to a FrameClickListener
 * built with the adapter and the bound position.
 */
package app.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.edit.EditActivity;
import com.cuji.cam.camera.R;
import app.singleton.MediaUtils;
import subtitle.AppUtils;

public final class FrameAdapter extends RecyclerView.Adapter<FrameViewHolder> {
    public final EditActivity activity;

    /**
     * Sets up the decode options on the activity before any bind, since onBindViewHolder reads
     * them. An inSampleSize of 2 decodes each thumbnail at half its width and height.
     */
    public FrameAdapter(EditActivity editActivity) {
        this.activity = editActivity;
        editActivity.boundsOptions = new BitmapFactory.Options();
        editActivity.boundsOptions.inSampleSize = 2;
    }

    @Override
    public int getItemCount() {
        // The grid has one cell per frame path, so an empty list gives an empty grid.
        return this.activity.lutNames.size();
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        Bitmap image = BitmapFactory.decodeFile((String) this.activity.lutNames.get(position), this.activity.boundsOptions);
        // Only some frame categories are premium
        boolean showPrime = false;
        if (this.activity.frameCategory.equals("classic") || this.activity.frameCategory.equals("cartoon")) {
            showPrime = false;
        } else if (this.activity.frameCategory.equals("colorful")) {
            showPrime = false;
        } else if (this.activity.frameCategory.equals("magazine")) {
            showPrime = true;
        } else if (this.activity.frameCategory.equals("pattern")) {
            showPrime = true;
        } else if (this.activity.frameCategory.equals("film")) {
            showPrime = true;
        } else if (this.activity.frameCategory.equals("floral")) {
            showPrime = true;
        } else if (this.activity.frameCategory.equals("love")) {
            showPrime = true;
        } else if (this.activity.frameCategory.equals("polaroid")) {
            showPrime = true;
        }
        // The badge shows only when neither pay preference is true and the category is one of the
        // flagged ones. If either preference is true, the badge is hidden for every category.
        if (!PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_pay", false) && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("IS_PAY_BY_TIME", false)) {
            if (showPrime) {
                holder.primeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.primeIcon.setVisibility(View.GONE);
            }
        } else {
            holder.primeIcon.setVisibility(View.GONE);
        }
        int bitmapWidth = image.getWidth();
        // Height over width: a 400x600 image gives 1.5.
        float ratio = ((((float) image.getHeight()) * 1.0f) / ((float) bitmapWidth)) * 1.0f;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.item.getLayoutParams();
        // The image and its container get the same size. If dpToPx(48) returns 144 on a 1080-wide
        // screen, the width is (1080 - 144) / 2 = 468, and a ratio of 1.5 gives a height of 702.
        params.width = (AppUtils.getRealScreenWidth() - MediaUtils.dpToPx(48.0f)) / 2;
        params.height = (int) (((float) params.width) * ratio);
        holder.item.setLayoutParams(params);
        params = (FrameLayout.LayoutParams) holder.container.getLayoutParams();
        params.width = (AppUtils.getRealScreenWidth() - MediaUtils.dpToPx(48.0f)) / 2;
        params.height = (int) (((float) params.width) * ratio);
        holder.container.setLayoutParams(params);
        holder.item.setImageBitmap(image);
        // editMode holds the selected position, so only that cell gets the selected background and
        // check icon; -1 matches no cell.
        if (this.activity.editMode == position) {
            holder.container.setBackgroundResource(R.drawable.frame_item_sel_bg);
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.container.setBackgroundResource(R.drawable.frame_item_bg);
            holder.selectIcon.setVisibility(View.GONE);
        }
        // Each bind makes a new listener that captures this position, so a recycled view reports
        // its current item.
        holder.item.setOnClickListener(new FrameClickListener(this, position));
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself. The child views are
        // looked up once here and kept on the holder.
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.view_frame_item, parent, false);
        FrameViewHolder viewHolder = new FrameViewHolder(itemView);
        viewHolder.container = itemView.findViewById(R.id.layout);
        viewHolder.item = itemView.findViewById(R.id.item);
        viewHolder.selectIcon = itemView.findViewById(R.id.item_select);
        viewHolder.primeIcon = itemView.findViewById(R.id.prime_icon);
        return viewHolder;
    }
}
