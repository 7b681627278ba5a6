/*
 * Runs one of three background jobs for EditActivity, chosen by mode, reading and writing the
 * activity's fields directly. Mode 0 rebuilds cachedBitmap from fullBitmap by applying the chosen
 * LUT filter and then the light and dust overlays. It may also decode the selected frame into
 * cachedPreview, and then posts CameraTask mode 2 to the UI thread. Mode 1 captures the work space
 * view, may crop it, and hands it to a fresh ImageTask. Any other mode saves fullBitmap as a JPEG
 * and writes the edit settings as one comma-separated line into a .txt file with the same base
 * name.
 */
package app.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import app.bitmap.BitmapRoundUtils;
import app.camera.render.RenderUtils;
import app.file.FileUtils;
import app.lut.RecycledBitmapLut;
import app.util.Clock;
import com.camera.function.edit.EditActivity;
import com.filter.easylut.lutimage.CoordinateToColor$Type;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public final class EditTask implements Runnable {
    public final int mode;
    public final EditActivity activity;

    public EditTask(EditActivity editActivity, int i) {
        this.mode = i;
        this.activity = editActivity;
    }

    @Override
    public final void run() {
        int i;
        EditActivity editActivity = this.activity;
        String n;
        switch (this.mode) {
            case 0:
                try {
                    // Mode 0 waits 300 ms before reading the activity state; an interrupt only
                    // ends the wait early.
                    Thread.sleep(300);
                } catch (InterruptedException unused) {
                }
                // lutStyle 0 means no filter. Every path starts from a mutable copy, so
                // fullBitmap itself is never changed here.
                if (editActivity.lutStyle != 0) {
                    try {
                        Bitmap decodeStream;
                        // The LUT image is the asset named by lutFileNames[lutStyle];
                        // try-with-resources closes the stream once it is decoded.
                        try (InputStream lutStream = editActivity.getAssets().open(editActivity.lutFileNames[editActivity.lutStyle])) {
                            decodeStream = BitmapFactory.decodeStream(lutStream);
                        }
                        RecycledBitmapLut recycledBitmapLut = new RecycledBitmapLut(new Clock(27), CoordinateToColor$Type.RGB_TO_XYZ);
                        recycledBitmapLut.bitmap = decodeStream;
                        Bitmap bitmap = editActivity.fullBitmap;
                        // If opening, decoding or applying the LUT throws, the catch below falls
                        // back to a plain copy, so cachedBitmap is always set before the overlay
                        // step.
                        editActivity.cachedBitmap = recycledBitmapLut.apply(bitmap.copy(bitmap.getConfig(), true));
                    } catch (Exception unused2) {
                        Bitmap bitmap2 = editActivity.fullBitmap;
                        editActivity.cachedBitmap = bitmap2.copy(bitmap2.getConfig(), true);
                    }
                } else {
                    Bitmap bitmap3 = editActivity.fullBitmap;
                    editActivity.cachedBitmap = bitmap3.copy(bitmap3.getConfig(), true);
                }
                // Overlay choice: with both light and dust nonzero, both overlays are composed in
                // one call. With only one nonzero, that one is blended alone. With both zero, the
                // filtered copy is left as it is.
                int i2 = editActivity.lightStyle;
                if (i2 != 0 && editActivity.dustStyle != 0) {
                    // The aspect is image height over width, compared exactly as floats. A
                    // 3000x3000 image gives 1.0 and a 3000x4000 image gives 1.3333334, while a
                    // 3000x4001 image falls to the else branch.
                    float height = (((float) editActivity.cachedBitmap.getHeight()) * 1.0f) / ((float) editActivity.cachedBitmap.getWidth()) * 1.0f;
                    int i3 = editActivity.getResources().getDisplayMetrics().widthPixels;
                    int i4 = editActivity.getResources().getDisplayMetrics().heightPixels;
                    Bitmap decodeResource = BitmapFactory.decodeResource(editActivity.getResources(), editActivity.kujiDrawables[editActivity.lightStyle]);
                    Bitmap decodeResource2 = BitmapFactory.decodeResource(editActivity.getResources(), editActivity.dustDrawables[editActivity.dustStyle]);
                    if (height == 1.0f) {
                        // Each overlay is first scaled to the screen width. A square image uses
                        // width by width. A 4:3 image uses width by round(width*4/3), e.g. 1080 by
                        // 1440. Any other shape uses the full screen size.
                        decodeResource = Bitmap.createScaledBitmap(decodeResource, i3, i3, true);
                        decodeResource2 = Bitmap.createScaledBitmap(decodeResource2, i3, i3, true);
                    } else if (height == 1.3333334f) {
                        float f = ((float) (i3 * 4)) / 3.0f;
                        decodeResource = Bitmap.createScaledBitmap(decodeResource, i3, Math.round(f), true);
                        decodeResource2 = Bitmap.createScaledBitmap(decodeResource2, i3, Math.round(f), true);
                    } else {
                        decodeResource = Bitmap.createScaledBitmap(decodeResource, i3, i4, true);
                        decodeResource2 = Bitmap.createScaledBitmap(decodeResource2, i3, i4, true);
                    }
                    // The overlays are then rescaled to the exact width and height of
                    // cachedBitmap, so every input to the blend has the same size.
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeResource, editActivity.cachedBitmap.getWidth(), editActivity.cachedBitmap.getHeight(), true);
                    Bitmap createScaledBitmap2 = Bitmap.createScaledBitmap(decodeResource2, editActivity.cachedBitmap.getWidth(), editActivity.cachedBitmap.getHeight(), true);
                    // Both overlays go to composeBitmaps together with their own alphas,
                    // lightAlpha and dustAlpha.
                    editActivity.cachedBitmap = RenderUtils.composeBitmaps(editActivity.cachedBitmap, createScaledBitmap, createScaledBitmap2, editActivity.lightAlpha, editActivity.dustAlpha);
                } else if (i2 != 0 && editActivity.dustStyle == 0) {
                    float height2 = (((float) editActivity.cachedBitmap.getHeight()) * 1.0f) / ((float) editActivity.cachedBitmap.getWidth()) * 1.0f;
                    int i5 = editActivity.getResources().getDisplayMetrics().widthPixels;
                    int i6 = editActivity.getResources().getDisplayMetrics().heightPixels;
                    Bitmap decodeResource3 = BitmapFactory.decodeResource(editActivity.getResources(), editActivity.kujiDrawables[editActivity.lightStyle]);
                    if (height2 == 1.0f) {
                        decodeResource3 = Bitmap.createScaledBitmap(decodeResource3, i5, i5, true);
                    } else if (height2 == 1.3333334f) {
                        decodeResource3 = Bitmap.createScaledBitmap(decodeResource3, i5, Math.round(((float) (i5 * 4)) / 3.0f), true);
                    } else {
                        decodeResource3 = Bitmap.createScaledBitmap(decodeResource3, i5, i6, true);
                    }
                    Bitmap createScaledBitmap3 = Bitmap.createScaledBitmap(decodeResource3, editActivity.cachedBitmap.getWidth(), editActivity.cachedBitmap.getHeight(), true);
                    // With dust off, only the light overlay is blended, weighted by lightAlpha.
                    editActivity.cachedBitmap = RenderUtils.overlayWithAlpha(editActivity.cachedBitmap, createScaledBitmap3, editActivity.lightAlpha);
                } else if (i2 == 0 && editActivity.dustStyle != 0) {
                    float height3 = (((float) editActivity.cachedBitmap.getHeight()) * 1.0f) / ((float) editActivity.cachedBitmap.getWidth()) * 1.0f;
                    int i7 = editActivity.getResources().getDisplayMetrics().widthPixels;
                    int i8 = editActivity.getResources().getDisplayMetrics().heightPixels;
                    Bitmap decodeResource4 = BitmapFactory.decodeResource(editActivity.getResources(), editActivity.dustDrawables[editActivity.dustStyle]);
                    if (height3 == 1.0f) {
                        decodeResource4 = Bitmap.createScaledBitmap(decodeResource4, i7, i7, true);
                    } else if (height3 == 1.3333334f) {
                        decodeResource4 = Bitmap.createScaledBitmap(decodeResource4, i7, Math.round(((float) (i7 * 4)) / 3.0f), true);
                    } else {
                        decodeResource4 = Bitmap.createScaledBitmap(decodeResource4, i7, i8, true);
                    }
                    Bitmap createScaledBitmap4 = Bitmap.createScaledBitmap(decodeResource4, editActivity.cachedBitmap.getWidth(), editActivity.cachedBitmap.getHeight(), true);
                    // With light off, only the dust overlay is blended, weighted by dustAlpha.
                    editActivity.cachedBitmap = RenderUtils.overlayWithAlpha(editActivity.cachedBitmap, createScaledBitmap4, editActivity.dustAlpha);
                }
                // editMode -1 means no frame is selected. Any other value is used as an index into
                // the frame list rebuilt below.
                if (editActivity.editMode != -1) {
                    // Reload the frame files of the current category and decode the selected one
                    editActivity.lutNames.clear();
                    // Each known category maps to the external files dir, then frame, then that
                    // category. Any other category leaves n null.
                    if (editActivity.frameCategory.equals("classic")) {
                        n = PathUtils.concat(new StringBuilder().append(editActivity.getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "classic");
                    } else {
                        if (editActivity.frameCategory.equals("cartoon")) {
                            n = PathUtils.concat(new StringBuilder().append(editActivity.getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "cartoon");
                        } else {
                            if (editActivity.frameCategory.equals("colorful")) {
                                n = PathUtils.concat(new StringBuilder().append(editActivity.getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "colorful");

                            }else {
                                if (editActivity.frameCategory.equals("magazine")) {
                                    n = PathUtils.concat(new StringBuilder().append(editActivity.getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "magazine");

                                } else {
                                    if (editActivity.frameCategory.equals("pattern")) {
                                        n = PathUtils.concat(new StringBuilder().append(editActivity.getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "pattern");

                                    } else {
                                        if (editActivity.frameCategory.equals("film")) {
                                            n = PathUtils.concat(new StringBuilder().append(editActivity.getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "film");

                                        } else {
                                            if (editActivity.frameCategory.equals("floral")) {
                                                n = PathUtils.concat(new StringBuilder().append(editActivity.getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "floral");

                                            } else {
                                                if (editActivity.frameCategory.equals("love")) {

                                                    n = PathUtils.concat(new StringBuilder().append(editActivity.getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "love");

                                                } else {
                                                    if (editActivity.frameCategory.equals("polaroid")) {
                                                        n = PathUtils.concat(new StringBuilder().append(editActivity.getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "polaroid");

                                                    } else {
                                                        n = null;

                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The list is only refilled when the folder exists and holds files. It was
                    // cleared above, so an empty folder leaves it empty.
                    if (FileUtils.exists(n) && FileUtils.listFiles(n, null).size() > 0) {
                        // Files are added in the order given by SortComparator(9).
                        for (File file : (ArrayList<File>) FileUtils.listFiles(n, new SortComparator(9))) {
                            editActivity.lutNames.add(file.getAbsolutePath());
                        }
                    }
                    // editMode must be a valid index into the rebuilt list; the chosen file is
                    // decoded with boundsOptions into cachedPreview.
                    editActivity.cachedPreview = BitmapFactory.decodeFile((String) editActivity.lutNames.get(editActivity.editMode), editActivity.boundsOptions);
                }
                // The UI-thread step runs only after cachedBitmap and, when a frame is selected,
                // cachedPreview have been set.
                editActivity.runOnUiThread(new CameraTask(this, 2));
                return;
            case 1:
                // Mode 1 renders workSpace into a bitmap.
                Bitmap s = BitmapRoundUtils.captureView(editActivity.workSpace);
                // Cropping runs only when useCropRect is false. Rect values are rounded, e.g. left
                // 10.4 and width 200.6 become 10 and 201. A failed crop keeps the full capture.
                if (!editActivity.useCropRect) {
                    try {
                        s = BitmapRoundUtils.crop(s, Math.round(editActivity.cropRect.left), Math.round(editActivity.cropRect.top), Math.round(editActivity.cropRect.width()), Math.round(editActivity.cropRect.height()), true);
                    } catch (Exception unused3) {
                    }
                }
                // Any earlier loader is asked to cancel, with interruption, before the field is
                // pointed at the new ImageTask, which takes the captured bitmap.
                AsyncTask<Bitmap, Void, Bitmap> asyncTask = editActivity.imageLoader;
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
                editActivity.imageLoader = new ImageTask(editActivity, 0);
                editActivity.imageLoader.execute(new Bitmap[]{s});
                return;
            // Any other mode writes fullBitmap, not cachedBitmap, as a JPEG into the external
            // files dir, under the file name taken from saveName.
            default:
                // Save the image and write its edit settings to a text file beside it
                BitmapRoundUtils.saveBitmap(editActivity.fullBitmap, editActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getFileName(editActivity.saveName), Bitmap.CompressFormat.JPEG);
                // The seven settings fields are read before the file is prepared and are written
                // in this order.
                int i9 = editActivity.lutStyle;
                int i10 = editActivity.lightStyle;
                int i11 = editActivity.dustStyle;
                int i12 = editActivity.editMode;
                int i13 = editActivity.lightAlpha;
                int i14 = editActivity.dustAlpha;
                String str2 = editActivity.frameCategory;
                // The settings file shares the image's base name in the same folder, e.g. saveName
                // photo.jpg gives photo.txt.
                String str3 = editActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getBaseName(editActivity.saveName) + ".txt";
                if (!FileUtils.exists(str3)) {
                    FileUtils.createFile(str3);
                }
                // With a frame selected, the scale-rotate matrix values follow the seven settings
                // fields.
                if (editActivity.editMode != -1) {
                    float[] matrixValue = editActivity.scaleRotateView.getMatrixValue();
                    StringBuilder sb = new StringBuilder();
                    // The values are joined by commas with no trailing comma, e.g. 1.0,0.0,5.0.
                    for (i = 0; i < matrixValue.length; i++) {
                        if (i == matrixValue.length - 1) {
                            sb.append(matrixValue[i]);
                        } else {
                            sb.append(matrixValue[i]);
                            sb.append(",");
                        }
                    }
                    // The line is passed with the .txt path to d.s. Example: 3,0,2,4,80,50,film
                    // followed by the matrix values. The order is lutStyle, lightStyle, dustStyle,
                    // editMode, lightAlpha, dustAlpha, frameCategory.
                    com.bumptech.glide.d.s(str3, i9 + "," + i10 + "," + i11 + "," + i12 + "," + i13 + "," + i14 + "," + str2 + "," + sb.toString());
                    return;
                }
                // Without a frame, only the seven fields are passed, e.g. 3,0,2,-1,80,50,classic.
                com.bumptech.glide.d.s(str3, i9 + "," + i10 + "," + i11 + "," + i12 + "," + i13 + "," + i14 + "," + str2);
                return;
        }
    }
}
