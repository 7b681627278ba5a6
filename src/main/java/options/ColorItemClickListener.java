/*
 * Reacts to a tap on one list row: it reads the value at the captured position from the activity's
 * colorValues, saves it under "preference_color", shows it in title case on the color label and
 * tip text, posts an ActivityActionTask and has the focus manager reapply camera settings. The
 * adapter's listener is reached through a cast, so it must be a CameraSettingsHolder, which
 * supplies both the activity and the shared preferences editor.
 */
package options;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.render.RenderUtils;
import app.camera.ui.ActivityActionTask;
import app.camera.ui.CameraSettingsHolder;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.adapter.ColorAdapter;

public final class ColorItemClickListener implements View.OnClickListener {
    public final ColorAdapter adapter;

    public final RecyclerView.ViewHolder holder;

    /**
     * Fixed when the listener is built; it must still be a valid index into colorValues at click
     * time, or get throws.
     */
    public final int position;

    public ColorItemClickListener(ColorAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ColorAdapter colorAdapter = this.adapter;
        colorAdapter.notifyDataSetChanged();
        ColorItemListener colorItemListener = colorAdapter.listener;
        RecyclerView.ViewHolder textViewHolder = this.holder;
        View view2 = textViewHolder.itemView;
        CameraSettingsHolder cameraSettingsHolder = (CameraSettingsHolder) colorItemListener;
        CameraActivity cameraActivity = cameraSettingsHolder.activity;
        String str = cameraActivity.colorValues.get(this.position);
        SharedPreferences.Editor editor = cameraSettingsHolder.editor;
        editor.putString("preference_color", str);
        editor.apply();
        // "none" is shown as "standard"
        if (str.equals("none")) {
            str = "standard";
        }
        RenderUtils.recordType(str);
        String title = RenderUtils.toTitleCase(str);
        cameraActivity.colorLabel.setText(title);
        cameraActivity.tipText.setVisibility(View.INVISIBLE);
        cameraActivity.tipText.setText(title);
        cameraActivity.postAction(new ActivityActionTask(cameraActivity, 4));
        cameraActivity.focusManager.applyCameraSettings();
    }
}
