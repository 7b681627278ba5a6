/*
 * Saves a captured bitmap as a JPEG in the app's external files directory and records the capture
 * settings beside it in a text file with the same base name. The output names come from a static
 * saved image path on CameraRenderer, which is loaded from default shared preferences when still
 * unset. The constructor's values and that path together decide what gets written.
 */
package app.camera.focus;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import app.bitmap.BitmapRoundUtils;
import app.file.FileUtils;

import com.camera.function.main.ui.CameraApplication;

import java.io.File;

public final class ImageSaver implements Runnable {
    public final int type;
    public final Bitmap bitmap;
    public final int orientation;
    public final String flash;
    public final String whiteBalance;
    public final int exposure;
    public final int zoom;
    public final int ratio;
    public final String filter;

    /**
     * Each argument is kept in a final field that run reads later, so one instance records a
     * single capture.
     */
    public ImageSaver(Bitmap bitmap, int orientation, String flash, String whiteBalance, int exposure, int ratio, int zoom, String filter, int type) {
        this.type = type;
        this.bitmap = bitmap;
        this.orientation = orientation;
        this.flash = flash;
        this.whiteBalance = whiteBalance;
        this.exposure = exposure;
        this.zoom = ratio;
        this.ratio = zoom;
        this.filter = filter;
    }

    @Override
    public final void run() {
        // Type 0 and every other type take the same steps, so type does not change what is saved.
        switch (type) {
            case 0: {
                // Preferences are read only while the static path is still null; once it is set,
                // later runs reuse the cached value.
                if (CameraRenderer.savedImagePath == null) {
                    SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance);
                    CameraRenderer.savedImagePath = sh.getString("image_path", null);
                }
                String outputPath = CameraApplication.instance.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getFileName(CameraRenderer.savedImagePath);

                BitmapRoundUtils.saveBitmap(bitmap, outputPath, Bitmap.CompressFormat.JPEG);

                // The text file shares the image's base name with a .txt suffix and is created
                // first when it is absent.
                String exif2Path = CameraApplication.instance.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getBaseName(CameraRenderer.savedImagePath) + ".txt";
                if (!FileUtils.exists(exif2Path)) {
                    FileUtils.createFile(exif2Path);
                }

                // The settings become one comma-separated line in field order: orientation, flash,
                // white balance, exposure, zoom, ratio, filter. Null strings appear as the text
                // null.
                com.bumptech.glide.d.s(exif2Path, orientation + "," + flash + "," + whiteBalance + "," + exposure + "," + zoom + "," + ratio + "," + filter);
                return;
            }
            default: {
                if (CameraRenderer.savedImagePath == null) {
                    SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance);
                    CameraRenderer.savedImagePath = sh.getString("image_path", null);
                }
                String outputPath = CameraApplication.instance.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getFileName(CameraRenderer.savedImagePath);

                BitmapRoundUtils.saveBitmap(bitmap, outputPath, Bitmap.CompressFormat.JPEG);

                String exif2Path = CameraApplication.instance.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getBaseName(CameraRenderer.savedImagePath) + ".txt";
                if (!FileUtils.exists(exif2Path)) {
                    FileUtils.createFile(exif2Path);
                }

                com.bumptech.glide.d.s(exif2Path, orientation + "," + flash + "," + whiteBalance + "," + exposure + "," + zoom + "," + ratio + "," + filter);
                return;
            }
        }
    }
}
