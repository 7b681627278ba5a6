/*
 * Click listener for the rating dialog's feedback choices. It reads the holder's g field as the
 * AlertDialog and f as the Context. Action 0 dismisses the dialog and logs
 * rate_click_feedback_para as never. Any other action sends an enter_feedback broadcast, dismisses
 * the dialog and logs the same key as feedback.
 */
package app.rate;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.base.common.utils.ConfigUtils;
import com.google.android.gms.internal.play_billing.k_2;

public final class FeedbackClickListener implements View.OnClickListener {
    public final int action;
    public final k_2 dialogHolder;

    public final void onClick(View paramView) {
        switch (this.action) {
            case 0:
                ((AlertDialog)this.dialogHolder.g).dismiss();
                ConfigUtils.normalCountWithKey((Context)this.dialogHolder.f, "rate_click_feedback_para", "never");
                return;
            default:
                break;
        }
        Intent intent = new Intent("enter_feedback");
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(((Context)this.dialogHolder.f).getPackageName());
        ((Context)this.dialogHolder.f).sendBroadcast(intent);
        ((AlertDialog)this.dialogHolder.g).dismiss();
        ConfigUtils.normalCountWithKey((Context)this.dialogHolder.f, "rate_click_feedback_para", "feedback");
    }

    public FeedbackClickListener(k_2 paramHolder, int paramInt) {
        this.action = paramInt;
        this.dialogHolder = paramHolder;
    }
}
