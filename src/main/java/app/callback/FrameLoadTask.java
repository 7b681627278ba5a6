/*
 * Loads the photo being edited without blocking the main thread and gets EditActivity ready to
 * edit it. onPreExecute shows the loading view. doInBackground records the photo's size and
 * restores a saved edit and its settings when both files exist. It then decodes a preview no
 * larger than twice the half-screen size. onPostExecute rotates the preview, fills in a missing
 * size or full bitmap and shows the preview. When a frame is selected, it also reapplies the saved
 * matrix and reloads the image. doInBackground writes activity fields on the worker thread, and
 * onPostExecute reads them on the main thread afterwards.
 */
package app.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.camera.function.edit.EditActivity;
import com.cuji.cam.camera.R;
import app.file.FileUtils;
import toast.ToastUtils;

import java.io.File;

public final class FrameLoadTask extends AsyncTask<String, Void, Bitmap> {
    public final EditActivity activity;

    public FrameLoadTask(EditActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        EditActivity editActivity;
        try {
            // From API 29 the bitmap is read through SaveBitmapUtils.readBitmapFromPathByQ and is
            // used only for its width and height.
            if (Build.VERSION.SDK_INT >= 29) {
                editActivity = this.activity;
                Bitmap decoded = SaveBitmapUtils.readBitmapFromPathByQ(editActivity, params[0]);
                this.activity.bitmapWidth = decoded.getWidth();
                this.activity.bitmapHeight = decoded.getHeight();
            } else {
                // Below API 29 the file is decoded directly and rotated by the degree from
                // ConfigUtils.readPictureDegree, so the recorded size matches the rotated image.
                Bitmap decoded = BitmapFactory.decodeFile(params[0]);
                editActivity = this.activity;
                int degree = ConfigUtils.readPictureDegree(editActivity, params[0]);
                Bitmap  rotaingImageView = ConfigUtils.rotaingBitmap(degree, decoded);
                this.activity.bitmapWidth = rotaingImageView.getWidth();
                this.activity.bitmapHeight = rotaingImageView.getHeight();
            }
        } catch (Exception | OutOfMemoryError ex) {
            // Zero for both sizes marks the size as unknown; onPostExecute then takes it from the
            // preview bitmap.
            this.activity.bitmapWidth = 0;
            this.activity.bitmapHeight = 0;
        }

        // Restore a previously saved edit and its settings, if both files exist
        try {
            // The saved copy sits in the app's external files directory under the same file name.
            // If no file by that name exists, the other of .png and .jpg is tried.
            String originalFile = this.activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getFileName(params[0]);
            if (originalFile.contains(".png")) {
                if (!FileUtils.exists(originalFile)) {
                    originalFile = originalFile.replace(".png", ".jpg");
                }
            } else if ((originalFile.contains(".jpg")) && !FileUtils.exists(originalFile)) {
                originalFile = originalFile.replace(".jpg", ".png");
            }

            String tmpName = FileUtils.getBaseName(params[0]);
            // The settings file uses the photo's base name with a .txt extension.
            String settings = this.activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + tmpName + ".txt";

            // A restore needs both files. If either is missing, fullBitmap is left alone and
            // onPostExecute copies it from the preview when it is still null.
            if (FileUtils.exists(originalFile) && FileUtils.exists(settings)) {
                this.activity.fullBitmap = ConfigUtils.getBitmapByPath(this.activity, originalFile);
                String s = com.bumptech.glide.d.l(settings);
                // Fields are comma-separated: lutStyle, lightStyle, dustStyle, editMode, lightAlpha,
                // dustAlpha, category, then nine matrix values. A parse error jumps to the catch, and
                // fields already assigned keep their new values.
                String[] setting = s.split(",");
                this.activity.lutStyle = Integer.valueOf(setting[0]);
                this.activity.lightStyle = Integer.valueOf(setting[1]);
                this.activity.dustStyle = Integer.valueOf(setting[2]);
                this.activity.editMode = Integer.valueOf(setting[3]);
                this.activity.lightAlpha = Integer.valueOf(setting[4]);
                this.activity.dustAlpha = Integer.valueOf(setting[5]);
                this.activity.frameCategory = setting[6];
                this.activity.savedLutStyle = this.activity.lutStyle;
                this.activity.savedLightStyle = this.activity.lightStyle;
                this.activity.savedDustStyle = this.activity.dustStyle;
                this.activity.previousEditMode = this.activity.editMode;
                this.activity.savedLightAlpha = this.activity.lightAlpha;
                this.activity.savedDustAlpha = this.activity.dustAlpha;
                // The restored full bitmap's size replaces the size measured above.
                this.activity.bitmapWidth = this.activity.fullBitmap.getWidth();
                this.activity.bitmapHeight = this.activity.fullBitmap.getHeight();
                // Matrix values are read only when a frame is selected; with editMode -1, only the
                // first seven fields are needed.
                if (this.activity.editMode != -1) {
                    this.activity.matrixValues[0] = Float.valueOf(setting[7]);
                    this.activity.matrixValues[1] = Float.valueOf(setting[8]);
                    this.activity.matrixValues[2] = Float.valueOf(setting[9]);
                    this.activity.matrixValues[3] = Float.valueOf(setting[10]);
                    this.activity.matrixValues[4] = Float.valueOf(setting[11]);
                    this.activity.matrixValues[5] = Float.valueOf(setting[12]);
                    this.activity.matrixValues[6] = Float.valueOf(setting[13]);
                    this.activity.matrixValues[7] = Float.valueOf(setting[14]);
                    this.activity.matrixValues[8] = Float.valueOf(setting[15]);
                }
            }
        } catch (Exception ex) {
            // Missing or malformed saved edit: start without it
        }

        try {
            editActivity = activity;
            // If the sampled decode gives null or a recycled bitmap, the method returns null.
            Bitmap sampled = EditActivity.decodeSampledBitmap(editActivity, editActivity.halfScreenWidth, params[0], editActivity.halfScreenHeight);
            if (sampled != null && !sampled.isRecycled()) {
                // Each side may be at most twice its half-screen value.
                int maxWidth = this.activity.halfScreenWidth * 2;
                int maxHeight = this.activity.halfScreenHeight * 2;
                int oldWidth = sampled.getWidth();
                int oldHeight = sampled.getHeight();
                int newWidth, newHeight;
                boolean scaled = false;
                // Keep the aspect ratio and fit within the maximum. With a 1080x1920 maximum,
                // 3000x2000 becomes 1080x720 and 2000x4000 becomes 960x1920. The side that exceeds
                // its limit by the larger factor decides the scale.
                if (oldWidth <= maxWidth && oldHeight <= maxHeight) {
                    newWidth = oldWidth;
                    newHeight = oldHeight;
                } else {
                    if (((float) oldWidth) * maxHeight > ((float) oldHeight) * maxWidth) {
                        newWidth = maxWidth;
                        newHeight = (int) (((float) oldHeight) * (((float) maxWidth) / ((float) oldWidth)));
                    } else {
                        newHeight = maxHeight;
                        newWidth = (int) (((float) oldWidth) * (((float) maxHeight) / ((float) oldHeight)));
                    }
                    scaled = true;
                }

                // createScaledBitmap with filtering runs only when a side is over its limit;
                // otherwise the sampled bitmap is returned as it is.
                bitmap = scaled ? Bitmap.createScaledBitmap(sampled, newWidth, newHeight, true) : sampled;
            }
        } catch (Exception | OutOfMemoryError e) {
            // Any failure returns null, and onPostExecute treats null as an error.
            bitmap = null;
        }

        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        boolean showError = true;
        // When a frame is selected, the loading view is not stopped here; below, it is stopped
        // only on error.
        if (this.activity.editMode == -1) {
            this.activity.loadingView.stopLoading();
            this.activity.loadingView.setVisibility(View.GONE);
        }

        if (result != null) {
            try {
                this.activity.previewBitmap = result;
                // The rotation degree is read from activity.filePath, not from the task's
                // argument.
                int degree = ConfigUtils.readPictureDegree(this.activity, this.activity.filePath);
                boolean rotateFailed;

                try {
                    this.activity.previewBitmap = ConfigUtils.rotaingBitmap(degree, this.activity.previewBitmap);
                    rotateFailed = false;
                } catch (Exception | OutOfMemoryError e) {
                    // If rotation fails, the unrotated preview is still shown, and rotateFailed
                    // makes the error toast appear as well.
                    System.gc();
                    rotateFailed = true;
                }

                // Fallback for when doInBackground could not measure the size.
                if (this.activity.bitmapWidth == 0 && this.activity.bitmapHeight == 0) {
                    this.activity.bitmapWidth = this.activity.previewBitmap.getWidth();
                    this.activity.bitmapHeight = this.activity.previewBitmap.getHeight();
                }

                if (this.activity.fullBitmap == null) {
                    // Without a restored edit, the full bitmap is a mutable copy of the rotated
                    // preview, so it has at most the preview's resolution.
                    this.activity.fullBitmap = Bitmap.createBitmap(this.activity.previewBitmap.copy(this.activity.previewBitmap.getConfig(), true));
                }

                this.activity.mainImageView.setImageBitmap(this.activity.previewBitmap);
                this.activity.mainImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                this.activity.mainImageView.setScaleEnabled(false);
                // When a frame is selected, the plain image view is hidden, the saved matrix goes
                // to scaleRotateView, and EditActivity.reloadImage runs with skipReload set.
                if (this.activity.editMode != -1) {
                    this.activity.skipReload = true;
                    this.activity.mainImageView.setVisibility(View.GONE);
                    this.activity.scaleRotateView.setMatrixValue(this.activity.matrixValues);
                    EditActivity.reloadImage(this.activity);
                }
                // An exception thrown before this line leaves showError true.
                showError = rotateFailed;
            } catch (Exception ex) {
                // Leave the error flag set
            }
        }

        // A null result also ends up here, so a failed decode stops the loading view and shows the
        // error text.
        if (showError) {
            this.activity.loadingView.stopLoading();
            this.activity.loadingView.setVisibility(View.GONE);
            try {
                ToastUtils.makeText(this.activity, this.activity.getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                // Toast failure is ignored
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the loading view stays visible through
        // the whole load.
        this.activity.loadingView.setVisibility(View.VISIBLE);
        this.activity.loadingView.startLoading();
    }
}
