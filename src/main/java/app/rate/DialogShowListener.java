/*
 * Animator listener that swaps a dialog's content when an animation ends. The dialog is the
 * holder's g field, cast to AlertDialog. On end it sets the given view as the dialog's content and
 * fades that view in. Start, repeat and cancel do nothing.
 */
package app.rate;

import android.animation.Animator;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.internal.play_billing.k_2;

public final class DialogShowListener implements Animator.AnimatorListener {
    public final k_2 holder;
    public final View view;

    public final void onAnimationCancel(Animator paramAnimator) {}

    public final void onAnimationEnd(Animator paramAnimator) {
        ((AlertDialog)this.holder.g).setContentView(this.view);
        // Sets alpha to 0 with zero duration, then animates it to 1 over 200 ms, so the new
        // content appears to fade in.
        this.view.animate().alpha(0.0F).setDuration(0L).start();
        this.view.animate().alpha(1.0F).setDuration(200L).start();
    }

    public final void onAnimationRepeat(Animator paramAnimator) {}

    public final void onAnimationStart(Animator paramAnimator) {}

    public DialogShowListener(k_2 paramHolder, View paramView) {
        this.holder = paramHolder;
        this.view = paramView;
    }
}
