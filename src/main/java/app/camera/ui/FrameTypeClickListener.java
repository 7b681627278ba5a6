/*
 * Handles a tap on one item of the frame list by reading the stored "preference_frame_type", not
 * the type of the tapped item, to decide whether it needs a purchase. When either purchase flag is
 * set, or the stored type is free, the tapped position becomes the selected frame: it is written
 * to the adapter's activity, the list is redrawn and the position is saved under
 * "preference_frame_position". Otherwise the tap changes nothing and opens the purchase screen.
 */
package app.camera.ui;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.billing.PrimeActivity;
import com.cuji.cam.camera.R;

/**
 * Created per list item, so each instance carries the adapter whose activity holds the selection,
 * and the position it selects.
 */
public final class FrameTypeClickListener implements View.OnClickListener {
    public final FrameAdapter adapter;
    public final int position;

    public FrameTypeClickListener(FrameAdapter frameAdapter, int i) {
        this.adapter = frameAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // Only the six listed types count as paid. Any unrecognised stored value falls through to
        // the last branch and is treated as free, the same as classic, cartoon and colorful.
        boolean isPay;
        FrameAdapter frameAdapter = this.adapter;
        String frameType = PreferenceManager.getDefaultSharedPreferences(frameAdapter.activity).getString(
                "preference_frame_type", "classic");
        // Classic, cartoon and colorful frames are free; the other listed types need a purchase
        if (frameType.equals("classic") ||
                frameType.equals("cartoon") ||
                frameType.equals("colorful")) {
            isPay = false;
        } else if (frameType.equals("magazine") ||
                frameType.equals("pattern") ||
                frameType.equals("film") ||
                frameType.equals("floral") ||
                frameType.equals("love") ||
                frameType.equals("polaroid")) {
            isPay = true;
        } else {
            isPay = false;
        }
        // Either purchase flag takes priority over the paid check, so a user who has paid can
        // select any position.
        if (PreferenceManager.getDefaultSharedPreferences(frameAdapter.activity).getBoolean("is_pay", false) ||
             PreferenceManager.getDefaultSharedPreferences(frameAdapter.activity).getBoolean("IS_PAY_BY_TIME", false)) {
            // The position is set before notifyDataSetChanged so rebinding rows see the new
            // selection, and it is then persisted so the choice survives a restart.
            frameAdapter.activity.selectedFramePosition = this.position;
            frameAdapter.notifyDataSetChanged();
            PreferenceManager.getDefaultSharedPreferences(frameAdapter.activity).edit().putInt(
                    "preference_frame_position",
                    frameAdapter.activity.selectedFramePosition).apply();
        } else if (isPay) {
             // In the paid-but-unpurchased case the selection and preferences stay untouched. The
             // purchase activity opens with the enter animation and no exit animation.
             Intent intent = new Intent(frameAdapter.activity, PrimeActivity.class);
             frameAdapter.activity.startActivity(intent);
             frameAdapter.activity.overridePendingTransition(R.anim.activity_in, 0);
        } else {
            frameAdapter.activity.selectedFramePosition = this.position;
            frameAdapter.notifyDataSetChanged();
            PreferenceManager.getDefaultSharedPreferences(frameAdapter.activity).edit()
                    .putInt("preference_frame_position",
                            frameAdapter.activity.selectedFramePosition).apply();
        }
    }
}
