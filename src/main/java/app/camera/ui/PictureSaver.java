/*
 * Saves the edited picture of a ShowPictureActivity to the public DCIM album, then hands back to
 * the UI thread. It first rewrites the picture's .txt data file with the current image matrix,
 * then removes the old image file and its MediaStore row. It then writes previewBitmap as PNG for
 * the classic frame type and as JPEG otherwise. On API 29 and up it calls the ByQ save helpers
 * with a folder name; below that it writes to a full file path. Failures are swallowed, and the
 * DelayedRunnable is posted in every case.
 */
package app.camera.ui;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.camera.function.main.ui.ShowPictureActivity;

import app.bitmap.BitmapRoundUtils;
import app.file.FileUtils;
import app.singleton.MediaUtils;

import java.io.File;

public final class PictureSaver implements Runnable {

    /**
     * Only its activity field is used.
     */
    public final ImageActionListener owner;

    public PictureSaver(ImageActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ImageActionListener owner = this.owner;
        final ShowPictureActivity activity = owner.activity;
        try {
            // A null external files dir throws here, which skips the whole save, but the UI
            // callback still runs.
            String absPathA = activity.getExternalFilesDir(null).getAbsolutePath();
            String pathB = FileUtils.getBaseName(activity.imagePath);
            try {
                String dataPath = absPathA + File.separator + pathB + ".txt";
                // Only an existing data file is rewritten; no new one is created.
                if (FileUtils.exists(dataPath)) {
                    // Keep the first seven stored fields and append the current matrix values
                    String[] splitData = MediaUtils.readFileText(absPathA, pathB + ".txt").split(",");
                    String f1 = splitData[0];
                    String f2 = splitData[1];
                    String f3 = splitData[2];
                    String f4 = splitData[3];
                    String f5 = splitData[4];
                    String f6 = splitData[5];
                    String f7 = splitData[6];
                    float[] values = activity.mainImageView.getMatrixValue();
                    StringBuilder sbM = new StringBuilder();
                    // Joins the matrix values with commas and no trailing comma. For example,
                    // values 1.0, 0.0 and 5.0 give 1.0,0.0,5.0.
                    for (int mIndex = 0; mIndex < values.length; mIndex++) {
                        if (mIndex == values.length - 1) {
                            sbM.append(values[mIndex]);
                        } else {
                            sbM.append(values[mIndex]).append(",");
                        }
                    }
                    // Anything after the seventh old field is replaced. For example,
                    // a,b,c,d,e,f,g,x,y becomes a,b,c,d,e,f,g followed by the new matrix values.
                    String newData = f1 + "," + f2 + "," + f3 + "," + f4 + "," + f5 + "," + f6 + "," + f7 + "," + sbM.toString();
                    MediaUtils.writeTextFile(newData, absPathA, pathB + ".txt");
                }

                File sourceFile = new File(activity.imagePath);
                // The old file and its MediaStore row are removed before the new image is written.
                if (sourceFile.exists()) {
                    String[] selectionCols = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                    Cursor mediaCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            selectionCols, null, null, null);
                    if (mediaCursor != null) {
                        try {
                        // Deletes only the first row whose DATA matches; the finally block closes
                        // the cursor even if a lookup throws.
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
                        } finally {
                            mediaCursor.close();
                        }
                    }
                    new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), sourceFile.getPath());
                    sourceFile.delete();
                }

                // Classic frames are saved as PNG, so .jpg becomes .png in the name.
                // String.replace changes every occurrence, not only the extension.
                if (activity.frameType.equals("classic")) {
                    activity.fileInfo = activity.fileInfo.replace(".jpg", ".png");
                }

                // The helpers receive a folder name, while currentAlbumPath is built only for the
                // album update call.
                if (Build.VERSION.SDK_INT >= 29) {
                    String currentAlbumPath;
                    // Devices picked by this ConfigUtils check get an extra Camera folder level
                    // under DCIM.
                    if (ConfigUtils.isXiaomiDevice()) {
                        String xiaomiRelativePath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "cuji cam" + File.separator + activity.fileInfo;
                        // The file name itself is passed in, so the returned path names the saved
                        // file rather than the folder.
                        currentAlbumPath = Environment.getExternalStoragePublicDirectory(xiaomiRelativePath).getPath();
                        if (activity.frameType.equals("classic")) {
                            SaveBitmapUtils.savePngBitmapToFolderByQ(activity, activity.previewBitmap, activity.fileInfo, "Camera" + File.separator + "cuji cam");
                        } else {
                            SaveBitmapUtils.saveJpegBitmapToFolderByQ(activity, activity.previewBitmap, activity.fileInfo, "Camera" + File.separator + "cuji cam");
                        }
                    } else {
                        String relativePath = Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator + activity.fileInfo;
                        currentAlbumPath = Environment.getExternalStoragePublicDirectory(relativePath).getPath();
                        if (activity.frameType.equals("classic")) {
                            SaveBitmapUtils.savePngBitmapToFolderByQ(activity, activity.previewBitmap, activity.fileInfo, "cuji cam");
                        } else {
                            SaveBitmapUtils.saveJpegBitmapToFolderByQ(activity, activity.previewBitmap, activity.fileInfo, "cuji cam");
                        }
                    }
                    SaveBitmapUtils.ablumUpdate(activity, currentAlbumPath);
                } else {
                    // Below API 29, the same paths are written directly with BitmapRoundUtils.
                    String legacyPath;
                    if (ConfigUtils.isXiaomiDevice()) {
                        legacyPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "cuji cam" + File.separator + activity.fileInfo).getPath();
                    } else {
                        legacyPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator + activity.fileInfo).getPath();
                    }
                    if (activity.frameType.equals("classic")) {
                        BitmapRoundUtils.saveBitmap(activity.previewBitmap, legacyPath, Bitmap.CompressFormat.PNG);
                    } else {
                        BitmapRoundUtils.saveBitmap(activity.previewBitmap, legacyPath, Bitmap.CompressFormat.JPEG);
                    }
                    SaveBitmapUtils.ablumUpdate(activity, legacyPath);
                }
            } catch (Exception e) {
            }
        } catch (Exception ignored) {
        }
        // Outside both try blocks, so it runs after success or after any swallowed failure.
        owner.activity.runOnUiThread(new DelayedRunnable(this, 3));
    }
}
