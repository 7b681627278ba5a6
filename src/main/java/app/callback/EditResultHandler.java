/*
 * Applies the outcome of the editor's save dialog. applySaveResult may store the chosen quality
 * and format in the default shared preferences, then hands the option to the EditActivity and
 * schedules a refresh. showError shows a short error toast. Both methods switch on mode, but mode
 * 2 and every other value run the same steps.
 */
package app.callback;

import android.preference.PreferenceManager;
import android.widget.Toast;

import app.savedialog.SelectedOption;
import toast.ToastUtils;

import com.base.common.utils.SaveResolutionHelper;
import com.camera.function.edit.EditActivity;
import com.cuji.cam.camera.R;

public final class EditResultHandler {
    public final int mode;
    public final EditActivity activity;

    public EditResultHandler(EditActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    /**
     * When showAgain is false, three separate preference edits turn off the dialog flag, store
     * SaveResolutionHelper's quality string and store the option's text as the format, each saved
     * asynchronously by apply(). The option is then set on the activity and a refresh is scheduled
     * whether or not anything was stored.
     */
    public void applySaveResult(SelectedOption selectedOption, boolean showAgain) {
        switch (this.mode) {
            case 2:
                EditActivity activity = this.activity;
                // Remember the chosen quality and format so the save dialog is skipped next time
                if (!showAgain) {
                    PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putBoolean("solidcolorart_save_dialog_need_show", false).apply();
                    String save_compress = SaveResolutionHelper.createSaveQualityValue(selectedOption);
                    PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("solidcolorart_save_quality_without_show_save_dialog", save_compress).apply();
                    PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("solidcolorart_save_format_without_show_save_dialog", selectedOption.text).apply();
                }
                // editorHelper is assigned before scheduleImageRefresh is called.
                activity.editorHelper = selectedOption;
                activity.scheduleImageRefresh();
                return;
            default:
                EditActivity activity_2 = this.activity;
                // Remember the chosen quality and format so the save dialog is skipped next time
                if (!showAgain) {
                    PreferenceManager.getDefaultSharedPreferences(activity_2.getApplicationContext()).edit().putBoolean("solidcolorart_save_dialog_need_show", false).apply();
                    String save_compress_three = SaveResolutionHelper.createSaveQualityValue(selectedOption);
                    PreferenceManager.getDefaultSharedPreferences(activity_2.getApplicationContext()).edit().putString("solidcolorart_save_quality_without_show_save_dialog", save_compress_three).apply();
                    PreferenceManager.getDefaultSharedPreferences(activity_2.getApplicationContext()).edit().putString("solidcolorart_save_format_without_show_save_dialog", selectedOption.text).apply();
                }
                activity_2.editorHelper = selectedOption;
                activity_2.scheduleImageRefresh();
                return;
        }
    }

    /**
     * Any exception from building or showing the toast is caught and dropped, so reporting an
     * error never throws to the caller.
     */
    public void showError() {
        switch (this.mode) {
            case 2:
                try {
                    ToastUtils.makeText(this.activity, R.string.error, Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                try {
                    ToastUtils.makeText(this.activity, R.string.error, Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception unused3) {
                    return;
                }
        }
    }
}
