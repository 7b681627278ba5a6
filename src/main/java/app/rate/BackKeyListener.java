/*
 * Key listener for a dialog that turns the first Back press into a logged cancel. It counts
 * popup_click_cancle, dismisses the dialog and consumes the key.
 */
package app.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.base.common.utils.ConfigUtils;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final Context context;

    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
        // Key code 4 is KEYCODE_BACK. A repeat count of 0 limits this to the initial press, not
        // auto-repeats. Any other key returns false, so the dialog's default handling still runs.
        if (paramInt == 4 && paramKeyEvent.getRepeatCount() == 0) {
            ConfigUtils.normalCount(this.context, "popup_click_cancle");
            paramDialogInterface.dismiss();
            return true;
        }
        return false;
    }

    public BackKeyListener(Context paramContext) {
        this.context = paramContext;
    }
}
