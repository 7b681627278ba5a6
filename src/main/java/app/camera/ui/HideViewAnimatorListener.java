/*
 * Hides the picture activity's snackbar layout when an animator ends. The switch on kind is
 * present, but both branches do the same work, so every value behaves alike.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.camera.function.main.ui.ShowPictureActivity;

public final class HideViewAnimatorListener extends AnimatorListenerAdapter {
    public final ShowPictureActivity activity;
    public final int kind;

    public HideViewAnimatorListener(ShowPictureActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                super.onAnimationEnd(animation);
                // GONE also gives up the layout's space once the slide or fade has finished.
                activity.snackbarLayout.setVisibility(View.GONE);
                break;
            default:
                super.onAnimationEnd(animation);
                activity.snackbarLayout.setVisibility(View.GONE);
                break;
        }
    }
}
