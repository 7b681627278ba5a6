/*
 * Saves a scene choice when its row is tapped. It takes the value at the captured position of
 * sceneValues, stores it under "preference_scene" and shows it title-cased on the scene label and
 * tip text; then it posts an ActivityActionTask and has the focus manager reapply camera settings.
 */
package options;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.render.RenderUtils;
import app.camera.ui.ActivityActionTask;
import app.camera.ui.CameraSettingsHolder;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.adapter.SceneAdapter;

public final class SceneItemClickListener implements View.OnClickListener {
    public final SceneAdapter adapter;

    public final RecyclerView.ViewHolder holder;

    /**
     * Captured when the listener is created; if sceneValues has shrunk since, get throws
     * IndexOutOfBoundsException.
     */
    public final int position;

    public SceneItemClickListener(SceneAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SceneAdapter sceneAdapter = this.adapter;
        // All rows are rebound before the choice is processed, so every item redraws, not only the
        // tapped one.
        sceneAdapter.notifyDataSetChanged();
        SceneItemListener sceneItemListener = sceneAdapter.listener;
        RecyclerView.ViewHolder textViewHolder = this.holder;
        View view2 = textViewHolder.itemView;
        CameraSettingsHolder cameraSettingsHolder = (CameraSettingsHolder) sceneItemListener;
        CameraActivity cameraActivity = cameraSettingsHolder.activity;
        String str = cameraActivity.sceneValues.get(this.position);
        SharedPreferences.Editor editor = cameraSettingsHolder.editor;
        editor.putString("preference_scene", str);
        editor.apply();
        RenderUtils.recordType(str);
        String title = RenderUtils.toTitleCase(str);
        cameraActivity.sceneLabel.setText(title);
        cameraActivity.tipText.setText(title);
        cameraActivity.postAction(new ActivityActionTask(cameraActivity, 8));
        cameraActivity.focusManager.applyCameraSettings();
    }
}
