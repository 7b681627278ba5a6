/*
 * Handles a click inside a confirmation dialog shown by one of three screens. The action code
 * given at construction picks the work, and the stored listener is cast to the type that code
 * implies. Action 0 forwards the confirmation to a camera activity. Action 1 deletes the gallery's
 * selected images from storage, the media store, per-path preferences and the favourites list,
 * then either restarts the gallery or returns it to browsing mode. Any other code clears the
 * detail screen's dialog flag. Each branch dismisses the dialog.
 */
package app.camera.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import app.camera.render.MediaScanListener;
import app.file.FileUtils;
import favorite.FavoriteList;
import app.gallery.click.GalleryClickListener;
import app.gallery.click.ImageDetailClickListener;
import com.camera.function.main.selector.GalleryActivity;
import com.camera.function.main.selector.adapter.ProductionImageAdapter;
import com.camera.function.main.selector.entry.Image;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

import java.io.File;
import java.util.ArrayList;

public final class DialogActionListener implements View.OnClickListener {
    /**
     * The action value decides which concrete type listener must be; a mismatch throws
     * ClassCastException.
     */
    public final int action;
    public final View.OnClickListener listener;
    public final Dialog dialog;

    public DialogActionListener(View.OnClickListener listener, Dialog dialog, int action) {
        this.action = action;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = this.dialog;
        View.OnClickListener listener = this.listener;
        switch (action) {
            case 0: {
                ((CameraActivity) listener).onDialogConfirmed();
                dialog.dismiss();
                break;
            }
            case 1: {
                GalleryClickListener clickListener = (GalleryClickListener) listener;
                // The dialog is closed before deletion starts, so it is gone even when the
                // selection cannot be read and the method returns early.
                dialog.dismiss();
                ArrayList<Image> selectedImages;
                try {
                    selectedImages = clickListener.activity.adapter.selectedImages;
                } catch (Exception ignored) {
                    return;
                }

                GalleryActivity activity = clickListener.activity;
                try {
                    if (selectedImages != null && selectedImages.size() > 0) {
                        for (int i = 0, size = selectedImages.size(); i < size; ++i) {
                            String imagePath = selectedImages.get(i).path;
                            File imageFile = new File(imagePath);
                            if (imageFile.exists()) {
                                try {
                                    // Removes any same-named copy and a same-base-name .txt file
                                    // from the app's external files directory; failures there do
                                    // not stop the rest of the deletion.
                                    FileUtils.deleteFile(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getFileName(imagePath));
                                    FileUtils.deleteFile(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator +  FileUtils.getBaseName(imagePath) + ".txt");
                                } catch (Exception ignored2) {}

                                String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
                                // Walks every image row and compares its DATA column with the file
                                // path; only the first matching row is deleted, by its _ID.
                                Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                String file_id;
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        if (imageFile.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)))) {
                                            file_id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                                            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns._ID + "=" + file_id, null);
                                            break;
                                        }
                                    }
                                    cursor.close();
                                }
                                imageFile.delete();
                                imageFile.exists();
                                // Rescan the deleted path so the media store drops it
                                Context applicationContext = activity.getApplicationContext();
                                String path = imageFile.getPath();
                                // The path is set before connect(), so it is already in place when
                                // connection callbacks arrive.
                                MediaScanListener scanListener = new MediaScanListener(2);
                                scanListener.path = path;
                                (scanListener.connection = new MediaScannerConnection(applicationContext, scanListener)).connect();
                                // Preferences keyed by the image path belong to that image and are
                                // removed with it.
                                if (PreferenceManager.getDefaultSharedPreferences(activity).getString(imagePath, null) != null) {
                                    PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(imagePath).apply();
                                }
                                if (FavoriteList.images.size() > 0) {
                                    // Walks backwards so that removing an entry does not shift the
                                    // indices still to be visited; every entry with this path is
                                    // removed.
                                    for (int k = FavoriteList.images.size() - 1; k >= 0; --k) {
                                        if (FavoriteList.images.get(k).path.equals(imagePath)) {
                                            FavoriteList.images.remove(k);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    ArrayList<Image> images = activity.adapter.images;
                    int imagesSize = images.size();
                    // The adapter list still holds the deleted items, so the selected count is
                    // subtracted before comparing with the count of itemType 0 items. With 10
                    // items, 2 of type 0 and 3 selected, 10 - 3 = 7 > 2, so the gallery stays.
                    // With 5 items, 2 of type 0 and 3 selected, 2 > 2 fails.
                    int unselectedImages = 0;
                    if (imagesSize > 0) {
                        for (int j = 0; j < imagesSize; ++j) {
                            if (images.get(j).itemType == 0) {
                                ++unselectedImages;
                            }
                        }
                    }
                    if (imagesSize - selectedImages.size() > unselectedImages) {
                        activity.hasRemainingImages = true;
                    } else {
                        activity.hasRemainingImages = false;
                    }

                    // With nothing left, a "finish_activity" broadcast restricted to this package
                    // is sent and a fresh single-select gallery with no folder path is opened; the
                    // album name is cleared afterwards.
                    if (!activity.hasRemainingImages) {
                        activity.hasRemainingImages = false;
                        activity.sendBroadcast(new Intent("finish_activity").setPackage(activity.getPackageName()));
                        String album_name = FavoriteList.albumName;
                        Intent intent = new Intent(activity, GalleryActivity.class);
                        intent.putExtra("max_select_count", 0);
                        intent.putExtra("is_single", true);
                        intent.putExtra("folder_path", (String) null);
                        activity.startActivity(intent);
                        FavoriteList.albumName = null;
                    } else {
                        // Otherwise the screen leaves selection mode: the selection controls hide
                        // and the navigation buttons return. The title falls back to the albums
                        // label when no album name is set, and then the images reload.
                        View emptyView = activity.emptyView;
                        if (emptyView != null) {
                            emptyView.setAlpha(0.0f);
                        }
                        activity.backButton.setVisibility(View.VISIBLE);
                        activity.topRightButton.setVisibility(View.VISIBLE);
                        activity.cancelButton.setVisibility(View.GONE);
                        activity.chooseAllLayout.setVisibility(View.GONE);
                        activity.shareButton.setVisibility(View.GONE);
                        activity.deleteButton.setVisibility(View.GONE);
                        activity.selectedCountText.setVisibility(View.GONE);
                        activity.resetSelectionViews();
                        ProductionImageAdapter imageAdapter = activity.adapter;
                        imageAdapter.inSelectionMode = false;
                        imageAdapter.notifyDataSetChanged();
                        String album_name2 = FavoriteList.albumName;
                        if (album_name2 != null) {
                            activity.titleText.setText(album_name2);
                        } else {
                            activity.titleText.setText(activity.getResources().getString(R.string.albums));
                        }
                        activity.hasRemainingImages = false;
                        activity.reloadImages();
                    }
                    // The selection is cleared on both outcomes, so the next selection starts
                    // empty; any exception in this block is swallowed and also skips this clear.
                    activity.adapter.selectedImages.clear();
                } catch (Exception ignored2) {}
                break;
            }
            default: {
                // Every action other than 0 and 1 lands here and expects an image-detail listener.
                ImageDetailClickListener clickListener2 = (ImageDetailClickListener) listener;
                clickListener2.detailActivity.isDialogShowing = false;
                dialog.dismiss();
                break;
            }
        }
    }
}
