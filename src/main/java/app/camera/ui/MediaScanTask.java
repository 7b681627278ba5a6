/*
 * Runnable that, in mode 0, looks up the video at filePath in the external MediaStore video table,
 * and in any other mode shows filePath in a long toast.
 */
package app.camera.ui;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import com.camera.function.main.ui.CameraActivity;

import toast.ToastUtils;

/**
 * 媒体扫描任务。
 */
public final class MediaScanTask implements Runnable {
    public final int mode; // 0: get metadata, otherwise: toast
    public final CameraActivity activity;
    public final String filePath;

    public MediaScanTask(CameraActivity activity, String filePath, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    String[] columns = new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.WIDTH, MediaStore.Video.VideoColumns.HEIGHT};
                    // Queries every external video row for path, width and height, then walks them
                    // all, comparing the path column with filePath. Rows with a null path are
                    // skipped, and width and height are read for each match. A null cursor skips
                    // the scan, and any exception is swallowed.
                    Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String dataString = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                            if (dataString != null && dataString.equals(filePath)) {
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH));
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception ignored) {
                }
                return;
            default:
                ToastUtils.makeText(activity, filePath, Toast.LENGTH_LONG).show();
                return;
        }
    }
}
