/*
 * Counts the popup_click_cancle event each time the dialog is cancelled. This is the same event
 * the Back key listener records, but this listener does not dismiss anything itself.
 */
package app.rate;

import android.content.Context;
import android.content.DialogInterface;

import com.base.common.utils.ConfigUtils;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final Context context;

    public final void onCancel(DialogInterface paramDialogInterface) {
        ConfigUtils.normalCount(this.context, "popup_click_cancle");
    }

    public CancelListener(Context paramContext) {
        this.context = paramContext;
    }
}
