/*
 * Dispatches clicks from the image detail screen, with the int action fixed at construction
 * choosing one branch of onClick: sharing, deleting, a details dialog, favoriting, editing,
 * rating, banner and snackbar toggles, and several ways of leaving the screen. Branches work
 * through ImageDetailActivity's public fields, where snapHelper.currentPosition indexes imagePaths
 * to find the shown file, which is copied into currentImagePath before use. Debounced branches
 * compare against and then rewrite the activity's lastClickTime, so all listeners built on one
 * activity share a single one-second window. Exits send package-scoped broadcasts before finish()
 * and set the transition right after it.
 */
package app.gallery.click;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.camera.ui.AnimatorEndListener;
import app.camera.ui.DialogActionListener;
import app.camera.ui.DialogDismissListener;
import app.rate.RateDialog;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.bumptech.glide.c_2;
import app.singleton.MediaRepository;
import com.camera.function.edit.EditActivity;
import com.camera.function.main.selector.GalleryActivity;
import com.camera.function.main.selector.ImageDetailActivity;
import com.camera.function.main.selector.entry.Image;
import com.cuji.cam.camera.R;

import toast.ToastUtils;
import favorite.FavoriteList;

import java.io.File;
import java.io.FileDescriptor;

public final class ImageDetailClickListener implements View.OnClickListener {
    /**
     * Activity whose fields the branches read and write directly; apart from action, this listener
     * keeps no state of its own.
     */
    public final ImageDetailActivity detailActivity;
    /**
     * Chooses the onClick branch: 0 to 16 have explicit cases, and any other value falls to the
     * favorite toggle in default.
     */
    public final int action;

    public ImageDetailClickListener(ImageDetailActivity detailActivity, int action) {
        this.action = action;
        this.detailActivity = detailActivity;
    }

    /**
     * Shows a details dialog for the page currently shown. Width and height come from a bounds
     * decode into decodeOptions. Name, date, size and path come from a MediaStore scan, and the
     * address comes from default preferences keyed by the path. Results are written into the
     * activity's fields before the views are filled, so afterwards those fields hold the last
     * values displayed.
     */
    private final void showInfoDialog(View view) {
        // Same one-second debounce as in onClick, measured from the end of the previous handled
        // click.
        if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
            PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getBoolean("new_user_statistics", true);

            // An out-of-range page index shows an error toast instead of a dialog. It still stamps
            // lastClickTime before returning, so failed taps are debounced too.
            int position = this.detailActivity.snapHelper.currentPosition;
            if (position < 0 || position >= this.detailActivity.imagePaths.size()) {
                try {
                    ToastUtils.makeText(this.detailActivity, this.detailActivity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }

                this.detailActivity.lastClickTime = System.currentTimeMillis();
                return;
            }

            this.detailActivity.currentImagePath = this.detailActivity.imagePaths.get(position);
            String[] projection;
            Cursor cursor;
            // From API 29 the file is opened through the content resolver with a content URI built
            // by SaveBitmapUtils; older releases decode straight from the file path.
            if (Build.VERSION.SDK_INT >= 29) {
                ParcelFileDescriptor descriptor = null;

                // The labelled block routes every outcome. A null descriptor breaks out without
                // closing, and a caught Exception is discarded, after which the descriptor is
                // closed below. Any other Throwable closes the descriptor and is rethrown. If
                // opening fails, outWidth and outHeight keep whatever decodeOptions held
                // beforehand.
                decode:
                {
                    try {
                        descriptor = this.detailActivity.getApplicationContext().getContentResolver().openFileDescriptor(SaveBitmapUtils.getImageContentUri(this.detailActivity, this.detailActivity.currentImagePath), "r");
                        if (descriptor != null) {
                            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                            if (fileDescriptor != null) {
                                // Only the size fields written into decodeOptions are used; the
                                // returned bitmap, if any, is dropped.
                                BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, this.detailActivity.decodeOptions);
                            }
                        }

                        if (descriptor == null) {
                            break decode;
                        }
                    } catch (Exception e) {
                        if (descriptor == null) {
                            break decode;
                        }
                    } catch (Throwable e) {
                        if (descriptor != null) {
                            try {
                                descriptor.close();
                            } catch (Exception closeError) {
                            }
                        }

                        throw e;
                    }

                    // Reached on success, and also after a swallowed Exception whenever a
                    // descriptor was opened; close errors are ignored.
                    try {
                        descriptor.close();
                    } catch (Exception e) {
                    }
                }

                // The int sizes become display text as they stand, so a failed decode shows
                // BitmapFactory's error value of -1 or whatever the options held before.
                this.detailActivity.imageWidth = String.valueOf(this.detailActivity.decodeOptions.outWidth);
                this.detailActivity.imageHeight = String.valueOf(this.detailActivity.decodeOptions.outHeight);
            } else {
                BitmapFactory.decodeFile(this.detailActivity.currentImagePath, this.detailActivity.decodeOptions);
                this.detailActivity.imageWidth = String.valueOf(this.detailActivity.decodeOptions.outWidth);
                this.detailActivity.imageHeight = String.valueOf(this.detailActivity.decodeOptions.outHeight);
            }

            // Clears the bounds-only flag on the shared options object once the size has been
            // read, so any later decode with decodeOptions returns pixels.
            this.detailActivity.decodeOptions.inJustDecodeBounds = false;
            projection = new String[]{"_id", "_display_name", "_data", "_size", "datetaken"};
            // Scans every image row, and the last row whose _data equals the path wins. If no row
            // matches, fileName and filePath come from the file itself, and dateTaken and
            // fileSize are left null.
            cursor = this.detailActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            File file = new File(this.detailActivity.currentImagePath);
            this.detailActivity.fileName = file.getName();
            this.detailActivity.dateTaken = null;
            this.detailActivity.fileSize = null;
            this.detailActivity.filePath = file.getPath();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    // Matching is exact string equality against File.getPath(), so a row that
                    // stores the same file under a differently written path is not found.
                    if (dataPath != null && dataPath.equals(file.getPath())) {
                        this.detailActivity.fileName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        this.detailActivity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                        this.detailActivity.fileSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                        this.detailActivity.filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    }
                }

