/*
 * Dispatches every button on the picture-viewing screen through one listener, choosing behaviour
 * by an integer action code given at construction. The branches are: confirm deletion, share to a
 * fixed app or through the system chooser, slide the snackbar in or out, save a framed preview or
 * leave, show an image-details dialog, or open the editor. All state lives on the
 * ShowPictureActivity instance: the branches read its image path and views and write back fields
 * such as previewBitmap, fileInfo, the bounds options and the detail strings. Background work is
 * limited to the save in action 7, which starts PictureSaver on a new thread after the preview is
 * captured on the UI thread.
 */
package app.camera.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.camera.function.edit.EditActivity;
import com.camera.function.main.ui.CustomImageView;
import com.camera.function.main.ui.ShowPictureActivity;
import com.cuji.cam.camera.R;

import app.bitmap.BitmapRoundUtils;
import app.file.FileUtils;
import toast.ToastUtils;

import java.io.File;
import java.io.FileDescriptor;

public final class ImageActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 through 11 have their own cases, and any other value opens
     * the editor.
     */
    public final int action;
    public final ShowPictureActivity activity;

    public ImageActionListener(ShowPictureActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ShowPictureActivity showPictureActivity = this.activity;
                // Deletion needs a path; without one the user only gets an error toast, and a
                // failure to show that toast is ignored.
                if (showPictureActivity.imagePath != null) {
                    View customLayout = View.inflate(showPictureActivity, R.layout.dialog_delete, null);
                    TextView tips = (TextView) customLayout.findViewById(R.id.delete_msg);
                    TextView cancel = (TextView) customLayout.findViewById(R.id.cancel);
                    TextView delete = (TextView) customLayout.findViewById(R.id.delete);
                    // The message depends on SaveBitmapUtils.isImage, so any path it does not
                    // accept as an image is described as a video.
                    if (!SaveBitmapUtils.isImage(showPictureActivity.imagePath)) {
                        tips.setText(R.string.delete_video);
                    } else {
                        tips.setText(R.string.delete_photo);
                    }
                    Dialog dialog = new Dialog(showPictureActivity);
                    dialog.setContentView(customLayout);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // The title divider is looked up by name at runtime, so it is tinted only when
                    // the dialog window actually contains one; the null check covers themes
                    // without it.
                    int android2divider = showPictureActivity.getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(android2divider);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // Cancel closes the dialog through DialogDismissListener with code 1, while
                    // the delete button passes this listener and the dialog on to
                    // DeletePictureClickListener, which does the removal.
                    cancel.setOnClickListener(new DialogDismissListener(dialog, 1));
                    delete.setOnClickListener(new DeletePictureClickListener(this, dialog));
                    try {
                        // The window size and gravity are changed only after show(). Any exception
                        // while showing or resizing is swallowed, so on failure the user simply
                        // sees no dialog.
                        dialog.show();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = Math.round(com.bumptech.glide.c_2.m(showPictureActivity, 305.0F));
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER_VERTICAL;
                        dialog.setCancelable(true);
                        // The back key can close the dialog, but a touch outside it cannot.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setAttributes(lp);
                        ConfigUtils.hideSystemBarWithDialog(dialog.getWindow());
                    } catch (Exception e) {
                    }
                    return;
                }
                try {
                    ToastUtils.makeText(showPictureActivity, showPictureActivity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                return;

            case 1:
                // Actions 1 to 4 differ only in the fixed app package handed to shareToPackage,
                // which does the actual sending.
                ShowPictureActivity.shareToPackage(this.activity, "com.facebook.katana");
                return;

            case 2:
                ShowPictureActivity.shareToPackage(this.activity, "com.instagram.android");
                return;

            case 3:
                ShowPictureActivity.shareToPackage(this.activity, "com.twitter.android");
                return;

            case 4:
                ShowPictureActivity.shareToPackage(this.activity, "com.whatsapp");
                return;

            case 5:
                try {
                    // Action 5 shares through the system chooser instead of one fixed app.
                    Intent it = new Intent(android.content.Intent.ACTION_SEND);
                    ShowPictureActivity showPictureActivity2 = this.activity;
                    File file = showPictureActivity2.imagePath == null ? null : new File(showPictureActivity2.imagePath);
                    if (file != null && file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            it.setType("image/*");
                            it.putExtra(android.content.Intent.EXTRA_STREAM, showPictureActivity2.getImageContentUri(file));
                        } else {
                            it.setType("image/*");
                            it.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                    }
                    // If the file is missing or not a regular file, no stream is attached and the
                    // chooser still opens with only the subject and empty text.
                    it.putExtra(android.content.Intent.EXTRA_SUBJECT, showPictureActivity2.getResources().getString(R.string.image_share));
                    it.putExtra(android.content.Intent.EXTRA_TEXT, "");
                    // NEW_TASK makes the chooser start in its own task.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    showPictureActivity2.startActivity(Intent.createChooser(it, showPictureActivity2.getResources().getString(R.string.image_share)));
                    return;
                } catch (Resources.NotFoundException e) {
                    return;
                }

            case 6:
                // Slides the snackbar down by its own height over 350 ms. AnimatorEndListener with
                // code 4 is attached after start() and handles what follows once the slide ends.
                ObjectAnimator anim = ObjectAnimator.ofFloat(this.activity.snackbarLayout, "translationY", 0F, this.activity.snackbarLayout.getHeight());
                anim.setDuration(350);
                anim.start();
                anim.addListener(new AnimatorEndListener(this, 4));
                return;

            case 7:
                // A frameIndex above -1 means a frame is applied, so the composed view is saved;
                // with -1 or below the screen just closes, like action 8.
                if (this.activity.frameIndex > -1) {
                    try {
                        int desiredHeight;
                        ShowPictureActivity showPictureActivity3 = this.activity;
                        CustomImageView imageView = showPictureActivity3.mainImageView;
                        Matrix matrix = imageView.imageMatrix;
                        // The two opposite 1-pixel shifts leave the matrix with no net
                        // translation; they only force the image view to be redrawn before the
                        // layout is captured.
                        matrix.postTranslate(1.0F, 1.0F);
                        imageView.invalidate();           // Forces a redraw
                        matrix.postTranslate(-1.0F, -1.0F); // Revert the translation
                        imageView.invalidate();  // Forces another redraw
                        RectF rectF = showPictureActivity3.mainImage.getBitmapRect();
                        ShowPictureActivity showPictureActivity4 = this.activity;
                        // The whole image layout is captured, then cropped to the bitmap's
                        // on-screen rectangle so the padding around the picture is dropped. For a
                        // rect of left 20.7, top 100.2, width 1040.9 and height 780.5, the crop is
                        // (20, 100, 1040, 780), because each float is truncated by the int cast.
                        showPictureActivity4.previewBitmap = BitmapRoundUtils.captureView(showPictureActivity4.mImageLayout);
                        desiredHeight = (int) (rectF.top);
                        showPictureActivity3.previewBitmap = BitmapRoundUtils.crop(showPictureActivity3.previewBitmap, (int) rectF.left, desiredHeight, (int) rectF.width(), (int) rectF.height(), false);
                        // The output name is taken from the current path, and the loading
                        // indicator is started before PictureSaver runs on a new thread, so the
                        // save does not block the UI thread.
                        showPictureActivity3.fileInfo = FileUtils.getFileName(showPictureActivity3.imagePath);
                        showPictureActivity3.loadingImage.setVisibility(View.VISIBLE);
                        showPictureActivity3.loadingImage.startLoading();
                        new Thread(new PictureSaver(this)).start();
                        return;
                    } catch (Exception e10) {
                        return;
                    }
                }
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.activity_out);
                return;

            case 8:
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.activity_out);
                return;

            case 9:
                String str = this.activity.imagePath;
                if (str != null) {
                    // Android Q+: Use Content URI and contentResolver to get file descriptor
                    ParcelFileDescriptor fileDesc = null;
                    // From API 29 the image is opened through the content resolver by URI rather
                    // than by path. The bounds decode writes outWidth and outHeight into the
                    // activity's shared boundsOptions, which are then turned into the width and
                    // height strings.
                    if (Build.VERSION.SDK_INT >= 29) {
                        try {
                            // Use ContentResolver to open the file descriptor
                            ContentResolver resolver = this.activity.getApplicationContext().getContentResolver();

                            // Get the content URI from the file
                            Uri n = SaveBitmapUtils.getImageContentUri(this.activity, this.activity.imagePath);

                            // If no content URI is found or the descriptor cannot be opened,
                            // nothing is decoded and the strings are built from whatever values
                            // boundsOptions already holds.
                            if (n != null) {
                                fileDesc = resolver.openFileDescriptor(n, "r");
                                if (fileDesc != null) {
                                    FileDescriptor fileDescriptor = fileDesc.getFileDescriptor();
                                    if (fileDescriptor != null) {
                                        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, this.activity.boundsOptions);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        } finally {
                            // Ensure file descriptor is closed after use
                            if (fileDesc != null) {
                                // The descriptor is closed whether the decode succeeded or threw,
                                // and any error while closing is ignored.
                                try {
                                    fileDesc.close();
                                } catch (Exception e) {
                                }
                            }
                        }

                        // Use the decoded bounds for dimensions
                        this.activity.widthText = String.valueOf(this.activity.boundsOptions.outWidth);
                        this.activity.heightText = String.valueOf(this.activity.boundsOptions.outHeight);
                    } else {
                        // Pre-Android Q: Decode bitmap bounds from file path directly
                        BitmapFactory.decodeFile(this.activity.imagePath, this.activity.boundsOptions);
                        this.activity.widthText = String.valueOf(this.activity.boundsOptions.outWidth);
                        this.activity.heightText = String.valueOf(this.activity.boundsOptions.outHeight);
                    }

                    // Clearing the flag after the sizes are read means any later decode that
                    // reuses this shared options object returns pixels rather than only bounds.
                    this.activity.boundsOptions.inJustDecodeBounds = false; // Disable the decode bounds mode

                    // Proceed to use MediaStore to query additional metadata (file size, path, etc.)
                    String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.DATE_TAKEN};
                    String sortOrder = null;
                    // No selection is passed, so every external image row is scanned and its DATA
                    // column compared with the path; if several rows match, the last one wins.
                    // When none matches, the four detail fields keep whatever values they already
                    // had.
                    Cursor cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
                    File picFile = new File(this.activity.imagePath);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            if (imagePath != null && imagePath.equals(picFile.getPath())) {
                                this.activity.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                                this.activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                                this.activity.fileSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                                this.activity.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            }
                        }
                        // The cursor is closed only after the loop finishes normally; it is not
                        // closed if a column lookup throws.
                        cursor.close();
                    }

                    // Create and show custom dialog with the image details
                    View customLayout = View.inflate(this.activity, R.layout.dialog_image_detail, null);
                    TextView title = customLayout.findViewById(R.id.title);
                    TextView time = customLayout.findViewById(R.id.time);
                    TextView address = customLayout.findViewById(R.id.address);
                    TextView width = customLayout.findViewById(R.id.width);
                    TextView height = customLayout.findViewById(R.id.height);
                    TextView duration = customLayout.findViewById(R.id.duration);
                    TextView size = customLayout.findViewById(R.id.size);
                    TextView path = customLayout.findViewById(R.id.path);
                    LinearLayout ok = customLayout.findViewById(R.id.ok);

                    // Set title
                    if (this.activity.displayName != null && this.activity.displayName.contains(".")) {
                        // Only the last extension is cut off: "IMG_1.final.jpg" shows as
                        // "IMG_1.final", and a name without a dot is shown unchanged.
                        this.activity.displayName = this.activity.displayName.substring(0, this.activity.displayName.lastIndexOf("."));
                    }
                    title.setText(this.activity.getResources().getString(R.string.image_title) + ": " + this.activity.displayName);

                    // Set time
                    try {
                        // dateTaken is parsed as milliseconds and formatted with the activity's
                        // dateFormat. A null or non-numeric value throws NumberFormatException and
                        // shows "failure".
                        time.setText(this.activity.getResources().getString(R.string.image_time) + ": " + this.activity.dateFormat.format(Long.valueOf(this.activity.dateTaken)));
                    } catch (Resources.NotFoundException e11) {
                        time.setText(this.activity.getResources().getString(R.string.image_time) + ": failure");
                    } catch (NumberFormatException e12) {
                        time.setText(this.activity.getResources().getString(R.string.image_time) + ": failure");
                    }

                    address.setVisibility(View.GONE);

                    // Set width and height
                    width.setText(this.activity.getResources().getString(R.string.image_width) + ": " + this.activity.widthText);
                    height.setText(this.activity.getResources().getString(R.string.image_height) + ": " + this.activity.heightText);

                    duration.setVisibility(View.GONE);

                    // Set size
                    if (this.activity.fileSize != null) {
                        // Sizes are in bytes and use integer division, switching to MB once the KB
                        // figure is above 1024. For 3,500,000 bytes this gives 3417 KB, so "3 MB"
                        // is shown; 800,000 bytes gives "781 KB"; exactly 1,048,576 bytes still
                        // shows "1024 KB".
                        if ((Long.valueOf(this.activity.fileSize) / 1024L) > 1024L) {
                            size.setText(this.activity.getResources().getString(R.string.image_size) + ": " + (Long.valueOf(this.activity.fileSize) / 1024L / 1024L) + " MB");
                        } else {
                            size.setText(this.activity.getResources().getString(R.string.image_size) + ": " + (Long.valueOf(this.activity.fileSize) / 1024L) + " KB");
                        }
                    } else {
                        size.setText(this.activity.getResources().getString(R.string.image_size) + ": failure");
                    }

                    // Set path
                    path.setText(this.activity.getResources().getString(R.string.image_path) + ": " + this.activity.filePath);

                    // Show the dialog
                    Dialog da = new Dialog(this.activity);
                    da.setContentView(customLayout);
                    da.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    int android2divider = this.activity.getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = da.findViewById(android2divider);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // OK closes the dialog through DialogDismissListener with code 2. Unlike the
                    // delete dialog, showing and resizing here are not wrapped in a try, so an
                    // exception propagates.
                    ok.setOnClickListener(new DialogDismissListener(da, 2));
                    da.show();
                    WindowManager.LayoutParams lp = da.getWindow().getAttributes();
                    lp.width = Math.round(com.bumptech.glide.c_2.m(this.activity, 305.0F));
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    da.setCancelable(true);
                    da.setCanceledOnTouchOutside(false);
                    da.getWindow().setAttributes(lp);
                    ConfigUtils.hideSystemBarWithDialog(da.getWindow());
                    return;
                }
                // Without a path no details can be gathered, so only an error toast is shown and
                // its failure is ignored.
                try {
                    ToastUtils.makeText(this.activity, this.activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                return;

            case 10:
                // Action 10 slides the snackbar out only when it exists and is visible; otherwise
                // the tap does nothing. The end of this slide is handled by AnimatorEndListener
                // with code 5.
                if (this.activity.snackbarLayout != null && this.activity.snackbarLayout.getVisibility() == View.VISIBLE) {
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(this.activity.snackbarLayout, "translationY", 0F, this.activity.snackbarLayout.getHeight());
                    anim2.setDuration(350);
                    anim2.start();
                    anim2.addListener(new AnimatorEndListener(this, 5));
                    return;
                }
                return;

            case 11:
                // The layout is made visible before the animation starts, so it moves up from one
                // height below its resting place to 0. No end listener is attached.
                this.activity.snackbarLayout.setVisibility(View.VISIBLE);
                ObjectAnimator anim3 = ObjectAnimator.ofFloat(this.activity.snackbarLayout, "translationY", this.activity.snackbarLayout.getHeight(), 0F);
                anim3.setDuration(350);
                anim3.start();
                return;

            default:
                try {
                    // Any other action code opens the editor with the current path as "file_path",
                    // which may be null; launch errors are swallowed.
                    Intent intent = new Intent(this.activity, EditActivity.class);
                    intent.putExtra("file_path", this.activity.imagePath);
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception e) {
                }
                return;
        }
    }
}
