/*
 * Applies an ISO choice when a row is tapped. The string at the captured position of isoValues is
 * saved under "preference_iso" and rendered in title case on the ISO label and tip text; then an
 * ActivityActionTask is posted and the focus manager reapplies the camera settings.
 */
package options;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.render.RenderUtils;
import app.camera.ui.ActivityActionTask;
import app.camera.ui.CameraSettingsHolder;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.adapter.ISOAdapter;

public final class IsoItemClickListener implements View.OnClickListener {
    public final ISOAdapter adapter;

    public final RecyclerView.ViewHolder holder;

    public final int position;

    public IsoItemClickListener(ISOAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ISOAdapter isoAdapter = this.adapter;
        isoAdapter.notifyDataSetChanged();
        IsoItemListener isoItemListener = isoAdapter.listener;
        RecyclerView.ViewHolder textViewHolder = this.holder;
        View view2 = textViewHolder.itemView;
        // This cast throws ClassCastException unless the adapter's listener is a
        // CameraSettingsHolder, the source of both the activity and the editor.
        CameraSettingsHolder cameraSettingsHolder = (CameraSettingsHolder) isoItemListener;
        CameraActivity cameraActivity = cameraSettingsHolder.activity;
        String str = cameraActivity.isoValues.get(this.position);
        SharedPreferences.Editor editor = cameraSettingsHolder.editor;
        editor.putString("preference_iso", str);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
        RenderUtils.recordType(str);
        String title = RenderUtils.toTitleCase(str);
        cameraActivity.isoLabel.setText(title);
        cameraActivity.tipText.setText(title);
        cameraActivity.postAction(new ActivityActionTask(cameraActivity, 7));
        cameraActivity.focusManager.applyCameraSettings();
    }
}
