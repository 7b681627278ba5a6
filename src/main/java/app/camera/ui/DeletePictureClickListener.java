/*
 * Deletes the picture shown in ShowPictureActivity when the dialog's confirm view is clicked. It
 * removes same-named copies from the app's external files directory and the matching MediaStore
 * row, starts a media scan and deletes the file. It then dismisses the dialog and closes the
 * activity with an exit animation. If the file no longer exists, only the dialog is dismissed.
 */
package app.camera.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import com.base.common.utils.SaveBitmapUtils;
import com.camera.function.main.ui.ShowPictureActivity;
import com.cuji.cam.camera.R;

import app.file.FileUtils;

import java.io.File;

public final class DeletePictureClickListener implements View.OnClickListener {
    public final ImageActionListener owner;
    public final Dialog dialog;

    public DeletePictureClickListener(ImageActionListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            final ShowPictureActivity activity = this.owner.activity;
            File file = new File(activity.imagePath);
            if (file.exists()) {
                try {
                    // Copies in the app's external files directory share the picture's file name,
                    // and the .txt one shares its base name. Failures here are swallowed so the
                    // gallery cleanup still runs.
                    FileUtils.deleteFile(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getFileName(activity.imagePath));
                    FileUtils.deleteFile(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getBaseName(activity.imagePath) + ".txt");
                } catch (Exception ignored) {
                }
                // Walks every image row and compares its _data path to the file's path; only the
                // first match is deleted, by its _id.
                Cursor query = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, null, null, null);
                if (query != null) {
                    while (query.moveToNext()) {
                        if (file.getPath().equals(query.getString(query.getColumnIndexOrThrow("_data")))) {
                            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + query.getString(query.getColumnIndexOrThrow("_id")), null);
                            break;
                        }
                    }
                    query.close();
                }
                new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), file.getPath());
                file.delete();
                this.dialog.dismiss();
                activity.finish();
                activity.overridePendingTransition(0, R.anim.activity_out);
            } else {
                this.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }
}
