/*
 * Handles clicks for a SaveDialog's quality menu and its save button, selected by index. Indices 0
 * and 1, and any index other than 2, write the resolution at list position 1, 2 or 0 into the
 * quality field as its name, four spaces and its size, then close the quality popup. Index 2 is
 * the save action. It reads back the shown quality and format, records them in the dialog's
 * SelectedOption, dismisses the dialog and reports either the result or an error to the callback.
 */
package app.savedialog;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

public final class OptionClickListener implements View.OnClickListener {
    public final int index;
    public final SaveDialog saveDialog;
    public final ArrayList options;

    public OptionClickListener(SaveDialog saveDialog, ArrayList arrayList, int index) {
        this.index = index;
        this.saveDialog = saveDialog;
        this.options = arrayList;
    }

    @Override
    public final void onClick(View view) {
        ArrayList list;
        int i;
        switch (this.index) {
            case 0: {
                list = this.options;
                SaveDialog saveDialog = this.saveDialog;
                if (list != null) {
                    // For indices 0 and 1 the list position is one more than the index.
                    Resolution option = (Resolution) list.get(1);
                    saveDialog.qualityView.setText(option.name + "    " + option.getSize());
                }
                if (saveDialog.qualityPopup != null) {
                    saveDialog.qualityPopup.dismiss();
                    return;
                }
                return;
            }
            case 1: {
                list = this.options;
                SaveDialog saveDialog = this.saveDialog;
                if (list != null) {
                    Resolution option = (Resolution) list.get(2);
                    saveDialog.qualityView.setText(option.name + "    " + option.getSize());
                }
                if (saveDialog.qualityPopup != null) {
                    saveDialog.qualityPopup.dismiss();
                    return;
                }
                return;
            }
            case 2: {
                try {
                    list = this.options;
                    SaveDialog saveDialog = this.saveDialog;
                    // Splitting on the same four-space separator the display uses recovers the
                    // resolution name.
                    String[] splitResolution = saveDialog.qualityView.getText().toString().split("    ");
                    String resolution = splitResolution[0];
                    String format = saveDialog.formatView.getText().toString();
                    if (saveDialog.selection == null) {
                        saveDialog.selection = new SelectedOption();
                    }
                    i = 0;
                    // The loop has no break, so when several resolutions share the name the last
                    // one wins. If none match, an option left from an earlier save stays in
                    // selection.
                    while (i < list.size()) {
                        Resolution option2 = (Resolution) list.get(i);
                        if (!(option2 == null || !resolution.equals(option2.name))) {
                            saveDialog.selection.option = option2;
                        }
                        i++;
                    }
                    saveDialog.selection.text = format;
                    if (saveDialog.dialog != null) {
                        saveDialog.dialog.dismiss();
                    }
                    if (saveDialog.callback != null) {
                        if (saveDialog.selection != null) {
                            if (!(TextUtils.isEmpty(saveDialog.selection.text) || saveDialog.selection.option == null)) {
                                // The result is reported only when both the format text and an
                                // option are present; otherwise the callback's showError runs.
                                saveDialog.callback.applySaveResult(saveDialog.selection, saveDialog.notShowAgain);
                                return;
                            }
                        }
                        saveDialog.callback.showError();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Any exception, such as a null options list, ends the click without reporting
                    // anything, and the dialog stays open if it had not yet been dismissed.
                    return;
                }
            }
            default: {
                list = this.options;
                SaveDialog saveDialog = this.saveDialog;
                if (list != null) {
                    Resolution option = (Resolution) list.get(0);
                    saveDialog.qualityView.setText(option.name + "    " + option.getSize());
                }
                if (saveDialog.qualityPopup != null) {
                    saveDialog.qualityPopup.dismiss();
                    return;
                }
                return;
            }
        }
    }
}
