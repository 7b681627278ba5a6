/*
 * Handles a dialog button click that discards one item: it removes the entry for position from
 * Downloads.registry, deletes the matching file in the app's temp folder and closes the dialog.
 * mode picks the cast used on the stored activity: 0 for EditActivity, any other value for
 * CameraActivity. The caller must pass an activity of the matching type.
 */
package app.callback;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.function.edit.EditActivity;
import com.camera.function.main.ui.CameraActivity;

import java.io.File;

import app.download.Downloads;

public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity activity;
    public final int position;
    public final Activity context;
    public final String path;
    public final Dialog dialog;

    public DialogClickListener(AppCompatActivity appCompatActivity, int i, Activity activity2, String str, Dialog dialog2, int i2) {
        this.mode = i2;
        this.activity = appCompatActivity;
        this.position = i;
        this.context = activity2;
        this.path = str;
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        // Both branches run the same steps in the same order and differ only in the activity type
        // used for the final cancel click.
        switch (this.mode) {
            case 0:
                Downloads.registry.remove(this.position);
                try {
                    // The path is the external files dir, then temp, then path, e.g.
                    // .../files/temp/name. Any failure here, including a null external dir, is
                    // swallowed so the dialog is still dismissed.
                    PathUtils.delete(this.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp" + File.separator + this.path);
                } catch (Exception unused) {
                }
                try {
                    this.dialog.dismiss();
                } catch (Exception unused2) {
                }
                // Only position 1 also fires the host's frameCancelButton, after the registry
                // entry, file and dialog are already gone.
                if (this.position == 1) {
                    ((EditActivity) this.activity).frameCancelButton.performClick();
                }
                break;
            default:
                Downloads.registry.remove(this.position);
                try {
                    PathUtils.delete(this.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp" + File.separator + this.path);
                } catch (Exception unused3) {
                }
                try {
                    this.dialog.dismiss();
                } catch (Exception unused4) {
                }
                if (this.position == 1) {
                    ((CameraActivity) this.activity).frameCancelButton.performClick();
                    return;
                }
                return;
        }
    }
}
