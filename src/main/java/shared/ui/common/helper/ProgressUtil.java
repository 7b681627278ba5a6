/*
 * Holds at most one dialog in a static field; show replaces any open one and dismiss clears the
 * field.
 */
package shared.ui.common.helper;

import android.app.ProgressDialog;
import android.content.Context;

/** One modal progress dialog at a time: show with a message, dismiss. */
public class ProgressUtil {
    private static ProgressDialog dialog;

    @SuppressWarnings("deprecation")
    public static void show(Context context, String message) {
        // Closing the previous dialog first keeps an older one from staying on screen with no
        // reference left to it.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        dialog = null;
    }
}