                cursor.close();
            }

            View dialogView = View.inflate(this.detailActivity, R.layout.dialog_image_detail, null);
            TextView titleView = (TextView) dialogView.findViewById(R.id.title);
            TextView timeView = (TextView) dialogView.findViewById(R.id.time);
            TextView addressView = (TextView) dialogView.findViewById(R.id.address);
            TextView widthView = (TextView) dialogView.findViewById(R.id.width);
            TextView heightView = (TextView) dialogView.findViewById(R.id.height);
            TextView durationView = (TextView) dialogView.findViewById(R.id.duration);
            // The duration row is hidden in every case in this dialog.
            durationView.setVisibility(View.GONE);
            TextView sizeView = (TextView) dialogView.findViewById(R.id.size);
            TextView pathView = (TextView) dialogView.findViewById(R.id.path);
            LinearLayout okLayout = (LinearLayout) dialogView.findViewById(R.id.ok);
            // Drops only the last extension, so a.b.jpg becomes a.b; a name without a dot is kept
            // whole.
            if (this.detailActivity.fileName != null && this.detailActivity.fileName.contains(".")) {
                this.detailActivity.fileName = this.detailActivity.fileName.substring(0, this.detailActivity.fileName.lastIndexOf("."));
            }

            StringBuilder text = new StringBuilder();
            text.append(this.detailActivity.getResources().getString(R.string.image_title));
            text.append(": ");
            text.append(this.detailActivity.fileName);
            titleView.setText(text.toString());
            text = new StringBuilder();
            text.append(this.detailActivity.getResources().getString(R.string.image_time));
            text.append(": ");
            try {
                // dateTaken is parsed as milliseconds. A null or non-numeric value throws
                // NumberFormatException, and the line then reads failure instead.
                text.append(this.detailActivity.dateFormat.format(Long.valueOf(this.detailActivity.dateTaken)));
            } catch (Resources.NotFoundException | NumberFormatException e) {
                text.append("failure");
            }
            timeView.setText(text.toString());

            // The address row appears only when locationTags is on. Its text is the preference
            // stored under the image path as key, falling back to the image_no_address string.
            if (this.detailActivity.locationTags) {
                addressView.setVisibility(View.VISIBLE);
                text = new StringBuilder();
                text.append(this.detailActivity.getResources().getString(R.string.image_address));
                text.append(": ");
                text.append(PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getString(this.detailActivity.currentImagePath, this.detailActivity.getResources().getString(R.string.image_no_address)));
                addressView.setText(text.toString());
            } else {
                addressView.setVisibility(View.GONE);
            }

            text = new StringBuilder();
            text.append(this.detailActivity.getResources().getString(R.string.image_width));
            text.append(": ");
            text.append(this.detailActivity.imageWidth);
            widthView.setText(text.toString());
            text = new StringBuilder();
            text.append(this.detailActivity.getResources().getString(R.string.image_height));
            text.append(": ");
            text.append(this.detailActivity.imageHeight);
            heightView.setText(text.toString());
            // fileSize is the byte count as text. Anything above 1024 KB is shown in whole MB by
            // integer division, and the rest in whole KB. For example, 3,500,000 bytes gives 3417
            // KB, so the line reads 3 MB, while 800,000 bytes reads 781 KB. Exactly 1,048,576
            // bytes is 1024 KB and stays in KB.
            if (this.detailActivity.fileSize != null) {
                long sizeKb = Long.valueOf(this.detailActivity.fileSize);
                sizeKb /= 1024L;
                if (sizeKb > 1024L) {
                    text = new StringBuilder();
                    text.append(this.detailActivity.getResources().getString(R.string.image_size));
                    text.append(": ");
                    long sizeBytes = Long.valueOf(this.detailActivity.fileSize);
                    text.append(sizeBytes / 1024L / 1024L);
                    text.append(" MB");
                    sizeView.setText(text.toString());
                } else {
                    text = new StringBuilder();
                    text.append(this.detailActivity.getResources().getString(R.string.image_size));
                    text.append(": ");
                    long sizeBytes = Long.valueOf(this.detailActivity.fileSize);
                    text.append(sizeBytes / 1024L);
                    text.append(" KB");
                    sizeView.setText(text.toString());
                }
            } else {
                // No matching MediaStore row leaves fileSize null, so the size line reads failure.
                StringBuilder failureText = new StringBuilder();
                failureText.append(this.detailActivity.getResources().getString(R.string.image_size));
                failureText.append(": ");
                failureText.append("failure");
                sizeView.setText(failureText.toString());
            }

            text = new StringBuilder();
            text.append(this.detailActivity.getResources().getString(R.string.image_path));
            text.append(": ");
            text.append(this.detailActivity.filePath);
            pathView.setText(text.toString());
            Dialog dialog = new Dialog(this.detailActivity);
            dialog.setContentView(dialogView);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Looks up the platform title divider by name. getIdentifier returns 0 when no such id
            // exists, and the null check covers a dialog that has no divider.
            int dividerId = this.detailActivity.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }

            okLayout.setOnClickListener(new DialogDismissListener(dialog, 4));
            dialog.show();
            // Window attributes are changed after show() and written back with setAttributes.
            // Height -2 is WRAP_CONTENT. The dialog ignores outside touches, while back still
            // cancels it.
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = Math.round(c_2.m(this.detailActivity, 305.0F));
            attributes.height = -2;
            attributes.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(attributes);
            ConfigUtils.hideSystemBarWithDialog(dialog.getWindow());

            this.detailActivity.lastClickTime = System.currentTimeMillis();
        }

    }

    /**
     * Leaves the detail screen in one of two ways, chosen by the is_select_image_from_gallery
     * preference. When it is set, the activity finishes back to the existing gallery. Otherwise a
     * new GalleryActivity is started for selectImageFolderPath and this screen finishes. In both
     * cases is_reload_image_from_sdcard is first set to the same value as that preference.
     */
    private final void backToGallery(View view) {
        if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
            PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getBoolean("new_user_statistics", true);

            boolean fromGallery = PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getBoolean("is_select_image_from_gallery", false);
            if (fromGallery) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so code in this process that reads after finish() already sees the
                // new value.
                PreferenceManager.getDefaultSharedPreferences(this.detailActivity).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                // The reload broadcast goes out only if imageDeleted or favorited is set on the
                // activity.
                if (this.detailActivity.imageDeleted || this.detailActivity.favorited) {
                    this.detailActivity.sendBroadcast((new Intent("reload_image_from_sdcard")).setPackage(this.detailActivity.getPackageName()));
                }

                this.detailActivity.sendBroadcast((new Intent("gallery_show_ad")).setPackage(this.detailActivity.getPackageName()));
                this.detailActivity.finish();
                // overridePendingTransition must directly follow finish() to take effect; here
                // only the outgoing screen animates.
                this.detailActivity.overridePendingTransition(0, R.anim.activity_out);
            } else {
                PreferenceManager.getDefaultSharedPreferences(this.detailActivity).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                String folderPath = this.detailActivity.selectImageFolderPath;
                String favoriteKey = FavoriteList.albumName;
                int requestCode = GalleryActivity.requestCode;
                Intent intent = new Intent(this.detailActivity, GalleryActivity.class);
                intent.putExtra("max_select_count", 0);
                intent.putExtra("is_single", true);
                intent.putExtra("folder_path", folderPath);
                // The gallery is started before finish(), and only its entering animation is set
                // afterwards.
                this.detailActivity.startActivity(intent);
                this.detailActivity.sendBroadcast((new Intent("gallery_show_ad")).setPackage(this.detailActivity.getPackageName()));
                this.detailActivity.finish();
                this.detailActivity.overridePendingTransition(R.anim.activity_in, 0);
            }

            ImageDetailActivity activity = this.detailActivity;
            activity.lastClickTime = System.currentTimeMillis();
        }

    }

    /**
     * Branches that need the file read snapHelper's index at click time rather than caching it
     * when the listener is built.
     */
    @Override
    public final void onClick(View view) {
        // Most actions ignore clicks that follow the previous one within a second.
        switch (this.action) {
            // Actions 0 to 3 differ only in the fixed package name passed to
            // ImageDetailActivity.shareImage.
            case 0: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    ImageDetailActivity.shareImage(this.detailActivity, "com.facebook.katana");
                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
                break;
            }
            case 1: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    ImageDetailActivity.shareImage(this.detailActivity, "com.instagram.android");
                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
                break;
            }
            case 2: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    ImageDetailActivity.shareImage(this.detailActivity, "com.twitter.android");
                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
                break;
            }
            case 3: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    ImageDetailActivity.shareImage(this.detailActivity, "com.whatsapp");
                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
                break;
            }
            // Generic share of the shown page through the system chooser.
            case 4: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    int position = this.detailActivity.snapHelper.currentPosition;
                    if (position >= 0 && position < this.detailActivity.imagePaths.size()) {
                        try {
                            this.detailActivity.currentImagePath = this.detailActivity.imagePaths.get(position);
                            // Any path containing .mp4 anywhere is treated as video, even
                            // a.mp4.jpg; everything else is shared as an image.
                            if (!this.detailActivity.currentImagePath.contains(".mp4")) {
                                Intent intent = new Intent("android.intent.action.SEND");
                                File file = new File(this.detailActivity.currentImagePath);
                                // If the file is missing, the intent carries no type and no
                                // stream, yet the chooser is still started.
                                if (file.exists() && file.isFile()) {
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        intent.setType("image/*");
                                        intent.putExtra("android.intent.extra.STREAM", SaveBitmapUtils.getImageContentUri(this.detailActivity, file.getAbsolutePath()));
                                    } else {
                                        intent.setType("image/*");
                                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                                    }
                                }

                                intent.putExtra("android.intent.extra.SUBJECT", this.detailActivity.getResources().getString(R.string.image_share));
                                intent.putExtra("android.intent.extra.TEXT", "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                this.detailActivity.startActivity(Intent.createChooser(intent, this.detailActivity.getResources().getString(R.string.image_share)));
                            } else {
                                Intent intent = new Intent("android.intent.action.SEND");
                                File file = new File(this.detailActivity.currentImagePath);
                                if (file.exists() && file.isFile()) {
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        intent.setType("video/mp4");
                                        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.detailActivity, "com.cuji.cam.camera.fileprovider", file));
                                    } else {
                                        intent.setType("video/mp4");
                                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                                    }
                                }

                                intent.putExtra("android.intent.extra.SUBJECT", this.detailActivity.getResources().getString(R.string.image_share));
                                intent.putExtra("android.intent.extra.TEXT", "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                this.detailActivity.startActivity(Intent.createChooser(intent, this.detailActivity.getResources().getString(R.string.image_share)));
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            ImageDetailActivity activity = this.detailActivity;
                            ToastUtils.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }

                    // Any exception while building or starting the share is dropped above, and the
                    // click is still stamped here.
                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
                break;
            }
            case 5: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    // Slides mySnackbar down by its own height over 350 ms. The listener is added
                    // after start(), which still works because the end callback fires on a later
                    // frame.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this.detailActivity.mySnackbar, "translationY", 0.0F, (float) this.detailActivity.mySnackbar.getHeight());
                    animator.setDuration(350L);
                    animator.start();
                    animator.addListener(new AnimatorEndListener(this, 10));
                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
                break;
            }
            case 6: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    // The banner is hidden only while primeBannerClosed is false and the layout
                    // exists.
                    if (!this.detailActivity.primeBannerClosed && this.detailActivity.primeBannerLayout != null) {
                        this.detailActivity.primeBannerLayout.setVisibility(View.GONE);
                    }

                    PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getBoolean("new_user_statistics", true);

                    this.detailActivity.mySnackbar.setVisibility(View.VISIBLE);
                    // Makes the snackbar visible before sliding it up from its height to 0, the
                    // reverse of action 5. If the view has not been laid out yet, getHeight() is 0
                    // and nothing moves.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this.detailActivity.mySnackbar, "translationY", (float) this.detailActivity.mySnackbar.getHeight(), 0.0F);
                    animator.setDuration(350L);
                    animator.start();
                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
                break;
            }
            case 7: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getBoolean("new_user_statistics", true);

                    int position = this.detailActivity.snapHelper.currentPosition;
                    // deletePosition is recorded before the range check, so it holds the index
                    // even when the error toast is shown instead of the dialog.
                    this.detailActivity.deletePosition = position;
                    if (position >= 0 && position <= this.detailActivity.imagePaths.size() - 1) {
                        this.detailActivity.currentImagePath = this.detailActivity.imagePaths.get(position);
                        View dialogView = View.inflate(this.detailActivity, R.layout.dialog_delete, null);
                        TextView messageView = (TextView) dialogView.findViewById(R.id.delete_msg);
                        View cancelView = (TextView) dialogView.findViewById(R.id.cancel);
                        View deleteView = (TextView) dialogView.findViewById(R.id.delete);
                        // The message says video or photo according to SaveBitmapUtils.isImage on
                        // the path.
                        if (!SaveBitmapUtils.isImage(this.detailActivity.currentImagePath)) {
                            messageView.setText(R.string.delete_video);
                        } else {
                            messageView.setText(R.string.delete_photo);
                        }

                        Dialog dialog = new Dialog(this.detailActivity);
                        dialog.setContentView(dialogView);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        int dividerId = this.detailActivity.getResources().getIdentifier("android:id/titleDivider", null, null);
                        View divider = dialog.findViewById(dividerId);
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }

                        cancelView.setOnClickListener(new DialogActionListener(this, dialog, 2));
                        // DeleteClickListener is handed the index captured at this click.
                        deleteView.setOnClickListener(new DeleteClickListener(this, dialog, position));

                        // Failures while showing or sizing the dialog are discarded, and
                        // lastClickTime is still stamped below.
                        try {
                            dialog.show();
                            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                            attributes.width = Math.round(c_2.m(this.detailActivity, 305.0F));
                            attributes.height = -2;
                            attributes.gravity = Gravity.CENTER_VERTICAL;
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getWindow().setAttributes(attributes);
                            ConfigUtils.hideSystemBarWithDialog(dialog.getWindow());
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            ToastUtils.makeText(this.detailActivity, this.detailActivity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }

                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
                break;
            }
            case 8: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    try {
                        int position = this.detailActivity.snapHelper.currentPosition;
                        if (position >= 0 && position < this.detailActivity.imagePaths.size()) {
                            this.detailActivity.currentImagePath = this.detailActivity.imagePaths.get(position);
                            // Non-image pages return here before lastClickTime is updated, so they
                            // do not start the one-second window.
                            if (!SaveBitmapUtils.isImage(this.detailActivity.currentImagePath)) {
                                return;
                            }

                            PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getBoolean("new_user_statistics", true);

                            // Builds a target path in the save directory, named by the current
                            // time in milliseconds plus .jpg, creating the directory first if
                            // needed.
                            String saveFolder = new MediaRepository(this.detailActivity).getSaveDirectory().getAbsolutePath();
                            File folder = new File(saveFolder);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }

                            // Only the path is stored on the activity; this branch writes no file.
                            this.detailActivity.photoPath = new File(folder, System.currentTimeMillis() + ".jpg").getAbsolutePath();
                        }
                    } catch (Exception e) {
                    }

                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
                break;
            }
            case 9: {
                // showInfoDialog applies its own debounce.
                this.showInfoDialog(view);
                break;
            }
            case 10: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getBoolean("new_user_statistics", true);

                    RateDialog.showRateStarDialog(this.detailActivity);
                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
                break;
            }
            case 11: {
                // Not rate-limited. Like the other actions, it takes the path of the page shown.
                int editPosition = this.detailActivity.snapHelper.currentPosition;
                if (editPosition >= 0 && editPosition < this.detailActivity.imagePaths.size()) {
                    this.detailActivity.currentImagePath = this.detailActivity.imagePaths.get(editPosition);
                    Intent intent = new Intent(this.detailActivity, EditActivity.class);
                    intent.putExtra("file_path", this.detailActivity.currentImagePath);
                    this.detailActivity.startActivity(intent);
                    // The transition is set directly after startActivity, which it must follow to
                    // take effect.
                    this.detailActivity.overridePendingTransition(R.anim.activity_in, 0);
                }
                break;
            }
            case 12: {
                // Not debounced; only receivers inside this package get the broadcast.
                this.detailActivity.sendBroadcast((new Intent("show_prime_view")).setPackage(this.detailActivity.getPackageName()));
                break;
            }
            case 13: {
                // Setting the flag also stops action 6 from touching the banner afterwards.
                this.detailActivity.primeBannerClosed = true;
                this.detailActivity.primeBannerLayout.setVisibility(View.GONE);
                break;
            }
            case 14: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    // Neither branch starts an activity. is_reload_image_from_sdcard is set to
                    // this preference's value, and show_folder_image is broadcast before
                    // gallery_show_ad.
                    boolean fromGallery = PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getBoolean("is_select_image_from_gallery", false);
                    if (!fromGallery) {
                        PreferenceManager.getDefaultSharedPreferences(this.detailActivity).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                        this.detailActivity.sendBroadcast((new Intent("show_folder_image")).setPackage(this.detailActivity.getPackageName()));
                        this.detailActivity.sendBroadcast((new Intent("gallery_show_ad")).setPackage(this.detailActivity.getPackageName()));
                        this.detailActivity.finish();
                        this.detailActivity.overridePendingTransition(0, R.anim.activity_out);
                        PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getBoolean("new_user_statistics", true);
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(this.detailActivity).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                        // As in backToGallery, a reload is requested only if imageDeleted or
                        // favorited is set.
                        if (this.detailActivity.imageDeleted || this.detailActivity.favorited) {
                            this.detailActivity.sendBroadcast((new Intent("reload_image_from_sdcard")).setPackage(this.detailActivity.getPackageName()));
                        }

                        this.detailActivity.sendBroadcast((new Intent("show_folder_image")).setPackage(this.detailActivity.getPackageName()));
                        this.detailActivity.sendBroadcast((new Intent("gallery_show_ad")).setPackage(this.detailActivity.getPackageName()));
                        this.detailActivity.finish();
                        this.detailActivity.overridePendingTransition(0, R.anim.activity_out);
                    }

                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
                break;
            }
            case 15: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getBoolean("new_user_statistics", true);

                    // With the notification preference set, finish_activity, gallery_show_ad and
                    // start_main_activity go out in that order. Without it, only gallery_show_ad
                    // and then finish_activity are sent. The screen finishes either way.
                    boolean fromNotification = PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getBoolean("notification", false);
                    if (fromNotification) {
                        this.detailActivity.sendBroadcast((new Intent("finish_activity")).setPackage(this.detailActivity.getPackageName()));
                        this.detailActivity.sendBroadcast((new Intent("gallery_show_ad")).setPackage(this.detailActivity.getPackageName()));
                        this.detailActivity.sendBroadcast((new Intent("start_main_activity")).setPackage(this.detailActivity.getPackageName()));
                        this.detailActivity.finish();
                        this.detailActivity.overridePendingTransition(0, R.anim.activity_out);
                    } else {
                        this.detailActivity.sendBroadcast((new Intent("gallery_show_ad")).setPackage(this.detailActivity.getPackageName()));
                        this.detailActivity.sendBroadcast((new Intent("finish_activity")).setPackage(this.detailActivity.getPackageName()));
                        this.detailActivity.finish();
                        this.detailActivity.overridePendingTransition(0, R.anim.activity_out);
                    }

                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
                break;
            }
            case 16: {
                // backToGallery applies its own debounce.
                this.backToGallery(view);
                break;
            }
            // Toggles the shown file in the shared static FavoriteList.images. An entry with the
            // same path is removed. Otherwise a new Image is appended with MediaStore's date_added
            // and, for videos, the duration. The icon and the favorited flag are updated to match.
            default: {
                if (System.currentTimeMillis() - this.detailActivity.lastClickTime > 1000L) {
                    try {
                        PreferenceManager.getDefaultSharedPreferences(this.detailActivity).getBoolean("new_user_statistics", true);

                        Image image = new Image();
                        int position = this.detailActivity.snapHelper.currentPosition;
                        if (position >= 0 && position < this.detailActivity.imagePaths.size()) {
                            ImageDetailActivity activity = this.detailActivity;
                            activity.currentImagePath = activity.imagePaths.get(position);
                            image.path = this.detailActivity.currentImagePath;
                            Cursor cursor;
                            // The .mp4 substring test picks the video table, which also supplies
                            // the duration; images get duration 0.
                            if (!this.detailActivity.currentImagePath.contains(".mp4")) {
                                String[] projection = new String[]{"_data", "date_added"};
                                cursor = this.detailActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                File file = new File(this.detailActivity.currentImagePath);
                                // Stays 0 when no row matches the path; MediaStore's date_added is
                                // in seconds since the epoch.
                                long dateAdded = 0L;
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        String dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                        if (dataPath != null && dataPath.equals(file.getPath())) {
                                            dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                        }
                                    }

                                    cursor.close();
                                }

                                // Both branches end in the same append, but a non-empty list is
                                // first scanned for the path, so a second tap unfavorites.
                                if (FavoriteList.images.size() > 0) {
                                    int size = FavoriteList.images.size();

                                    for (int i = 0; i < size; ++i) {
                                        if (FavoriteList.images.get(i).path.equals(this.detailActivity.currentImagePath)) {
                                            // Returning right after the removal avoids stepping
                                            // over shifted indices. It also skips the
                                            // lastClickTime stamp, so unfavoriting does not
                                            // restart the one-second window.
                                            FavoriteList.images.remove(i);
                                            this.detailActivity.favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
                                            this.detailActivity.favorited = false;
                                            return;
                                        }
                                    }

                                    image.time = dateAdded;
                                    image.duration = 0L;
                                    FavoriteList.images.add(image);
                                    this.detailActivity.favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                                    this.detailActivity.favorited = true;
                                    this.detailActivity.playFavoriteAnimation();
                                } else {
                                    image.time = dateAdded;
                                    image.duration = 0L;
                                    FavoriteList.images.add(image);
                                    this.detailActivity.favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                                    this.detailActivity.favorited = true;
                                    this.detailActivity.playFavoriteAnimation();
                                }
                            } else {
                                String[] projection = new String[]{"_data", "duration", "date_added"};
                                cursor = this.detailActivity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                File file = new File(this.detailActivity.currentImagePath);
                                long dateAdded = 0L;
                                long duration = 0L;
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        String dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                        if (dataPath != null && dataPath.equals(file.getPath())) {
                                            dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                            duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                        }
                                    }

                                    cursor.close();
                                }

                                if (FavoriteList.images.size() > 0) {
                                    int size = FavoriteList.images.size();

                                    for (int i = 0; i < size; ++i) {
                                        // Same removal and early return as for images.
                                        if (FavoriteList.images.get(i).path.equals(this.detailActivity.currentImagePath)) {
                                            FavoriteList.images.remove(i);
                                            this.detailActivity.favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
                                            this.detailActivity.favorited = false;
                                            return;
                                        }
                                    }

                                    image.time = dateAdded;
                                    image.duration = duration;
                                    FavoriteList.images.add(image);
                                    this.detailActivity.favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                                    this.detailActivity.favorited = true;
                                    this.detailActivity.playFavoriteAnimation();
                                } else {
                                    image.time = dateAdded;
                                    image.duration = duration;
                                    FavoriteList.images.add(image);
                                    this.detailActivity.favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                                    this.detailActivity.favorited = true;
                                    this.detailActivity.playFavoriteAnimation();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Stamped after an add or a swallowed failure, but not after a removal, which
                    // returned above.
                    this.detailActivity.lastClickTime = System.currentTimeMillis();
                }
            }
        }

    }
}
