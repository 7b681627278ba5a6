/*
 * Acts only when an animation ends; the mode chooses the action and target is cast to the type
 * that action needs.
 */
package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.base.common.imageanim.PicViewActivity;

/** Runs an action when an animation ends; mode 3: the picture preview's fade-out closes it. */
public final class ActionAnimatorListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int mode;

    public ActionAnimatorListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only mode 3 has an action; any other mode lets the animation end with no effect.
        switch (mode) {
            case 3:
                PicViewActivity.finishWithoutAnimation((PicViewActivity) target);
                break;
            default:
                break;
        }
    }
}
