/*
 * Finishes a panel transition once its animator ends: the activity's transition view and
 * transition shadow are made invisible. For any kind other than 0, the reveal view is then made
 * visible. The kind is fixed at construction, and each view is touched only if the activity
 * currently holds it.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.camera.function.main.ui.CameraActivity;

public final class PanelAnimationListener extends AnimatorListenerAdapter  {
    public final CameraActivity activity;

    public PanelAnimationListener(CameraActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Chooses the end behaviour. Only 0 is special, and every other value, not just 1, also
     * reveals revealView.
     */
    public final int kind;

    @Override
    public void onAnimationEnd(Animator animation) {
        // Both branches hide the same two views first. The default branch then shows revealView,
        // so the revealed panel appears only after the transition layers are gone.
        switch (kind) {
            case 0:
                super.onAnimationEnd(animation);
                // The null checks let the listener run when the activity has not set these views.
                if (activity.transitionView != null)
                    activity.transitionView.setVisibility(View.INVISIBLE);
                if (activity.transitionShadow != null)
                    activity.transitionShadow.setVisibility(View.INVISIBLE);
                break;
            default:
                super.onAnimationEnd(animation);
                if (activity.transitionView != null)
                    activity.transitionView.setVisibility(View.INVISIBLE);
                if (activity.transitionShadow != null)
                    activity.transitionShadow.setVisibility(View.INVISIBLE);
                // 动画结束后显示
                if (activity.revealView != null)
                    activity.revealView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
