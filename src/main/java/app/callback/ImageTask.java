/*
 * Runs one of several background jobs, chosen by mode, each on a different screen passed in as
 * target. Mode 0 saves an edited bitmap, 1 loads the newest app-folder photo as the camera
 * screen's gallery thumbnail, 2 renders a color-matrix adjustment, 3 runs an HSL pixel pass, and
 * any other mode applies a gallery request to a source bitmap. All four callbacks switch on the
 * same mode, and in the branches that use target they cast it to the type that mode expects, so
 * mode and target must agree or a ClassCastException follows. doInBackground reads and writes the
 * target's fields on the worker thread, while onPreExecute, onPostExecute and onCancelled update
 * its views on the main thread.
 */
package app.callback;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.adjust.AdjustPhotoActivity;
import com.adjust.HSLView;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.camera.function.edit.EditActivity;
import com.camera.function.main.selector.GalleryActivity;
import com.camera.function.main.selector.entry.Image;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;
import com.google.android.gms.internal.play_billing.i0_2;

import app.savedialog.Resolution;
import app.singleton.MediaRepository;
import app.singleton.MediaUtils;
import app.camera.render.RenderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;

public final class ImageTask extends AsyncTask {
    /**
     * Selects the branch in every callback. Values 0 to 3 have their own doInBackground branches,
     * and 4 has its own pre-execute step. In doInBackground, every value other than 0 to 3,
     * including 4, falls to the gallery default.
     */
    public final int mode;
    /**
     * The object the job acts on. Its runtime type must match mode: EditActivity for 0,
     * CameraActivity for 1, AdjustPhotoActivity for 2, HSLView for 3, and GalleryActivity for any
     * other value.
     */
    public final KeyEvent.Callback target;

    public ImageTask(KeyEvent.Callback callback, int i) {
        super();
        this.mode = i;
        this.target = callback;
    }

