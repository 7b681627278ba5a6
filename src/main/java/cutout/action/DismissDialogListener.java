/*
 * A click handler that closes a dialog only while that is still possible.
 */
package cutout.action;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** Closes the cut-out screens' guide dialog. */
public class DismissDialogListener implements View.OnClickListener {
    private final Activity activity;
    private final Dialog dialog;

    public DismissDialogListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Skips a null dialog, a hidden one, and one whose activity is finishing.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
