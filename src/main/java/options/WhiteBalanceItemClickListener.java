/*
 * Handles a tap on a white balance row by reading whiteBalanceValues at the captured position and
 * persisting it under "preference_white_balance". Its title-cased form goes to the white balance
 * label and tip text, an ActivityActionTask is posted, and camera settings are reapplied through
 * the focus manager.
 */
package options;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.render.RenderUtils;
import app.camera.ui.ActivityActionTask;
import app.camera.ui.CameraSettingsHolder;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.adapter.WhiteBalanceAdapter;

public final class WhiteBalanceItemClickListener implements View.OnClickListener {
    public final WhiteBalanceAdapter adapter;

    public final RecyclerView.ViewHolder holder;

    public final int position;

    public WhiteBalanceItemClickListener(WhiteBalanceAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        WhiteBalanceAdapter whiteBalanceAdapter = this.adapter;
        whiteBalanceAdapter.notifyDataSetChanged();
        WhiteBalanceItemListener whiteBalanceItemListener = whiteBalanceAdapter.listener;
        RecyclerView.ViewHolder textViewHolder = this.holder;
        View view2 = textViewHolder.itemView;
        // The adapter's listener must be a CameraSettingsHolder; it provides both the activity
        // whose lists and views are used and the shared editor.
        CameraSettingsHolder cameraSettingsHolder = (CameraSettingsHolder) whiteBalanceItemListener;
        CameraActivity cameraActivity = cameraSettingsHolder.activity;
        String str = cameraActivity.whiteBalanceValues.get(this.position);
        SharedPreferences.Editor editor = cameraSettingsHolder.editor;
        editor.putString("preference_white_balance", str);
        // The value is stored exactly as listed; only the on-screen text goes through toTitleCase.
        editor.apply();
        RenderUtils.recordType(str);
        String title = RenderUtils.toTitleCase(str);
        cameraActivity.whiteBalanceLabel.setText(title);
        cameraActivity.tipText.setText(title);
        cameraActivity.postAction(new ActivityActionTask(cameraActivity, 9));
        cameraActivity.focusManager.applyCameraSettings();
    }
}
