/*
 * Fills a RecyclerView grid of frame images for the camera activity, reading paths, decode options
 * and the selected position from that activity. Each bind decodes the frame file at reduced size
 * and sizes the cell to half of the screen width less 48 dp, keeping the bitmap's aspect ratio. It
 * also marks the selected position and shows a premium badge for certain frame types when neither
 * payment flag is set. Clicks go to a FrameTypeClickListener that carries the bound position.
 */
package app.camera.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.singleton.MediaUtils;
import app.camera.render.RenderUtils;

import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

public final class FrameAdapter extends RecyclerView.Adapter {
    public final CameraActivity activity;

    /**
     * Creating the adapter replaces the activity's shared decode options. An inSampleSize of 2
     * halves the width and height, leaving a quarter of the pixels.
     */
    public FrameAdapter(CameraActivity activity) {
        this.activity = activity;
        activity.frameBitmapOptions = new BitmapFactory.Options();
        activity.frameBitmapOptions.inSampleSize = 2;
    }

    @Override
    public final int getItemCount() {
        // The list is read live from the activity, so changes there need a notify call before the
        // grid shows them.
        return activity.framePaths.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Decodes on every bind with no cache. A file that fails to decode yields null, and the
        // scale step then throws.
        Bitmap bm = BitmapFactory.decodeFile(activity.framePaths.get(position), activity.frameBitmapOptions);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The badge depends on the chosen frame type preference, not on the item, so all visible
        // cells show or hide it together.
        String frameType = sharedPreferences.getString("preference_frame_type", "classic");
        // Frame types that show the prime icon for users who have not paid
        boolean rIs2Bool = false;
        if (frameType.equals("magazine") || frameType.equals("pattern") || frameType.equals("film") || frameType.equals("floral") || frameType.equals("love") || frameType.equals("polaroid")) {
            rIs2Bool = true;
        }
        // Either payment flag hides the badge whatever the frame type.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_pay", false) || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("IS_PAY_BY_TIME", false)) {
            ((FrameViewHolder) holder).primeIcon.setVisibility(View.GONE);
        } else {
            if (rIs2Bool) {
                ((FrameViewHolder) holder).primeIcon.setVisibility(View.VISIBLE);
            } else {
                ((FrameViewHolder) holder).primeIcon.setVisibility(View.GONE);
            }
        }

        // Height over width; subsampling keeps the ratio. For example, a 600x900 bitmap gives 1.5.
        float scale = bm.getHeight() * 1.0f / bm.getWidth() * 1.0f;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((FrameViewHolder) holder).image.getLayoutParams();
        // Two columns: screen width less 48 dp, halved. On a 1080 px screen at density 3, 48 dp is
        // 144 px, so a cell is 468 px wide, and at scale 1.5 it is 702 px tall.
        int screenW = (RenderUtils.getScreenWidth() - MediaUtils.dpToPx(48)) / 2;
        params.width = screenW;
        params.height = (int) (screenW * scale);
        ((FrameViewHolder) holder).image.setLayoutParams(params);
        // The container gets the same size as the image, so its background frames the image.
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) ((FrameViewHolder) holder).frameLayout.getLayoutParams();
        int screenW2 = (RenderUtils.getScreenWidth() - MediaUtils.dpToPx(48)) / 2;
        params2.width = screenW2;
        params2.height = (int) (screenW2 * scale);
        ((FrameViewHolder) holder).frameLayout.setLayoutParams(params2);

        ((FrameViewHolder) holder).image.setImageBitmap(bm);

        // The highlight moves only when this position is bound again after selectedFramePosition
        // changes.
        if (activity.selectedFramePosition == position) {
            ((FrameViewHolder) holder).frameLayout.setBackgroundResource(R.drawable.frame_item_sel_bg);
            ((FrameViewHolder) holder).selectIcon.setVisibility(View.VISIBLE);
        } else {
            ((FrameViewHolder) holder).frameLayout.setBackgroundResource(R.drawable.frame_item_bg);
            ((FrameViewHolder) holder).selectIcon.setVisibility(View.GONE);
        }
        ((FrameViewHolder) holder).image.setOnClickListener(new FrameTypeClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, since RecyclerView attaches the view itself. Child views are
        // looked up once here and stored on the holder, so binds skip findViewById.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_frame_item, parent, false);
        FrameViewHolder viewHolder = new FrameViewHolder(view);
        viewHolder.frameLayout = (FrameLayout) view.findViewById(R.id.layout);
        viewHolder.image = (ImageView) view.findViewById(R.id.item);
        viewHolder.selectIcon = (ImageView) view.findViewById(R.id.item_select);
        viewHolder.primeIcon = (ImageView) view.findViewById(R.id.prime_icon);
        return viewHolder;
    }
}
