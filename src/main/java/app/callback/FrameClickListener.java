/*
 * Handles a tap on a frame item. It selects the frame at position by setting editMode on the
 * adapter's activity and refreshing the adapter. The exception is an unpaid user in a paid
 * category: then it opens PrimeActivity instead and leaves the selection unchanged.
 */
package app.callback;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.billing.PrimeActivity;
import com.cuji.cam.camera.R;

public final class FrameClickListener implements View.OnClickListener {
    public final FrameAdapter adapter;
    public final int position;

    public FrameClickListener(FrameAdapter frameAdapter, int i) {
        this.adapter = frameAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // Only these frame categories require a purchase
        boolean z = this.adapter.activity.frameCategory.equals("magazine") || this.adapter.activity.frameCategory.equals("pattern") || this.adapter.activity.frameCategory.equals("film") || this.adapter.activity.frameCategory.equals("floral") || this.adapter.activity.frameCategory.equals("love") || this.adapter.activity.frameCategory.equals("polaroid");
        // If either is_pay or IS_PAY_BY_TIME is true in the default shared preferences, any frame
        // in any category can be selected.
        if (PreferenceManager.getDefaultSharedPreferences(this.adapter.activity).getBoolean("is_pay", false) || PreferenceManager.getDefaultSharedPreferences(this.adapter.activity).getBoolean("IS_PAY_BY_TIME", false)) {
            this.adapter.activity.editMode = this.position;
            this.adapter.notifyDataSetChanged();
        } else if (z) {
            Intent intent = new Intent(this.adapter.activity, PrimeActivity.class);
            this.adapter.activity.startActivity(intent);
            // editMode is left as it was; PrimeActivity comes in with the activity_in animation.
            this.adapter.activity.overridePendingTransition(R.anim.activity_in, 0);
        } else {
            this.adapter.activity.editMode = this.position;
            this.adapter.notifyDataSetChanged();
        }
    }
}
