/*
 * Handles taps for PrimeActivity, with the mode choosing the action: mode 0 closes the screen,
 * mode 1 pulses subscribeButton, and any other mode pulses payButton. A pulse scales the button to
 * 90% on both axes and back to full size. An AnimatorEndListener tagged 6 or 7 is attached to the
 * vertical grow animation.
 */
package billing;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.camera.ui.AnimatorEndListener;

import com.camera.function.main.billing.PrimeActivity;
import com.cuji.cam.camera.R;

final public class PrimeButtonListener implements View.OnClickListener {

    public final int mode;
    public final PrimeActivity activity;

    public PrimeButtonListener(PrimeActivity primeActivity, int mode) {
        this.mode = mode;
        this.activity = primeActivity;
    }

    @Override
    public final void onClick(View v) {
        PrimeActivity primeActivity = this.activity;
        switch (this.mode) {
            case 0: {
                primeActivity.finish();
                // The 0 means no animation for the screen that appears; the closing screen uses
                // activity_out.
                primeActivity.overridePendingTransition(0, R.anim.activity_out);
                return;
            }
            case 1: {
                ObjectAnimator shrinkX = ObjectAnimator.ofFloat(primeActivity.subscribeButton, "scaleX", 1.0f, 0.9f);
                ObjectAnimator growX = ObjectAnimator.ofFloat(primeActivity.subscribeButton, "scaleX", 0.9f, 1.0f);
                ObjectAnimator shrinkY = ObjectAnimator.ofFloat(primeActivity.subscribeButton, "scaleY", 1.0f, 0.9f);
                ObjectAnimator growY = ObjectAnimator.ofFloat(primeActivity.subscribeButton, "scaleY", 0.9f, 1.0f);
                growY.addListener(new AnimatorEndListener(this, 6));
                AnimatorSet animatorSet = new AnimatorSet();
                // Both shrinks run together, then both grows; setDuration gives each child 200 ms,
                // so a pulse lasts 400 ms.
                animatorSet.play(shrinkX).with(shrinkY).before(growX).before(growY);
                animatorSet.setDuration(200);
                animatorSet.start();
                return;
            }
            // Every mode other than 0 and 1 lands here and pulses payButton with tag 7.
            default: {
                ObjectAnimator payShrinkX = ObjectAnimator.ofFloat(primeActivity.payButton, "scaleX", 1.0f, 0.9f);
                ObjectAnimator payGrowX = ObjectAnimator.ofFloat(primeActivity.payButton, "scaleX", 0.9f, 1.0f);
                ObjectAnimator payShrinkY = ObjectAnimator.ofFloat(primeActivity.payButton, "scaleY", 1.0f, 0.9f);
                ObjectAnimator payGrowY = ObjectAnimator.ofFloat(primeActivity.payButton, "scaleY", 0.9f, 1.0f);
                payGrowY.addListener(new AnimatorEndListener(this, 7));
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.play(payShrinkX).with(payShrinkY).before(payGrowX).before(payGrowY);
                animatorSet2.setDuration(200);
                animatorSet2.start();
            }
        }
    }
}
