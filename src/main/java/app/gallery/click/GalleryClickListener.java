/*
 * Runs the gallery screen's button actions, with the action code given at construction choosing
 * which branch of onClick runs. Every branch works directly on the shared GalleryActivity's public
 * views and flags, and on its adapter's selection state (multiPickMode, showSelectIcons,
 * inSelectionMode, selectedImages). Most branches are debounced through activity.lastClickTime: a
 * click within 1000 ms of the last handled guarded click is ignored, and a handled click stamps
 * the time again. Action 1 works with GalleryPageListener through needReloadAlbum and the pager's
 * scroll lock, and action 5 rewrites FavoriteList.images before the activity refreshes it.
 */
package app.gallery.click;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.camera.ui.DialogActionListener;
import app.camera.ui.DialogDismissListener;

import favorite.FavoriteList;
import app.singleton.MediaUtils;

import com.base.common.utils.ConfigUtils;
import com.camera.function.main.selector.GalleryActivity;
import com.camera.function.main.selector.entry.Image;
import com.camera.function.main.ui.SettingActivity;
import com.cuji.cam.camera.R;

import java.io.File;
import java.util.ArrayList;

final public class GalleryClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; values 0 to 10 have their own branches, and any other value falls
     * through to the select-all default.
     */
    public final int action;
    /**
     * Holds every view, flag and adapter that the branches touch; lastClickTime lives here, so one
     * 1000 ms guard is shared by all listeners built on the same activity.
     */
    public final GalleryActivity activity;

    public GalleryClickListener(GalleryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Actions 0, 8, 9, 10 and the default skip the guard and never touch lastClickTime, so
        // they neither block other buttons nor get blocked by them.
        switch(action) {
            case 0:
                // Broadcasts here are sent with setPackage, so only receivers in this app's
                // package get them.
                activity.sendBroadcast(new Intent("show_ad").setPackage(activity.getPackageName()));
                this.activity.finish();
                // Called right after finish so the close uses no enter animation and
                // R.anim.activity_out as the exit animation.
                this.activity.overridePendingTransition(0, R.anim.activity_out);
                return;
            case 1:
                // Guard example: last handled click at 10000 ms and a new click at 10800 ms gives
                // 800, which is not above 1000, so nothing runs and lastClickTime stays 10000.
                if(System.currentTimeMillis() - this.activity.lastClickTime > 1000) {
                    // With an album open, the click returns to the album list instead of leaving:
                    // pager page 1 is selected, swiping is allowed again and needReloadAlbum makes
                    // GalleryPageListener reload when page 0 is next selected.
                    if(this.activity.isAlbumOpened) {
                        this.activity.albumPageView.setVisibility(View.VISIBLE);
                        // The album page is made visible at alpha 0, so it takes part in layout
                        // without being seen yet.
                        this.activity.albumPageView.setAlpha(0);
                        this.activity.viewPager.setCurrentItem(1);
                        this.activity.isAlbumOpened = false;
                        // Undoes the swipe lock that GalleryPageListener applies once the pager
                        // settles with an album open.
                        this.activity.viewPager.setIsCanScroll(true);
                        this.activity.titleText.setText(this.activity.getResources().getString(R.string.albums));
                        this.activity.needReloadAlbum = true;
                    } else {
                        // The "notification" preference picks the exit path; it defaults to false,
                        // so without the key the activity finishes.
                        boolean isStartViaNotification = PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("notification", false);
                        if(isStartViaNotification) {
                            // In this path the gallery stays open and only the start_main_activity
                            // broadcast goes out.
                            Intent intent = new Intent("start_main_activity").setPackage(this.activity.getPackageName());
                            this.activity.sendBroadcast(intent);
                        } else {
                            // Otherwise the production activity is told to finish, a show_ad
                            // broadcast follows, and this activity closes with the same exit
                            // animation as action 0.
                            this.activity.sendBroadcast(new Intent("finish_production_activity").setPackage(this.activity.getPackageName()));
                            this.activity.sendBroadcast(new Intent("show_ad").setPackage(this.activity.getPackageName()));
                            this.activity.finish();
                            this.activity.overridePendingTransition(0, R.anim.activity_out);
                            boolean ad = PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("new_user_statistics", true);
                        }
                    }

                    // Stamped only after a handled click, whichever path ran.
                    this.activity.lastClickTime = System.currentTimeMillis();
                }
                return;
            case 2:
                // Action 2 leaves selection mode: back and top-right buttons return, cancel,
                // choose-all, share, delete and favorite hide, and both choose-all and adapter
                // flags are cleared.
                if(System.currentTimeMillis() - this.activity.lastClickTime > 1000) {
                    this.activity.backButton.setVisibility(View.VISIBLE);
                    this.activity.topRightButton.setVisibility(View.VISIBLE);
                    this.activity.cancelButton.setVisibility(View.GONE);
                    this.activity.chooseAllLayout.setVisibility(View.GONE);
                    this.activity.shareButton.setVisibility(View.GONE);
                    this.activity.deleteButton.setVisibility(View.GONE);
                    this.activity.favoriteButton.setVisibility(View.GONE);
                    this.activity.adapter.multiPickMode = false;
                    this.activity.chooseAllText.setText(R.string.choose_all);
                    this.activity.isChooseAll = false;
                    this.activity.adapter.showSelectIcons = false;
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.adapter.inSelectionMode = false;
                    this.activity.adapter.notifyDataSetChanged();
                    // The list is cleared in place rather than replaced, so any other reference to
                    // the same list also sees it empty.
                    ArrayList<Image> selected_images = this.activity.adapter.selectedImages;
                    if((selected_images != null) && (selected_images.size() > 0)) {
                        selected_images.clear();
                    }
                    // Called last, once the adapter flags and the selection list are already
                    // cleared.
                    this.activity.resetSelectionViews();
                    this.activity.lastClickTime = System.currentTimeMillis();
                }
                return;
            case 3:
                // Action 3 turns the selected items into Uris and offers them through the system
                // chooser as one multi-item share.
                if(System.currentTimeMillis() - this.activity.lastClickTime > 1000) {
                    ArrayList<Image> images = this.activity.adapter.selectedImages;
                    // Paths that are missing or are not regular files are skipped, so this list
                    // can be shorter than the selection; an empty list means no share is started.
                    ArrayList imageUriList = new ArrayList<Uri>();
                    boolean hasVideo = false;
                    if((images != null) && (images.size() > 0)) {
                        int size = images.size();
                        for(int i = 0; i < size; i++) {
                            String imagePaths = (images.get(i)).path;
                            // A path containing ".mp4" is treated as video and shared through
                            // the app's FileProvider.
                            if(imagePaths.contains(".mp4")) {
                                File videoFile = new File(imagePaths);
                                if((videoFile.exists()) && (videoFile.isFile())) {
                                    imageUriList.add(FileProvider.getUriForFile(this.activity, "com.cuji.cam.camera.fileprovider", videoFile));
                                    // Set only when a .mp4 file actually exists and was added.
                                    hasVideo = true;
                                }
                            } else {
                                File f = new File(imagePaths);
                                if((f.exists()) && (f.isFile())) {
                                    // From Android N on, pictures are shared as MediaStore content
                                    // Uris; earlier versions share a plain file Uri.
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        String filePath = f.getAbsolutePath();
                                        // Looks up the MediaStore row whose _data column equals
                                        // the absolute path; only _id is read back.
                                        Cursor cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
                                        Uri uri;
                                        if(cursor != null && cursor.moveToFirst()) {
                                            int id = cursor.getInt(cursor.getColumnIndex("_id"));
                                            Uri baseUri = Uri.parse("content://media/external/images/media");
                                            cursor.close();
                                            uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                                        } else {
                                            if (cursor != null) {
                                                cursor.close();
                                            }
                                            // With no matching row, a new MediaStore row holding
                                            // only the path is inserted, and the Uri returned by
                                            // insert is the one shared.
                                            if (f.exists()) {
                                                ContentValues values = new ContentValues();
                                                values.put(MediaStore.MediaColumns.DATA, filePath);
                                                uri = this.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                            } else {
                                                uri = null;
                                            }
                                        }
                                        // Whatever Uri either branch produced is added as it is.
                                        imageUriList.add(uri);
                                    } else {
                                        imageUriList.add(Uri.fromFile(f));
                                    }
                                }
                            }
                        }
                    }

                    if(imageUriList.size() > 0) {
                        try {
                            Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                            shareIntent.setType(hasVideo ? "*/*" : "image/*");
                            shareIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getResources().getString(R.string.image_share));
                            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", imageUriList);
                            shareIntent.addFlags(3);
                            // Any exception while building or starting the chooser is swallowed,
                            // and lastClickTime is still stamped afterwards.
                            this.activity.startActivity(Intent.createChooser(shareIntent, this.activity.getResources().getString(R.string.image_share)));
                        } catch(Exception e) {
                        }
                    }
                    this.activity.lastClickTime = System.currentTimeMillis();
                }
                // These pick-mode resets run on every action 3 click, even one the guard skipped;
                // selectedImages is not cleared here.
                this.activity.adapter.multiPickMode = false;
                this.activity.chooseAllText.setText(R.string.choose_all);
                this.activity.isChooseAll = false;
                this.activity.adapter.showSelectIcons = false;
                this.activity.adapter.notifyDataSetChanged();
                return;
            case 4:
                if(System.currentTimeMillis() - this.activity.lastClickTime > 1000) {
                    // Action 4 builds a delete confirmation dialog from R.layout.dialog_delete and
                    // shows it centred vertically.
                    final View dialogLayout = View.inflate(this.activity, R.layout.dialog_delete, null);
                    final TextView deleteMsg = (TextView) dialogLayout.findViewById(R.id.delete_msg);
                    final TextView cancel = (TextView) dialogLayout.findViewById(R.id.cancel);
                    final TextView delete = (TextView) dialogLayout.findViewById(R.id.delete);
                    deleteMsg.setText(R.string.delete_tips);
                    final Dialog dialog = new Dialog(this.activity);
                    dialog.setContentView(dialogLayout);
                    // A transparent window background leaves only the dialog layout's own
                    // background visible.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // The platform title divider is looked up by resource name and made
                    // transparent only when the view exists; where it is absent nothing changes.
                    View dividerView = dialog.findViewById(this.activity.getResources().getIdentifier("android:id/titleDivider", null, null));
                    if(dividerView != null) {
                        dividerView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // Cancel is wired to DialogDismissListener with code 3, and delete to
                    // DialogActionListener with this listener, the dialog and code 1.
                    cancel.setOnClickListener(new DialogDismissListener(dialog, 3));
                    delete.setOnClickListener(new DialogActionListener(this, dialog, 1));
                    try{
                        // Size and gravity are applied after show(); width is
                        // MediaUtils.dpToPx(305) rounded and height wraps content. Any exception
                        // from showing or sizing is swallowed.
                        dialog.show();
                        final Window window = dialog.getWindow();
                        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                        layoutParams.width = Math.round(MediaUtils.dpToPx(305.0F));
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        // Back dismisses the dialog, but touches outside it do not.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        window.setAttributes(layoutParams);
                        ConfigUtils.hideSystemBarWithDialog(window);
                    } catch(Exception e) {
                    }
                    this.activity.lastClickTime = System.currentTimeMillis();
                }
                // As in action 3, the pick-mode flags reset on every click, even a debounced one,
                // while the dialog may still be open.
                this.activity.adapter.multiPickMode = false;
                this.activity.chooseAllText.setText(R.string.choose_all);
                this.activity.isChooseAll = false;
                this.activity.adapter.showSelectIcons = false;
                this.activity.adapter.notifyDataSetChanged();
                return;
            case 5:
                // Action 5 copies each selected item into FavoriteList.images as a new Image
                // carrying its path, date added and, for videos, duration read from MediaStore.
                if(System.currentTimeMillis() - this.activity.lastClickTime > 1000) {
                    ArrayList<Image> selected_images = this.activity.adapter.selectedImages;
                    if((selected_images != null) && (selected_images.size() > 0)) {
                        int size = selected_images.size();
                        for(int i = 0; i < size; i++) {
                            Image image = new Image();
                            String image_path = selected_images.get(i).path;
                            image.path = image_path;
                            if(image_path.contains(".mp4")) {
                                String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
                                // The whole video table is read and each row's path compared with
                                // the file's; if several rows match, the last one's values win,
                                // and with no match both values stay 0.
                                Cursor cursor = this.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                File f = new File(image.path);
                                long duration = 0;
                                long date_added = 0;
                                if(cursor != null) {
                                    while(cursor.moveToNext()) {
                                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                        if(f.getPath().equals(path)) {
                                            date_added = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                                            duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                        }
                                    }
                                    cursor.close();
                                }
                                image.time = date_added;
                                image.duration = duration;
                                FavoriteList.images.add(image);
                            } else {
                                // Picture lookups sit inside try, so a failure drops only that
                                // item; video lookups have no such guard.
                                try {
                                    String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
                                    Cursor cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                    File f = new File(image_path);
                                    long date_added = 0;
                                    if(cursor != null) {
                                        while(cursor.moveToNext()) {
                                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                            if(f.getPath().equals(path)) {
                                                date_added = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                                            }
                                        }
                                        cursor.close();
                                    }
                                    image.time = date_added;
                                    // Pictures always get duration 0.
                                    image.duration = 0;
                                    FavoriteList.images.add(image);
                                } catch(Exception e) {
                                }
                            }
                        }
                        // The selection UI is torn down only when something was selected; with an
                        // empty selection the screen is left as is and only the timestamp changes.
                        this.activity.backButton.setVisibility(View.VISIBLE);
                        this.activity.topRightButton.setVisibility(View.VISIBLE);
                        this.activity.cancelButton.setVisibility(View.GONE);
                        this.activity.chooseAllLayout.setVisibility(View.GONE);
                        this.activity.shareButton.setVisibility(View.GONE);
                        this.activity.deleteButton.setVisibility(View.GONE);
                        this.activity.favoriteButton.setVisibility(View.GONE);
                        this.activity.resetSelectionViews();
                        this.activity.adapter.inSelectionMode = false;
                        this.activity.adapter.notifyDataSetChanged();
                        this.activity.adapter.selectedImages.clear();
                        // Drop duplicate entries while keeping their order
                        ArrayList<Image> arrayFavoriteList = FavoriteList.images;
                        ArrayList<Image> new_favorite_list = new ArrayList<Image>();
                        // Matching uses contains and therefore Image.equals; each check scans the
                        // new list, so n entries take up to about n²/2 comparisons.
                        for(Image image : arrayFavoriteList) {
                            boolean state = new_favorite_list.contains(image);
                            if(!state) {
                                new_favorite_list.add(image);
                            }
                        }
                        // The deduplicated list replaces FavoriteList.images before
                        // refreshFavoriteList writes it.
                        FavoriteList.images = new_favorite_list;
                        this.activity.refreshFavoriteList();
                    }
                    this.activity.lastClickTime = System.currentTimeMillis();
                }
                return;
            case 6:
                // Action 6 scrolls the grid back to the top, provided the adapter, its image list
                // and the RecyclerView exist.
                if(System.currentTimeMillis() - this.activity.lastClickTime > 1000) {
                    if(this.activity.adapter != null) {
                        ArrayList<Image> images = this.activity.adapter.images;
                        if(images != null) {
                            // With more than 10 items the list first jumps to position 10 and then
                            // smooth-scrolls to 0, so the animation is short; example: from item
                            // 400 the jump is instant and only 10 down to 0 is animated.
                            if(images.size() > 10) {
                                if(this.activity.recyclerView != null) {
                                    this.activity.recyclerView.scrollToPosition(10);
                                    this.activity.recyclerView.smoothScrollToPosition(0);
                                }
                            } else if(this.activity.recyclerView != null) {
                                this.activity.recyclerView.smoothScrollToPosition(0);
                            }
                        }
                    }
                    this.activity.lastClickTime = System.currentTimeMillis();
                }
                return;
            case 7:
                // Action 7 only stamps lastClickTime, which still blocks other guarded clicks for
                // the next second.
                if(System.currentTimeMillis() - this.activity.lastClickTime > 1000) {
                    this.activity.lastClickTime = System.currentTimeMillis();
                }
                return;
            case 8: {
                // Actions 8 and 9 open SettingActivity the same way, with isCameraFacingFront and
                // isCollageMode both false.
                Intent intent = new Intent(this.activity, SettingActivity.class);
                intent.putExtra("isCameraFacingFront", false);
                intent.putExtra("isCollageMode", false);
                // Any activities above an existing settings instance are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                return;
            }
            case 9: {
                Intent intent = new Intent(this.activity, SettingActivity.class);
                intent.putExtra("isCameraFacingFront", false);
                intent.putExtra("isCollageMode", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                return;
            }
            // Toggles choose-all with no one-second guard.
            case 10:
                // Entering hides the back button, shows chooseAllLayout, sets multiPickMode and
                // switches the label; leaving reverses each step. Only flags and header views
                // change here: no items are selected and the adapter is not redrawn.
                if(!this.activity.isChooseAll) {
                    this.activity.backButton.setVisibility(View.GONE);
                    this.activity.chooseAllLayout.setVisibility(View.VISIBLE);
                    this.activity.adapter.multiPickMode = true;
                    this.activity.chooseAllText.setText(R.string.cancel_choose_all);
                    this.activity.isChooseAll = true;
                } else {
                    this.activity.backButton.setVisibility(View.VISIBLE);
                    this.activity.chooseAllLayout.setVisibility(View.GONE);
                    this.activity.adapter.multiPickMode = false;
                    this.activity.chooseAllText.setText(R.string.choose_all);
                    this.activity.isChooseAll = false;
                }
                return;
            // Any other action enters pick mode, adds every loaded picture and video to the
            // selection and shows the select icons.
            default:
                this.activity.adapter.multiPickMode = true;
                ArrayList<Image> images = this.activity.adapter.images;
                if((images != null) && (images.size() > 0)) {
                    for(int i = 0; i < this.activity.adapter.images.size(); i++) {
                        // Day headers are not pictures and are not selected.
                        if(((Image) this.activity.adapter.images.get(i)).itemType == 1) {
                            this.activity.adapter.addSelected((Image) this.activity.adapter.images.get(i));
                        }
                    }
                }
                // Icons are switched on and the grid redrawn once, after every picture has been
                // added.
                this.activity.adapter.showSelectIcons = true;
                this.activity.adapter.notifyDataSetChanged();
        }
    }
}
