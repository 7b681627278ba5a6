/*
 * Deletes the picture shown in a ShowPictureActivity when clicked, then closes the activity with
 * an exit animation. It removes the app-private copy and its .txt data file by name, deletes the
 * matching MediaStore row, requests a media scan and deletes the file itself. If the file is
 * already gone, it only closes the activity. Any exception silently stops the remaining steps,
 * which leaves the activity open.
 */
package app.camera.ui;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import com.base.common.utils.SaveBitmapUtils;
import com.camera.function.main.ui.ShowPictureActivity;
import com.cuji.cam.camera.R;

import java.io.File;

import app.file.FileUtils;

public final class DeletePictureListener implements View.OnClickListener {
    public final ShowPictureActivity activity;

    public DeletePictureListener(final ShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final ShowPictureActivity activity = this.activity;
        try {
            File sourceFile = new File(activity.imagePath);
            if (sourceFile.exists()) {
                try {
                    // The private copy sits in the app's external files dir under the same file
                    // name. Failures here are ignored so that the public file is still removed.
                    String resAbsPath = activity.getExternalFilesDir(null).getAbsolutePath();
                    FileUtils.deleteFile(resAbsPath + File.separator + FileUtils.getFileName(activity.imagePath));
                    // The data file's name is the getBaseName result plus .txt, in the same
                    // directory.
                    FileUtils.deleteFile(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getBaseName(activity.imagePath) + ".txt");
                } catch (Exception ignored) {
                }
                String[] selectionCols = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                // Queries every external image row and matches DATA against the path in Java,
                // stopping at the first match, so at most one row is deleted.
                Cursor mediaCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selectionCols, null, null, null);
                if (mediaCursor != null) {
                    while (mediaCursor.moveToNext()) {
                        int columnIdx = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String currentPath = mediaCursor.getString(columnIdx);
                        if (sourceFile.getPath().equals(currentPath)) {
                            int idIdx = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                            String strId = mediaCursor.getString(idIdx);
                            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media._ID + "=" + strId, null);
                            break;
                        }
                    }
                    mediaCursor.close();
                }
                // The scanner is constructed for its side effect, and no reference is kept.
                new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), sourceFile.getPath());
                sourceFile.delete();
                activity.finish();
                // No enter animation is used; activity_out plays as this screen leaves.
                activity.overridePendingTransition(0, R.anim.activity_out);
            } else {
                activity.finish();
                activity.overridePendingTransition(0, R.anim.activity_out);
            }
        } catch (Exception ignored) {
        }
    }
}
