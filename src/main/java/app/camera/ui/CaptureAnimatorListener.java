/*
 * Restores the capture screen when an animation finishes: it hides two transient views and resets
 * the top and bottom bar backgrounds from color resources. All four views and the activity come
 * from the constructor and are used only in that one end callback. Each must be non-null, as none
 * is checked.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

public final class CaptureAnimatorListener extends AnimatorListenerAdapter {

    public final CameraActivity activity;
    public final View firstView;
    public final View secondView;
    public final View topBar;
    public final View bottomBar;

    public CaptureAnimatorListener(CameraActivity activity, View view, View view2, View view3, View view4) {
        this.activity = activity;
        this.firstView = view;
        this.secondView = view2;
        this.topBar = view3;
        this.bottomBar = view4;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.firstView.setVisibility(View.GONE);
        this.secondView.setVisibility(View.GONE);
        AppCompatActivity compatActivity = this.activity;
        // Colors are read through the activity's Resources at end time, so they follow the current
        // theme resources.
        this.topBar.setBackgroundColor(compatActivity.getResources().getColor(R.color.translucent_bar_background));
        this.bottomBar.setBackgroundColor(compatActivity.getResources().getColor(R.color.primary_background));
    }
}
