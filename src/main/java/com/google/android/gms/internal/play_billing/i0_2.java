package com.google.android.gms.internal.play_billing;

import app.camera.ui.BitmapLoaderTask;
import com.camera.function.main.ui.ShowPictureActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.EditTask;
import app.callback.ImageTask;
import com.camera.function.edit.EditActivity;
import com.camera.function.edit.ShareEditActivity;
import com.cuji.cam.camera.R;
import com.camera.function.main.ui.SettingActivity;
import app.camera.ui.CameraSettingsFragment;
import android.os.Bundle;

import app.callback.CameraTask;
import app.camera.focus.CameraRenderer;
import app.camera.preview.CameraController;
import app.camera.ui.ExposureCompensationTask;
import app.singleton.MediaUtils;
import com.camera.function.main.ui.CameraActivity;
import app.filter.FilterGroup;
import app.filter.GlFilter;

/**
 * The app's merged Runnable keyed by type: it runs one deferred action on owner with arg.
 * 22: adds a filter to a FilterGroup on the GL thread (init, append, re-size the chain).
 * 24: shows a saved picture's thumbnail on the camera screen (UI thread).
 * 8: the settings screen adds its CameraSettingsFragment (arg: the fragment's arguments).
 * 1: the editor takes back the adjust screen's result file as its photo (background thread).
 * 2: the editor's save finished (arg: success): keep the settings, open the share screen.
 * 9: the picture screen shows the new photo (arg) under the chosen frame (UI thread).
 * 5: the camera screen's mode label (arg, a TextView) shows the current mode.
 * 6: camera switch, on the UI thread: the last preview frame (arg) covers the preview while the
 *    other camera opens, then CameraTask 21 finishes the switch (owner: ExposureCompensationTask).
 * 7: a finished recording (arg: its path) is added to MediaStore by CameraTask 22.
 */
public final class i0_2 implements Runnable {
    public final int type;
    public final Object owner;
    public final Object arg;

    public i0_2(Object owner, Object arg, int type, boolean unused) {
        this.type = type;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 1: {
                EditActivity activity = (EditActivity) this.owner;
                Bitmap bitmap = BitmapFactory.decodeFile((String) this.arg);
                if (bitmap != null) {
                    activity.fullBitmap = bitmap;
                    activity.runOnUiThread(() -> EditActivity.reloadImage(activity));
                }
                return;
            }
            case 2: {
                EditActivity activity = (EditActivity) ((ImageTask) this.owner).target;
                activity.loadingView.stop();
                activity.loadingView.setVisibility(View.GONE);
                if (Boolean.TRUE.equals(this.arg)) {
                    new Thread(new EditTask(activity, 2)).start();
                    Intent intent = new Intent(activity, ShareEditActivity.class);
                    intent.putExtra("extra_output", activity.saveName);
                    intent.putExtra("enter_from_camera", false);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                } else {
                    Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 3: {
                // An effect video finished preparing (posted to the GL thread's pending tasks).
                app.effect.VideoPlayer player = (app.effect.VideoPlayer) this.owner;
                player.state = 2;
                if (player.wantsPlay) {
                    player.play();
                }
                return;
            }
            case 22: {
                FilterGroup group = (FilterGroup) this.owner;
                GlFilter filter = (GlFilter) this.arg;
                filter.init();
                group.filters.add(filter);
                group.onOutputSizeChanged(group.width, group.height);
                return;
            }
            case 24: {
                CameraRenderer renderer = (CameraRenderer) this.owner;
                if (renderer.activity != null) {
                    renderer.activity.showGalleryThumbnail((Bitmap) this.arg);
                }
                return;
            }
            case 8: {
                SettingActivity activity = (SettingActivity) this.owner;
                CameraSettingsFragment fragment = new CameraSettingsFragment();
                fragment.setArguments((Bundle) this.arg);
                activity.getFragmentManager().beginTransaction().add(R.id.content, fragment)
                        .addToBackStack(null).commitAllowingStateLoss();
                return;
            }
            case 9: {
                ShowPictureActivity activity = ((BitmapLoaderTask) this.owner).activity;
                if (this.arg != null) {
                    activity.mainImageView.setScaledBitmap((Bitmap) this.arg, activity.mImageLayout.getWidth());
                }
                return;
            }
            case 5: {
                TextView label = (TextView) this.arg;
                String[] modes = label.getResources().getStringArray(R.array.camera_modes);
                if (MediaUtils.retryCount >= 0 && MediaUtils.retryCount < modes.length) {
                    label.setText(modes[MediaUtils.retryCount]);
                }
                return;
            }
            case 6: {
                CameraActivity activity = ((ExposureCompensationTask) this.owner).activity;
                if (activity.switchMask instanceof ImageView) {
                    ((ImageView) activity.switchMask).setImageBitmap((Bitmap) this.arg);
                }
                activity.switchMask.setVisibility(View.VISIBLE);
                CameraRenderer renderer = activity.renderer;
                CameraController controller = activity.focusManager.cameraManager;
                // The ratio icon clears cameraSwitchable: its switch keeps the camera.
                if (activity.cameraSwitchable) {
                    renderer.isFrontCamera = !renderer.isFrontCamera;
                }
                controller.restartCamera();
                renderer.setRotation(controller.displayOrientation, renderer.isFrontCamera, !renderer.isFrontCamera);
                new CameraTask(this, 21).run();
                return;
            }
            case 7:
                new Thread(new CameraTask(this, 22)).start();
                return;
            default:
                return;
        }
    }
}
