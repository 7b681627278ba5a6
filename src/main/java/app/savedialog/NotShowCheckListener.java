/*
 * Keeps SaveDialog.notShowAgain the inverse of the check box, so a checked box means false.
 */
package app.savedialog;

import android.widget.CompoundButton;

public final class NotShowCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SaveDialog dialog;

    public NotShowCheckListener(SaveDialog saveDialog) {
        this.dialog = saveDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.dialog.notShowAgain = !z;
    }
}
