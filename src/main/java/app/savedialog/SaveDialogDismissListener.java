/*
 * Clears the SaveDialog's two popup references when the dialog is dismissed, so the click handlers
 * find them null and skip dismissing them.
 */
package app.savedialog;

import android.content.DialogInterface;

public final class SaveDialogDismissListener implements DialogInterface.OnDismissListener {
    public final SaveDialog dialog;

    public SaveDialogDismissListener(SaveDialog saveDialog) {
        this.dialog = saveDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.dialog.qualityPopup = null;
        this.dialog.formatPopup = null;
    }
}
