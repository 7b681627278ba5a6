/*
 * Runs one of two collage-related UI steps on the owning CameraHandler's activity. Mode 0 lays out
 * the preview; any other mode handles the MediaUtils.paused flag. In that path it rewrites entry
 * 10 of the activity's moreValues list, notifies the adapter, may press the 1x1 ratio button in
 * the collage fragment, and schedules a follow-up CameraTask 50 ms later.
 */
package app.camera.ui;

import android.app.Fragment;
import android.view.View;

import app.singleton.MediaUtils;

import com.cuji.cam.camera.R;

import app.callback.CameraTask;

public final class CollageRunnable implements Runnable
{
    public final int mode;
    public final CameraHandler owner;


    public CollageRunnable(CameraHandler owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public void run()
    {
        switch (mode) {
            case 0:

                this.owner.activity.layoutManager.layoutPreview();
                break;
            default:

                // Does nothing unless MediaUtils.paused is set, and clears the flag at once so the
                // work runs once per pause.
                if (MediaUtils.paused) {
                    MediaUtils.paused = false;

                    // A retryCount of exactly 2 sets entry 10 to collage_off. Any other count sets
                    // collage_useless and forces 1x1 by clicking its button, which is skipped if
                    // the fragment or its view is missing. moreValues must hold more than 10
                    // entries.
                    if (MediaUtils.retryCount == 2) {

                        this.owner.activity.moreValues.set(10, "collage_off");
                        this.owner.activity.moreAdapter.notifyDataSetChanged();
                    } else {
                        this.owner.activity.moreValues.set(10, "collage_useless");
                        this.owner.activity.moreAdapter.notifyDataSetChanged();
                        Fragment fragment = this.owner.activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
                        if (fragment != null) {
                            View fragmentView = fragment.getView();
                            if (fragmentView != null) {
                                fragmentView.findViewById(R.id.ib_ratio_1x1).performClick();
                            }
                        }
                    }


                    // Posts CameraTask mode 12, wrapping this runnable, to the main handler after
                    // 50 ms.
                    this.owner.activity.mainHandler.postDelayed(new CameraTask(this, 12), 50);
                }
        }
    }
}
