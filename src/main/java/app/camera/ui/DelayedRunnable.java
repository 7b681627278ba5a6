package app.camera.ui;

import android.view.View;

import com.camera.function.main.ui.ShowPictureActivity;
import com.cuji.cam.camera.R;

/**
 * One Runnable whose kind decides what it does with its owner, run later or on the UI thread.
 * Kind 3 (owner PictureSaver): the framed picture is saved, so the loading indicator stops and
 * the picture screen closes with the exit animation. The owner is read as host or container.
 */
public final class DelayedRunnable implements Runnable {
    public final Object host;
    public final Object container;
    public final int kind;

    public DelayedRunnable(Object owner, int kind) {
        this.host = owner;
        this.container = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                ShowPictureActivity activity = ((PictureSaver) host).owner.activity;
                activity.loadingImage.stop();
                activity.loadingImage.setVisibility(View.GONE);
                activity.finish();
                activity.overridePendingTransition(0, R.anim.activity_out);
                break;
            }
            default:
                break;
        }
    }
}
