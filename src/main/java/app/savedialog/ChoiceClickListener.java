/*
 * Handles clicks on the two format choices of a SaveDialog. Index 0 writes the first string of
 * choices into the dialog's format field, and any other index writes the second; either way the
 * format popup is then closed if one is open. A null choices array only closes the popup.
 */
package app.savedialog;

import android.view.View;

public final class ChoiceClickListener implements View.OnClickListener {
    public final int index;
    public final SaveDialog dialog;
    public final String[] choices;

    public ChoiceClickListener(SaveDialog saveDialog, String[] strArr, int index) {
        this.index = index;
        this.dialog = saveDialog;
        this.choices = strArr;
    }

    @Override
    public final void onClick(View view) {
        String[] strArr;
        switch (this.index) {
            case 0: {
                strArr = this.choices;
                SaveDialog saveDialog = this.dialog;
                if (strArr != null) {
                    saveDialog.formatView.setText(strArr[0]);
                }
                if (saveDialog.formatPopup != null) {
                    saveDialog.formatPopup.dismiss();
                    return;
                }
                return;
            }
            default: {
                // Any index other than 0, not only 1, selects the second choice.
                strArr = this.choices;
                SaveDialog saveDialog = this.dialog;
                if (strArr != null) {
                    saveDialog.formatView.setText(strArr[1]);
                }
                if (saveDialog.formatPopup != null) {
                    saveDialog.formatPopup.dismiss();
                    return;
                }
                return;
            }
        }
    }
}