    /**
     * Returns a Boolean save result for mode 0, a Bitmap or null for modes 1, 2 and the default,
     * and always null for mode 3. The value is handed unchanged to onPostExecute or
     * onCancelled(Object).
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        Bitmap decodeFile;
        switch (mode) {
            case 0:
                Bitmap[] bitmapArr = (Bitmap[]) objArr;
                Object obj = this.target;
                boolean booleanValue = false;
                // A save path is required. Without one the job reports failure before touching the
                // bitmap.
                if (TextUtils.isEmpty(((EditActivity) obj).saveName)) {
                    return Boolean.valueOf(false);
                }
                EditActivity editActivity = (EditActivity) obj;
                // editorHelper supplies both the resolution option and the file extension, so a
                // missing helper or option ends the save with false.
                if (editActivity.editorHelper == null) {
                    return Boolean.valueOf(false);
                }
                Resolution resolution2 = editActivity.editorHelper.option;
                if (resolution2 != null) {
                    String resolutionName = resolution2.name;
                    // Only the first bitmap passed to execute is used, and a null one ends with
                    // false.
                    Bitmap bitmap = bitmapArr[0];
                    if (bitmap != null) {
                        int targetWidth = resolution2.width;
                        int targetHeight = resolution2.height;
                        // fall back to the activity's own size when the option has none
                        if (targetWidth == 0 || targetHeight == 0) {
                            targetWidth = ((EditActivity) obj).bitmapWidth;
                            targetHeight = ((EditActivity) obj).bitmapHeight;
                        }
                        int sourceWidth = bitmap.getWidth();
                        int sourceHeight = bitmapArr[0].getHeight();
                        try {
                            EditActivity editActivity2 = (EditActivity) obj;
                            // A crop-rect edit keeps the bitmap at its own size and ignores the
                            // resolution option entirely.
                            if (editActivity2.useCropRect) {
                                editActivity2.cropBitmap = Bitmap.createBitmap(bitmapArr[0]);
                            } else if (resolutionName.equals("Middle") || resolutionName.equals("Normal")) {
                                float f = ((float) sourceWidth) * 1.0f;
                                f /= ((float) sourceHeight) * 1.0f;
                                if (f > 1.0f) {
                                    editActivity2.cropBitmap = Bitmap.createScaledBitmap(bitmapArr[0], targetWidth, Math.round(((float) targetWidth) / f), true);
                                } else if (f == 1.0f) {
                                    editActivity2.cropBitmap = Bitmap.createScaledBitmap(bitmapArr[0], targetWidth, targetWidth, true);
                                } else {
                                    editActivity2.cropBitmap = Bitmap.createScaledBitmap(bitmapArr[0], targetWidth, Math.round(((float) targetWidth) / f), true);
                                }
                            } else {
                                editActivity2.cropBitmap = Bitmap.createScaledBitmap(bitmapArr[0], targetWidth, targetHeight, true);
                            }
                        } catch (Exception e) {
                            return Boolean.valueOf(false);
                        } catch (OutOfMemoryError error) {
                            return Boolean.valueOf(false);
                        }
                        boolean equals;
                        try {
                            EditActivity activity;
                            // Below API 29 the image is written directly at the saveName path.
                            // From API 29 on, saving is delegated to SaveBitmapUtils with a public
                            // DCIM folder.
                            if (Build.VERSION.SDK_INT < 29) {
                                String extension = ((EditActivity) obj).editorHelper.text;
                                if (((EditActivity) obj).cropBitmap != null) {
                                    Bitmap savedBitmap;
                                    // For PNG output the ".jpg" in saveName becomes ".png" so the
                                    // file name matches the format. The changed name stays on the
                                    // activity for later use.
                                    if (".png".equals(extension)) {
                                        activity = (EditActivity) obj;
                                        activity.saveName = activity.saveName.replace(".jpg", ".png");
                                        savedBitmap = ((EditActivity) obj).cropBitmap;
                                        if (savedBitmap != null && !savedBitmap.isRecycled()) {
                                            File file = new File(((EditActivity) obj).saveName);
                                            // An existing file at that path is deleted first so
                                            // the new image replaces it.
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            // booleanValue turns true only after compress, flush
                                            // and close all complete. An exception leaves it
                                            // false, and the try-with-resources still closes the
                                            // stream.
                                            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                                savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                                fileOutputStream.flush();
                                                fileOutputStream.close();
                                                booleanValue = true;
                                            } catch (Exception unused) {
                                            }
                                        }
                                        return Boolean.valueOf(booleanValue);
                                    }
                                    // JPEG output keeps saveName unchanged and writes at quality
                                    // 100.
                                    if (".jpg".equals(extension)) {
                                        savedBitmap = ((EditActivity) obj).cropBitmap;
                                        File file2 = new File(((EditActivity) obj).saveName);
                                        if (savedBitmap != null && !savedBitmap.isRecycled()) {
                                            if (file2.exists()) {
                                                file2.delete();
                                            }
                                            try (FileOutputStream fileOutputStream2 = new FileOutputStream(file2)) {
                                                savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream2);
                                                fileOutputStream2.flush();
                                                fileOutputStream2.close();
                                                booleanValue = true;
                                            } catch (Exception unused2) {
                                            }
                                        }
                                        return Boolean.valueOf(booleanValue);
                                    }
                                }
                                // Reached when cropBitmap is null or the extension is neither
                                // ".png" nor ".jpg".
                                return Boolean.valueOf(false);
                            }
                            String extension = ((EditActivity) obj).editorHelper.text;
                            DateFormat dateFormat;
                            equals = ".png".equals(extension);
                            dateFormat = ((EditActivity) obj).dateFormat;
                            if (equals) {
                                // When ConfigUtils' device check is true, the file goes into a
                                // Camera subfolder under DCIM. Otherwise it goes straight into the
                                // app folder under DCIM.
                                if (ConfigUtils.isXiaomiDevice()) {
                                    String fileName = "Pic_" + dateFormat.format(new Date()) + ".png";
                                    String folderName = "Camera" + File.separator + "cuji cam";
                                    EditActivity editActivity3 = (EditActivity) obj;
                                    StringBuilder stringBuilder = new StringBuilder("");
                                    stringBuilder.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("Camera");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("cuji cam");
                                    stringBuilder.append(File.separator);
                                    stringBuilder.append("Pic_");
                                    // substring(4, length - 4) strips the four-character "Pic_"
                                    // prefix and the four-character extension, leaving the
                                    // formatted date. Re-adding both makes saveName end in exactly
                                    // fileName; for example "Pic_X.png" yields ".../Pic_X.png".
                                    stringBuilder.append(fileName.substring(4, fileName.length() - 4));
                                    stringBuilder.append(".png");
                                    // saveName is set to the expected public path before the save
                                    // call, so it holds that location even when the save returns
                                    // false.
                                    editActivity3.saveName = Environment.getExternalStoragePublicDirectory(stringBuilder.toString()).getPath();
                                    return SaveBitmapUtils.savePngBitmapToFolderByQ((EditActivity) obj, ((EditActivity) obj).cropBitmap, fileName, folderName);
                                }
                                String fileName = "Pic_" + dateFormat.format(new Date()) + ".png";
                                String folderName = "cuji cam";
                                EditActivity editActivity4 = (EditActivity) obj;
                                StringBuilder stringBuilder2 = new StringBuilder("");
                                stringBuilder2.append(Environment.DIRECTORY_DCIM);
                                stringBuilder2.append(File.separator);
                                stringBuilder2.append("cuji cam");
                                stringBuilder2.append(File.separator);
                                stringBuilder2.append("Pic_");
                                stringBuilder2.append(fileName.substring(4, fileName.length() - 4));
                                stringBuilder2.append(".png");
                                editActivity4.saveName = Environment.getExternalStoragePublicDirectory(stringBuilder2.toString()).getPath();
                                return SaveBitmapUtils.savePngBitmapToFolderByQ((EditActivity) obj, ((EditActivity) obj).cropBitmap, fileName, folderName);
                            } else if (".jpg".equals(extension)) {
                                if (ConfigUtils.isXiaomiDevice()) {
                                    String fileName = "Pic_" + dateFormat.format(new Date()) + ".jpg";
                                    String folderName = "Camera" + File.separator + "cuji cam";
                                    EditActivity editActivity5 = (EditActivity) obj;
                                    StringBuilder stringBuilder3 = new StringBuilder("");
                                    stringBuilder3.append(Environment.DIRECTORY_DCIM);
                                    stringBuilder3.append(File.separator);
                                    stringBuilder3.append("Camera");
                                    stringBuilder3.append(File.separator);
                                    stringBuilder3.append("cuji cam");
                                    stringBuilder3.append(File.separator);
                                    stringBuilder3.append("Pic_");
                                    stringBuilder3.append(fileName.substring(4, fileName.length() - 4));
                                    stringBuilder3.append(".jpg");
                                    editActivity5.saveName = Environment.getExternalStoragePublicDirectory(stringBuilder3.toString()).getPath();
                                    return SaveBitmapUtils.saveJpegBitmapToFolderByQ((EditActivity) obj, ((EditActivity) obj).cropBitmap, fileName, folderName);
                                }
                                String fileName = "Pic_" + dateFormat.format(new Date()) + ".jpg";
                                String folderName = "cuji cam";
                                EditActivity editActivity6 = (EditActivity) obj;
                                StringBuilder stringBuilder4 = new StringBuilder("");
                                stringBuilder4.append(Environment.DIRECTORY_DCIM);
                                stringBuilder4.append(File.separator);
                                stringBuilder4.append("cuji cam");
                                stringBuilder4.append(File.separator);
                                stringBuilder4.append("Pic_");
                                stringBuilder4.append(fileName.substring(4, fileName.length() - 4));
                                stringBuilder4.append(".jpg");
                                editActivity6.saveName = Environment.getExternalStoragePublicDirectory(stringBuilder4.toString()).getPath();
                                return SaveBitmapUtils.saveJpegBitmapToFolderByQ((EditActivity) obj, ((EditActivity) obj).cropBitmap, fileName, folderName);
                            } else {
                                return Boolean.valueOf(false);
                            }
                        } catch (Exception unused3) {
                        }
                        return Boolean.valueOf(false);
                    }
                }
                return Boolean.valueOf(false);
            case 1:
                Void[] voids = (Void[]) objArr;
                CameraActivity cameraActivity = (CameraActivity) this.target;
                try {
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // "_data" holds the file path. Rows come back newest first by date_added.
                    String[] strArr = new String[]{"_data", "_display_name", "_size", "date_added", "_id"};
                    Cursor query = cameraActivity.getApplicationContext().getContentResolver().query(uri, strArr, null, null, "date_added DESC");
                    ArrayList arrayList = new ArrayList();
                    // A null cursor leaves the list empty, which leads to a null result.
                    if (query != null) {
                        try {
                        while (query.moveToNext()) {
                            String string = query.getString(query.getColumnIndex("_data"));
                            String string2 = query.getString(query.getColumnIndex("_display_name"));
                            long j = query.getLong(query.getColumnIndex("date_added"));
                            // Keeps only non-empty images whose path contains the app's folder
                            // name. A row with a null path is skipped.
                            if (query.getLong(query.getColumnIndex("_size")) > 0 && string != null && string.contains("cuji cam")) {
                                String valueOf = String.valueOf(j);
                                // millisecond timestamps are cut down to seconds
                                if (valueOf.length() == 13) {
                                    // A 13-character value keeps its first 10 digits, which equals
                                    // integer division by 1000.
                                    arrayList.add(new Image(string, Long.valueOf(valueOf.substring(0, 10)).longValue(), string2));
                                } else {
                                    arrayList.add(new Image(string, j, string2));
                                }
                            }
                        }
                        } finally {
                            // The cursor is closed even when reading a row throws.
                            query.close();
                        }
                    }
                    // An Image instance serves as the comparator, and the list is then reversed.
                    // Element 0 after both steps is the only one decoded.
                    Collections.sort(arrayList, new Image());
                    Collections.reverse(arrayList);
                    // If the list is empty or its first path fails SaveBitmapUtils.isImage, no
                    // decode happens and the result is null.
                    if (arrayList.size() > 0 && SaveBitmapUtils.isImage(((Image) arrayList.get(0)).path)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 4 decodes at a quarter of the width and height, which is
                        // one sixteenth of the pixels.
                        options.inSampleSize = 4;
                        // From API 29 the file is read through SaveBitmapUtils. Below that it is
                        // decoded by path and passed, with that path, to
                        // CameraActivity.prepareGalleryBitmap.
                        if (Build.VERSION.SDK_INT >= 29) {
                            return SaveBitmapUtils.readBitmapFromPathOptionsByQ(cameraActivity, ((Image) arrayList.get(0)).path, options);
                        }
                        return CameraActivity.prepareGalleryBitmap(cameraActivity, BitmapFactory.decodeFile(((Image) arrayList.get(0)).path, options), ((Image) arrayList.get(0)).path);
                    }
                } catch (Exception unused4) {
                } catch (OutOfMemoryError unused5) {
                }
                // Null means there is no thumbnail, so onPostExecute shows the placeholder.
                return null;
            case 2:
                Bitmap[] bitmapArr2 = (Bitmap[]) objArr;
                Object adjustTarget = this.target;
                Bitmap bitmap2 = null;
                try {
                    decodeFile = bitmapArr2[0];
                    if (decodeFile != null && !decodeFile.isRecycled()) {
                        // The output has the source's dimensions but ARGB_4444, which stores 4
                        // bits per channel.
                        Bitmap filtered = Bitmap.createBitmap(decodeFile.getWidth(), decodeFile.getHeight(), Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(filtered);
                        // When combinedMatrix is null, the paint keeps whatever color filter it
                        // already has.
                        if (((AdjustPhotoActivity) adjustTarget).combinedMatrix != null) {
                            ((AdjustPhotoActivity) adjustTarget).paint.setColorFilter(new ColorMatrixColorFilter(((AdjustPhotoActivity) adjustTarget).combinedMatrix));
                        }
                        // Source and destination rects are identical, so pixels are copied 1:1
                        // through the paint's filter.
                        canvas.drawBitmap(decodeFile, new Rect(0, 0, decodeFile.getWidth(), decodeFile.getHeight()), new Rect(0, 0, decodeFile.getWidth(), decodeFile.getHeight()), ((AdjustPhotoActivity) adjustTarget).paint);
                        bitmap2 = filtered;
                    }
                } catch (Exception unused6) {
                }
                // Null when the source is missing or recycled, or when creating or drawing the
                // bitmap throws.
                return bitmap2;
            case 3:
                Float[] fArr = (Float[]) objArr;
                Object hslTarget = this.target;
                try {
                    // The three floats passed to execute go to adjustPixelsInRange along with the
                    // view. Exceptions are swallowed, and onPostExecute only redraws the view.
                    HSLView.adjustPixelsInRange((HSLView) hslTarget, fArr[0], fArr[1], fArr[2]);
                } catch (Exception unused7) {
                }
                return null;
            default:
                Void[] params = (Void[]) objArr;
                GalleryActivity galleryActivity = (GalleryActivity) this.target;
                // The request is applied only when both the holder and the source exist. Otherwise
                // the source, possibly null, is returned unchanged.
                if (!(galleryActivity.requestHolder == null || galleryActivity.sourceBitmap == null)) {
                    Bitmap bitmap4 = galleryActivity.sourceBitmap;
                    if (bitmap4 != null) {
                        return galleryActivity.requestHolder.request.apply(bitmap4);
                    }
                }
                return galleryActivity.sourceBitmap;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                super.onPostExecute(bool);
                // onPostExecute runs on the main thread, so this Handler binds to the main looper.
                // After 300 ms it runs an i0_2 built from this task and the save result.
                Handler handler = new Handler();
                handler.postDelayed(new i0_2(this, bool, 2, false), 300);
                return;
            case 1:
                Bitmap bitmap = (Bitmap) obj;
                CameraActivity cameraActivity = (CameraActivity) this.target;
                MediaRepository mediaRepository = ((CameraActivity) this.target).mediaRepository;
                Objects.toString(bitmap);
                // A missing or recycled bitmap switches the gallery button to its placeholder
                // state.
                if (bitmap == null || bitmap.isRecycled()) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cameraActivity.galleryPreview.getLayoutParams();
                    // The placeholder preview is 50 dp square when screenRatio exceeds 1.9, and 45
                    // dp otherwise.
                    if (CameraActivity.screenRatio > 1.9f) {
                        layoutParams.width = MediaUtils.dpToPx(50.0f);
                        layoutParams.height = MediaUtils.dpToPx(50.0f);
                    } else {
                        layoutParams.width = MediaUtils.dpToPx(45.0f);
                        layoutParams.height = MediaUtils.dpToPx(45.0f);
                    }
                    cameraActivity.galleryPreview.setLayoutParams(layoutParams);
                    View findViewById = cameraActivity.findViewById(R.id.civ_gallery);
                    CircleImageView circleImageView = (CircleImageView) findViewById;
                    // The padding is read before the image swap and reapplied after it, so the
                    // placeholder keeps the same spacing.
                    int paddingBottom = circleImageView.getPaddingBottom();
                    int paddingTop = circleImageView.getPaddingTop();
                    int paddingRight = circleImageView.getPaddingRight();
                    int paddingLeft = circleImageView.getPaddingLeft();
                    circleImageView.setImageBitmap(null);
                    cameraActivity.galleryPreview.setImageBitmap(null);
                    circleImageView.setImageResource(R.drawable.ic_gallery_none);
                    cameraActivity.galleryPreview.setImageResource(R.drawable.ic_gallery_none);
                    circleImageView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    // hasGalleryImage records that no thumbnail is shown, and the button is then
                    // refreshed.
                    cameraActivity.hasGalleryImage = false;
                    cameraActivity.refreshGalleryButton(false);
                } else {
                    cameraActivity.showGalleryThumbnail(bitmap);
                    cameraActivity.refreshGalleryButton(false);
                }
                return;
            case 2:
                Bitmap bitmap2 = (Bitmap) obj;
                super.onPostExecute(bitmap2);
                if (bitmap2 != null) {
                    // A mutable copy is stored in the static currentBitmap, shared across
                    // AdjustPhotoActivity, and mainImage shows that copy rather than the task's
                    // result.
                    AdjustPhotoActivity.currentBitmap = bitmap2.copy(bitmap2.getConfig(), true);
                    if (((AdjustPhotoActivity) this.target).mainImage != null) {
                        ((AdjustPhotoActivity) this.target).mainImage.setImageBitmap(AdjustPhotoActivity.currentBitmap);
                    }
                }
                return;
            case 3:
                super.onPostExecute((Void) obj);
                HSLView hSLView = (HSLView) this.target;
                // Redraws the view to show the pixels adjusted in the background, then stops and
                // hides the spinner if one exists.
                hSLView.invalidate();
                RotateLoading rotateLoading = hSLView.loadingView;
                if (rotateLoading != null) {
                    rotateLoading.stop();
                    hSLView.loadingView.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                Bitmap bitmap3 = (Bitmap) obj;
                GalleryActivity galleryActivity = (GalleryActivity) this.target;
                // The progress view is hidden whether or not a bitmap came back.
                galleryActivity.progressView.setVisibility(View.GONE);
                if (bitmap3 != null) {
                    galleryActivity.resultBitmap = bitmap3;
                    try {
                        // From API 29 the file comes from outputPath. Below that it comes from
                        // fileHelper with a freshly generated photo name.
                        if (Build.VERSION.SDK_INT >= 29) {
                            galleryActivity.outputFile = new File(galleryActivity.outputPath);
                        } else {
                            galleryActivity.outputFile = galleryActivity.fileHelper.getFileInDir(RenderUtils.createPhotoFileName());
                        }
                        GalleryActivity.saveBitmapToFile(galleryActivity, galleryActivity.resultBitmap, galleryActivity.outputFile);
                        return;
                    } catch (IOException unused) {
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Runs on the main thread before doInBackground. Only modes 0, 3 and 4 show a busy indicator.
     */
    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                super.onPreExecute();
                EditActivity editActivity = (EditActivity) this.target;
                View view = editActivity.loadingView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    editActivity.loadingView.start();
                    return;
                }
                return;
            case 2:
                super.onPreExecute();
                return;
            case 3:
                super.onPreExecute();
                HSLView hSLView = (HSLView) this.target;
                View view2 = hSLView.loadingView;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                    hSLView.loadingView.start();
                    return;
                }
                return;
            // Mode 4 shows the gallery progress view, which the default branch of onPostExecute
            // hides.
            case 4:
                ((GalleryActivity) this.target).progressView.setVisibility(View.VISIBLE);
                return;
            default:
                super.onPreExecute();
                return;
        }
    }

    /**
     * Runs instead of onPostExecute when the task is cancelled. Only mode 0 stops and hides its
     * loading view here.
     */
    @Override
    public void onCancelled() {
        switch (mode) {
            case 0:
                super.onCancelled();
                EditActivity editActivity = (EditActivity) this.target;
                RotateLoading rotateLoading = editActivity.loadingView;
                if (rotateLoading != null) {
                    rotateLoading.stop();
                    editActivity.loadingView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                super.onCancelled();
                return;
            default:
                super.onCancelled();
                return;
        }
    }

    /**
     * AsyncTask's default onCancelled(Result) calls onCancelled(), so for mode 0 the super call
     * already stops and hides the loading view before the lines below do it again.
     */
    @Override
    public void onCancelled(Object obj) {
        switch (mode) {
            case 0:
                super.onCancelled((Boolean) obj);
                EditActivity editActivity = (EditActivity) this.target;
                RotateLoading rotateLoading = editActivity.loadingView;
                if (rotateLoading != null) {
                    rotateLoading.stop();
                    editActivity.loadingView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                super.onCancelled((Bitmap) obj);
                return;
            default:
                super.onCancelled(obj);
                return;
        }
    }
}
