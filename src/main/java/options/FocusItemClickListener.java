/*
 * Handles a tap on a focus list row. The value at the captured position in focusValues is stored
 * under "preference_focus_mode" and passed straight to the focus manager's setFocusMode. It is
 * then shown, without its first 11 characters, on the focus label and tip text before an
 * ActivityActionTask is posted.
 */
package options;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.render.RenderUtils;
import app.camera.ui.ActivityActionTask;
import app.camera.ui.CameraSettingsHolder;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.adapter.FocusAdapter;

public final class FocusItemClickListener implements View.OnClickListener {
    public final FocusAdapter adapter;

    public final RecyclerView.ViewHolder holder;

    public final int position;

    public FocusItemClickListener(FocusAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FocusAdapter focusAdapter = this.adapter;
        focusAdapter.notifyDataSetChanged();
        FocusItemListener focusItemListener = focusAdapter.listener;
        RecyclerView.ViewHolder textViewHolder = this.holder;
        View view2 = textViewHolder.itemView;
        CameraSettingsHolder cameraSettingsHolder = (CameraSettingsHolder) focusItemListener;
        CameraActivity cameraActivity = cameraSettingsHolder.activity;
        String str = cameraActivity.focusValues.get(this.position);
        SharedPreferences.Editor editor = cameraSettingsHolder.editor;
        editor.putString("preference_focus_mode", str);
        cameraActivity.focusManager.setFocusMode(str, false, true);
        // drop the 11-character prefix of the stored value
        String substring = str.substring(11, str.length());
        // Every focus value must be at least 11 characters long, or substring throws
        // StringIndexOutOfBoundsException before the labels change.
        RenderUtils.recordType(substring);
        String title = RenderUtils.toTitleCase(substring);
        cameraActivity.focusLabel.setText(title);
        cameraActivity.tipText.setText(title);
        cameraActivity.postAction(new ActivityActionTask(cameraActivity, 6));
        // The editor's pending write lands only here, after the labels and the post, so an
        // exception earlier in the method leaves it unapplied.
        editor.apply();
    }
}
