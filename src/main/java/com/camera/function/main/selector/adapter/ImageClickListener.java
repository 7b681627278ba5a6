/*
 * Handles a tap on a gallery grid cell. In multi-pick or selection mode it toggles the image in
 * the adapter's selectedImages and shows or hides the cell's check icon. Otherwise it works on the
 * activity's adapter, which the click listener (a GallerySelectionHandler) leads to. It collects
 * that adapter's videos (itemType 1) and finds the clicked one's index. If the third-party
 * preference flag is on, it returns that video's MediaStore URI as the activity result; if not, it
 * opens ImageDetailActivity at that index.
 */
package com.camera.function.main.selector.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import albumdata.SelectedImageHolder;
import favorite.FavoriteList;
import app.gallery.click.GallerySelectionHandler;
import t2.CountListener;

import com.camera.function.main.selector.GalleryActivity;
import com.camera.function.main.selector.ImageDetailActivity;
import com.camera.function.main.selector.entry.Image;
import com.cuji.cam.camera.R;

import java.util.ArrayList;

public final class ImageClickListener implements View.OnClickListener {
    public final ProductionImageAdapter adapter;
    public final Image image;
    public final RecyclerView.ViewHolder holder;

    @Override
    public final void onClick(View v) {
        // Multi-pick toggles the selection whether or not inSelectionMode is set.
        if (this.adapter.multiPickMode) {
            if (adapter.selectedImages.contains(image)) {
                ProductionImageAdapter.removeSelected(adapter, image);
                ProductionImageAdapter.setSelectIconVisible((ProductionImageAdapter.ViewHolder) holder, false);
            } else {
                adapter.addSelected(image);
                ProductionImageAdapter.setSelectIconVisible((ProductionImageAdapter.ViewHolder) holder, true);
            }
        } else {
            // inSelectionMode is turned on by a long press; returning here keeps a tap from also
            // opening the item.
            if (adapter.inSelectionMode) {
                if (adapter.selectedImages.contains(image)) {
                    ProductionImageAdapter.removeSelected(adapter, image);
                    ProductionImageAdapter.setSelectIconVisible((ProductionImageAdapter.ViewHolder) holder, false);
                } else {
                    adapter.addSelected(image);
                    ProductionImageAdapter.setSelectIconVisible((ProductionImageAdapter.ViewHolder) holder, true);
                }
                return;
            }

            // With no click listener set, a plain tap does nothing.
            CountListener listener = adapter.itemClickListener;
            if (listener != null) {
                // -1 is RecyclerView.NO_POSITION. The position indexes the images of
                // activity.adapter.
                int position = holder.getAdapterPosition();
                // itemClickListener must be a GallerySelectionHandler; this cast sits outside the
                // try, so a different CountListener type throws out of onClick.
                final GallerySelectionHandler handler = (GallerySelectionHandler) listener;

                int stateFlag = GalleryActivity.stateFlag;
                final GalleryActivity activity = handler.activity;

                try {
                    // This local shadows the field, so from here on images come from the
                    // activity's adapter, not necessarily the one that bound this cell.
                    ProductionImageAdapter adapter = activity.adapter;
                    if (adapter != null && position != -1) {
                        ArrayList images = adapter.images;
                        Image selectedImage = (Image) images.get(position);
                        String clickedPath = selectedImage.path;
                        // Only items with itemType 1 go into the list that the detail view or the
                        // result works from, so the index below counts videos only.
                        ArrayList allVideos = new ArrayList();
                        for (Image img : (ArrayList<Image>) images) {
                            if (img.itemType == 1) {
                                allVideos.add(img);
                            }
                        }

                        ArrayList allVideoPaths = new ArrayList();

                        for (Image img : (ArrayList<Image>) allVideos) {
                            allVideoPaths.add(img.path);
                        }

                        // aIndex ends as the last match, and a null path resets it to 0 when met.
                        // For paths [a, b, null] and a click on b, i=1 sets 1, then i=2 resets to
                        // 0. A clicked item that is not a video leaves it at 0.
                        int aIndex = 0;
                        int size = allVideos.size();
                        for (int i = 0; i < size; i++) {
                            Image aImg = (Image) allVideos.get(i);
                            String aPath = aImg.path;
                            if (aPath != null) {
                                if (aPath.equals(clickedPath)) {
                                    aIndex = i;
                                }
                            } else {
                                aIndex = 0;
                            }
                        }

                        // A non-empty title from the activity becomes FavoriteList.albumName
                        // before either branch runs.
                        TextView titleView = activity.titleText;
                        if (titleView != null) {
                            String toString = titleView.getText().toString();
                            if (!TextUtils.isEmpty(toString)) {
                                FavoriteList.albumName = toString;
                            }
                        }

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                        // When the flag is true, this tap returns a pick to the caller instead of
                        // opening the detail view.
                        boolean dealWithThirdParty = prefs.getBoolean("deal_with_third_party_gallery_photo", false);

                        if (dealWithThirdParty) {
                            // If no MediaStore row matches, this "0" is parsed below and the
                            // result URI ends with id 0.
                            String path = "0";
                            String[] projection = {"_id", "_data"};
                            ContentResolver resolver = activity.getContentResolver();
                            Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                            // This scans every external video row for one whose _data equals the
                            // chosen path. With no videos, get(aIndex) throws and the catch ends
                            // the tap with no result.
                            Cursor cursor = resolver.query(contentUri, projection, null, null, null);
                            if (cursor != null) {
                                try {
                                    while (cursor.moveToNext()) {
                                        String colPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                        if (allVideoPaths.get(aIndex).equals(colPath)) {
                                            path = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                            break;
                                        }
                                    }
                                } finally {
                                    // Closed in finally so a thrown getColumnIndexOrThrow or get
                                    // still releases the cursor.
                                    cursor.close();
                                }
                            }

                            Uri uri = ContentUris.withAppendedId(contentUri, Long.valueOf(path));
                            Intent aIntent = new Intent();
                            aIntent.setData(uri);

                            // -1 is Activity.RESULT_OK; the result carries the video's content URI
                            // as intent data.
                            activity.setResult(-1, aIntent);
                            Context context = activity;
                            Intent adIntent = new Intent("show_ad").setPackage(context.getPackageName());

                            context.sendBroadcast(adIntent);
                            activity.finish();

                            // The flag is cleared after finishing, so the next tap outside a
                            // third-party pick opens the detail view.
                            PreferenceManager.getDefaultSharedPreferences(activity)
                                    .edit()
                                    .putBoolean("deal_with_third_party_gallery_photo", false)
                                    .apply();
                        } else {
                            // open the detail view
                            SelectedImageHolder.paths = allVideoPaths;
                            // The paths travel through the static SelectedImageHolder.paths; the
                            // intent carries only the source tag and the start index.
                            Intent aIntent = new Intent(activity, ImageDetailActivity.class);
                            aIntent.putExtra("select_image_from_where", "select_image_from_gallery");
                            aIntent.putExtra("select_position", aIndex);
                            activity.startActivity(aIntent);
                            // Slide-in animation for the new screen and none (0) for the one being
                            // left.
                            activity.overridePendingTransition(R.anim.activity_in, 0);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * A new instance is made on each bind, capturing that bind's image and holder.
     */
    public ImageClickListener(ProductionImageAdapter adapter, Image image, RecyclerView.ViewHolder holder) {
        super();

        this.adapter = adapter;
        this.image = image;
        this.holder = holder;
    }
}
