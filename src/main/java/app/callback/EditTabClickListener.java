/*
 * Routes each click from the edit screen's tabs and buttons to one action on the shared
 * EditActivity, chosen by the integer fixed at construction. Almost every branch reads and writes
 * the activity's public fields directly: the visibility of the recyclers, seekbar layouts and save
 * button, the four mode flags, the current and saved style values, editMode, frameCategory and
 * matrixValues. Opening a filter, light or dust panel copies the live values into saved fields.
 * The cancel action (1) copies them back before reloadImage redraws, so a panel must be opened
 * before its cancel for the rollback to restore anything meaningful. Frame category actions either
 * fill lutNames from files under the app's external frame folder or, when that folder is empty or
 * missing, hand off to showDownloadDialog.
 */
package app.callback;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import com.adjust.AdjustPhotoActivity;
import app.singleton.MediaUtils;
import app.core.AppContext;
import com.base.common.utils.ConfigUtils;
import com.camera.function.edit.EditActivity;
import com.cuji.cam.camera.R;
import app.file.FileUtils;
import subtitle.AppUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * One instance is built per clickable view, and the action code alone picks the branch; any code
 * outside 0 to 18, including a negative one, runs the dust branch.
 */
public final class EditTabClickListener implements View.OnClickListener {
    /**
     * The screen whose fields every branch reads and writes; the listener keeps this reference for
     * as long as the listener itself lives.
     */
    public final EditActivity activity;
    /**
     * Selects the switch branch in onClick; what each value does is fixed only by the case labels
     * below, not by any named constant.
     */
    public final int action;

    public EditTabClickListener(EditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Runs exactly one case per click, and case 15 is the only one that catches anything thrown
     * during its work.
     */
    @Override
    public void onClick(View view) {
        final EditActivity activity = this.activity;
        final int action = this.action;
        switch (action) {
            case 0:
                // Opens the frame panel. previousEditMode keeps the frame choice in force before
                // this visit, so the cancel action (1) can restore it while isFrameMode is set.
                activity.previousEditMode = activity.editMode;
                activity.lutRecycler.setVisibility(GONE);
                activity.lightRecycler.setVisibility(GONE);
                activity.dustRecycler.setVisibility(GONE);
                activity.framesLayout.setVisibility(VISIBLE);
                // Exactly one mode flag is set true here, and that flag decides which saved value
                // case 1 restores.
                activity.isFilterMode = false;
                activity.isLightMode = false;
                activity.isDustMode = false;
                activity.isFrameMode = true;
                activity.saveButton.setVisibility(GONE);
                activity.lightSeekbarLayout.setVisibility(GONE);
                activity.dustSeekbarLayout.setVisibility(GONE);
                // A non-negative editMode means a frame is currently chosen, so the category named
                // by frameCategory is reopened. A frameCategory matching none of these clicks no tab but
                // still scrolls.
                if (activity.editMode > -1) {
                    if (activity.frameCategory.equals("classic")) {
                        activity.frameClassicTab.performClick();
                    } else if (activity.frameCategory.equals("cartoon")) {
                        activity.frameCartoonTab.performClick();
                    } else if (activity.frameCategory.equals("colorful")) {
                        activity.frameColorfulTab.performClick();
                    } else if (activity.frameCategory.equals("magazine")) {
                        activity.frameMagazineTab.performClick();
                    } else if (activity.frameCategory.equals("pattern")) {
                        activity.framePatternTab.performClick();
                    } else if (activity.frameCategory.equals("film")) {
                        activity.frameFilmTab.performClick();
                    } else if (activity.frameCategory.equals("floral")) {
                        activity.frameFloralTab.performClick();
                    } else if (activity.frameCategory.equals("love")) {
                        activity.frameLoveTab.performClick();
                    } else if (activity.frameCategory.equals("polaroid")) {
                        activity.framePolaroidTab.performClick();
                    }
                    activity.frameRecycler.scrollToPosition(activity.editMode);
                } else {
                    // With no frame chosen, the classic tab is clicked and the list returns to its
                    // top; performClick runs the tab's listener synchronously, before the scroll.
                    activity.frameClassicTab.performClick();
                    activity.frameRecycler.scrollToPosition(0);
                }

                // Snapshots the current transform from scaleRotateView while a frame is in use, so
                // the frame's position survives switching panels; with editMode -1 the existing
                // matrixValues array is left untouched.
                if (activity.editMode != -1) {
                    activity.matrixValues = activity.scaleRotateView.getMatrixValue();
                }
                break;
            case 1:
                // Cancel for the open panel: hides all three recyclers and the bottom bar, then
                // rolls back whichever values were saved when the panel opened.
                activity.lutRecycler.setVisibility(GONE);
                activity.lightRecycler.setVisibility(GONE);
                activity.dustRecycler.setVisibility(GONE);
                activity.bottomButtonLayout.setVisibility(GONE);
                // The flags are tested in the order filter, light, dust, frame, and only the first
                // true one is rolled back; with none set nothing is restored, but the image is
                // still reloaded.
                if (activity.isFilterMode) {
                    activity.lutStyle = activity.savedLutStyle;
                } else if (activity.isLightMode) {
                    activity.lightStyle = activity.savedLightStyle;
                    activity.lightAlpha = activity.savedLightAlpha;
                } else if (activity.isDustMode) {
                    activity.dustStyle = activity.savedDustStyle;
                    activity.dustAlpha = activity.savedDustAlpha;
                } else if (activity.isFrameMode) {
                    // Restores the editMode saved in case 0, the only place in this listener that
                    // writes previousEditMode.
                    activity.editMode = activity.previousEditMode;
                }
                activity.saveButton.setVisibility(VISIBLE);
                activity.lightSeekbarLayout.setVisibility(GONE);
                activity.dustSeekbarLayout.setVisibility(GONE);
                // reloadImage redraws from the restored fields, so it must follow the assignments
                // above.
                EditActivity.reloadImage(activity);
                break;
            // Confirm for the panel: the same hiding as case 1 but with no rollback and no reload,
            // so the values chosen while the panel was open are kept.
            case 2:
                activity.lutRecycler.setVisibility(GONE);
                activity.lightRecycler.setVisibility(GONE);
                activity.dustRecycler.setVisibility(GONE);
                activity.bottomButtonLayout.setVisibility(GONE);
                activity.saveButton.setVisibility(VISIBLE);
                activity.lightSeekbarLayout.setVisibility(GONE);
                activity.dustSeekbarLayout.setVisibility(GONE);
                break;
            case 3:
                // Frame category tab. resetFrameTabs runs first so that only this tab keeps the
                // selected background, and editMode -1 drops the frame selection, because
                // positions refer to a different list once lutNames is refilled.
                EditActivity.resetFrameTabs(activity);
                activity.frameClassicTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                activity.frameCategory = "classic";
                activity.editMode = -1;
                // The folder must exist and hold at least one entry; listFiles is called once
                // unsorted for this count and again with a comparator below, and an empty or
                // missing folder leads to the download dialog instead.
                if (FileUtils.exists(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "classic") && FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "classic", null).size() > 0) {
                    // lutNames is cleared and refilled with absolute paths in SortComparator kind
                    // 0 order, which compares file names as strings, so for example frame10.png
                    // comes before frame2.png because '1' precedes '2'.
                    activity.lutNames.clear();
                    List<File> framePathFiles = FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "classic", new SortComparator(0));
                    for (int i = 0; i < framePathFiles.size(); i++) {
                        activity.lutNames.add(framePathFiles.get(i).getAbsolutePath());
                    }
                    // frameAdapter rebinds from the refilled lutNames only after this
                    // notification.
                    activity.frameAdapter.notifyDataSetChanged();
                } else {
                    // The dialog receives the parent frame folder rather than the category folder,
                    // together with the category name, a logo, an archive address and the integer
                    // 1; the later categories pass 2 through 9 in tab order.
                    String frameFolderPath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    EditActivity.showDownloadDialog(activity, activity, R.drawable.ic_classic_logo, "https://frames.example/assets/frame/classic.zip", "classic", frameFolderPath, 1);
                }
                break;
            // Same steps as case 3 for the cartoon folder, sorted with kind 1, which also compares
            // file names.
            case 4:
                EditActivity.resetFrameTabs(activity);
                activity.frameCartoonTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                activity.frameCategory = "cartoon";
                activity.editMode = -1;
                if (FileUtils.exists(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "cartoon") && FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "cartoon", null).size() > 0) {
                    activity.lutNames.clear();
                    List<File> framePathFiles = FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "cartoon", new SortComparator(1));
                    for (int i = 0; i < framePathFiles.size(); i++) {
                        activity.lutNames.add(framePathFiles.get(i).getAbsolutePath());
                    }
                    activity.frameAdapter.notifyDataSetChanged();
                } else {
                    String frameFolderPath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    EditActivity.showDownloadDialog(activity, activity, R.drawable.ic_cartoon_logo, "https://frames.example/assets/frame/cartoon.zip", "cartoon", frameFolderPath, 2);
                }
                break;
            // Same steps as case 3 for the colorful folder, sorted with kind 2.
            case 5:
                EditActivity.resetFrameTabs(activity);
                activity.frameColorfulTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                activity.frameCategory = "colorful";
                activity.editMode = -1;
                if (FileUtils.exists(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "colorful") && FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "colorful", null).size() > 0) {
                    activity.lutNames.clear();
                    List<File> framePathFiles = FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "colorful", new SortComparator(2));
                    for (int i = 0; i < framePathFiles.size(); i++) {
                        activity.lutNames.add(framePathFiles.get(i).getAbsolutePath());
                    }
                    activity.frameAdapter.notifyDataSetChanged();
                } else {
                    String frameFolderPath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    EditActivity.showDownloadDialog(activity, activity, R.drawable.ic_colorful_logo, "https://frames.example/assets/frame/colorful.zip", "colorful", frameFolderPath, 3);
                }
                break;
            // Same steps as case 3 for the magazine folder, sorted with kind 3.
            case 6:
                EditActivity.resetFrameTabs(activity);
                activity.frameMagazineTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                activity.frameCategory = "magazine";
                activity.editMode = -1;
                if (FileUtils.exists(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "magazine") && FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "magazine", null).size() > 0) {
                    activity.lutNames.clear();
                    List<File> framePathFiles = FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "magazine", new SortComparator(3));
                    for (int i = 0; i < framePathFiles.size(); i++) {
                        activity.lutNames.add(framePathFiles.get(i).getAbsolutePath());
                    }
                    activity.frameAdapter.notifyDataSetChanged();
                } else {
                    String frameFolderPath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    EditActivity.showDownloadDialog(activity, activity, R.drawable.ic_magazine_logo, "https://frames.example/assets/frame/magazine.zip", "magazine", frameFolderPath, 4);
                }
                break;
            // Same steps as case 3 for the pattern folder, sorted with kind 4.
            case 7:
                EditActivity.resetFrameTabs(activity);
                activity.framePatternTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                activity.frameCategory = "pattern";
                activity.editMode = -1;
                if (FileUtils.exists(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "pattern") && FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "pattern", null).size() > 0) {
                    activity.lutNames.clear();
                    List<File> framePathFiles = FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "pattern", new SortComparator(4));
                    for (int i = 0; i < framePathFiles.size(); i++) {
                        activity.lutNames.add(framePathFiles.get(i).getAbsolutePath());
                    }
                    activity.frameAdapter.notifyDataSetChanged();
                } else {
                    String frameFolderPath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    EditActivity.showDownloadDialog(activity, activity, R.drawable.ic_pattern_logo, "https://frames.example/assets/frame/pattern.zip", "pattern", frameFolderPath, 5);
                }
                break;
            // Same steps as case 3 for the film folder, sorted with kind 5.
            case 8:
                EditActivity.resetFrameTabs(activity);
                activity.frameFilmTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                activity.frameCategory = "film";
                activity.editMode = -1;
                if (FileUtils.exists(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "film") && FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "film", null).size() > 0) {
                    activity.lutNames.clear();
                    List<File> framePathFiles = FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "film", new SortComparator(5));
                    for (int i = 0; i < framePathFiles.size(); i++) {
                        activity.lutNames.add(framePathFiles.get(i).getAbsolutePath());
                    }
                    activity.frameAdapter.notifyDataSetChanged();
                } else {
                    String frameFolderPath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    EditActivity.showDownloadDialog(activity, activity, R.drawable.ic_film_logo, "https://frames.example/assets/frame/film.zip", "film", frameFolderPath, 6);
                }
                break;
            // Same steps as case 3 for the floral folder, sorted with kind 6.
            case 9:
                EditActivity.resetFrameTabs(activity);
                activity.frameFloralTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                activity.frameCategory = "floral";
                activity.editMode = -1;
                if (FileUtils.exists(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "floral") && FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "floral", null).size() > 0) {
                    activity.lutNames.clear();
                    List<File> framePathFiles = FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "floral", new SortComparator(6));
                    for (int i = 0; i < framePathFiles.size(); i++) {
                        activity.lutNames.add(framePathFiles.get(i).getAbsolutePath());
                    }
                    activity.frameAdapter.notifyDataSetChanged();
                } else {
                    String frameFolderPath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    EditActivity.showDownloadDialog(activity, activity, R.drawable.ic_floral_logo, "https://frames.example/assets/frame/floral.zip", "floral", frameFolderPath, 7);
                }
                break;
            // Same steps as case 3 for the love folder, sorted with kind 7.
            case 10:
                EditActivity.resetFrameTabs(activity);
                activity.frameLoveTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                activity.frameCategory = "love";
                activity.editMode = -1;
                if (FileUtils.exists(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "love") && FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "love", null).size() > 0) {
                    activity.lutNames.clear();
                    List<File> framePathFiles = FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "love", new SortComparator(7));
                    for (int i = 0; i < framePathFiles.size(); i++) {
                        activity.lutNames.add(framePathFiles.get(i).getAbsolutePath());
                    }
                    activity.frameAdapter.notifyDataSetChanged();
                } else {
                    String frameFolderPath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    EditActivity.showDownloadDialog(activity, activity, R.drawable.ic_love_logo, "https://frames.example/assets/frame/love.zip", "love", frameFolderPath, 8);
                }
                break;
            // Same steps as case 3 for the polaroid folder, sorted with kind 8, the last of the
            // frame categories.
            case 11:
                EditActivity.resetFrameTabs(activity);
                activity.framePolaroidTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                activity.frameCategory = "polaroid";
                activity.editMode = -1;
                if (FileUtils.exists(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "polaroid") && FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "polaroid", null).size() > 0) {
                    activity.lutNames.clear();
                    List<File> framePathFiles = FileUtils.listFiles(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "polaroid", new SortComparator(8));
                    for (int i = 0; i < framePathFiles.size(); i++) {
                        activity.lutNames.add(framePathFiles.get(i).getAbsolutePath());
                    }
                    activity.frameAdapter.notifyDataSetChanged();
                } else {
                    String frameFolderPath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    EditActivity.showDownloadDialog(activity, activity, R.drawable.ic_polaroid_logo, "https://frames.example/assets/frame/polaroid.zip", "polaroid", frameFolderPath, 9);
                }
                break;
            // Closes the frame panel and keeps the current frame and its transform; case 13 closes
            // it as well but also resets the transform.
            case 12:
                activity.framesLayout.setVisibility(GONE);
                activity.saveButton.setVisibility(VISIBLE);
                break;
            // Closes the frame panel and discards any move, scale or rotation applied to the
            // frame.
            case 13:
                activity.framesLayout.setVisibility(GONE);
                activity.saveButton.setVisibility(VISIBLE);
                // reset the frame matrix to identity in place
                float[] matrixValues = activity.matrixValues;
                // The writes go through the local alias into the very array held by
                // activity.matrixValues; the nine values form a 3x3 row-major matrix with ones at
                // indices 0, 4 and 8. The array must already hold at least nine elements, or an
                // ArrayIndexOutOfBoundsException is thrown.
                matrixValues[0] = 1f;
                matrixValues[1] = 0f;
                matrixValues[2] = 0f;
                matrixValues[3] = 0f;
                matrixValues[4] = 1f;
                matrixValues[5] = 0f;
                matrixValues[6] = 0f;
                matrixValues[7] = 0f;
                matrixValues[8] = 1f;
                // Redraws after the reset so the frame appears with no transform.
                EditActivity.reloadImage(activity);
                break;
            // Back handling: an open frame panel is cancelled first, then an open bottom bar, and
            // the activity finishes only when both are hidden.
            case 14:
                if (activity.framesLayout.getVisibility() == VISIBLE)
                    activity.frameCancelButton.performClick();
                else if (activity.bottomButtonLayout.getVisibility() == VISIBLE)
                    activity.cancelButton.performClick();
                else {
                    activity.finish();
                    // An enter animation of 0 means the screen shown next does not animate while
                    // this one plays activity_out.
                    activity.overridePendingTransition(0, R.anim.activity_out);
                }
                break;
            case 15:
                // Save. getBitmapRect gives the image's rectangle on screen; when it is null a
                // fallback rectangle is built, and useCropRect records whether that fallback is in
                // use.
                activity.cropRect = activity.mainImageView.getBitmapRect();

                if (activity.cropRect == null) {
                    activity.useCropRect = true;

                    // The width comes from the default display size, and it is -1 if the window
                    // service is unavailable.
                    WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
                    int width;
                    if (wm != null) {
                        final Point size = new Point();
                        wm.getDefaultDisplay().getSize(size);
                        width = size.x;
                    } else {
                        width = -1;
                    }

                    // The height is the screen height minus 195 dp converted by MediaUtils.dpToPx;
                    // on a 2400 px screen where 195 dp converts to 585 px, the height is 1815.
                    float height = AppUtils.getScreenHeight() - MediaUtils.dpToPx(195.0F);
                    activity.cropRect = new RectF(0, 0, width, height);
                } else {
                    activity.useCropRect = false;
                }

                // The target file sits under the public DCIM directory, one level deeper inside
                // Camera when the device check in ConfigUtils is true. Its name is Pic_, then the
                // activity's dateFormat applied to the current time, then .jpg, so two saves that
                // format to the same string get the same path.
                if (ConfigUtils.isXiaomiDevice()) {
                    activity.saveName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "cuji cam" + File.separator + "Pic_" + activity.dateFormat.format(new Date()) + ".jpg").getPath();
                } else {
                    activity.saveName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator + "Pic_" + activity.dateFormat.format(new Date()) + ".jpg").getPath();
                }

                // The preference defaults to true, so until false is stored under this key the
                // branch that calls saveAsPng runs.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                boolean isSaveDialogNeedShow = preferences.getBoolean("solidcolorart_save_dialog_need_show", true);

                // Any Exception or OutOfMemoryError from either save path is caught and dropped,
                // so a failed save leaves the activity running with no message from this code.
                try {
                    if (!isSaveDialogNeedShow) { // dont need to show save dialog
                        EditActivity.saveImage(activity);
                    } else {
                        activity.saveAsPng();
                    }
                } catch (Exception | OutOfMemoryError ignored) {

                }
                break;
            case 16:
                // The bitmap is passed through a static field of AdjustPhotoActivity rather than
                // through the intent, so it must be set before startActivity; the intent carries
                // no extras.
                AdjustPhotoActivity.originalBitmap = activity.fullBitmap;
                EditActivity currentActivity = activity;
                Intent intent = new Intent(currentActivity, AdjustPhotoActivity.class);
                activity.startActivity(intent);
                // anim_adjust_in plays on the new screen, and this screen gets no exit animation.
                activity.overridePendingTransition(R.anim.anim_adjust_in, 0);
                break;
            case 17:
                // Opens the filter panel. lutStyle is saved first so case 1 can roll it back, and
                // it also serves as the adapter's selected index and the scroll position, so it is
                // an index into the filter list.
                activity.savedLutStyle = activity.lutStyle;
                activity.lutRecycler.setVisibility(VISIBLE);
                activity.lightRecycler.setVisibility(GONE);
                activity.dustRecycler.setVisibility(GONE);
                activity.bottomButtonLayout.setVisibility(VISIBLE);
                activity.currentEditName.setText("Filter");
                activity.lutAdapter.selectedIndex = activity.lutStyle;
                activity.lutAdapter.notifyDataSetChanged();
                activity.lutRecycler.scrollToPosition(activity.lutStyle);
                activity.isFilterMode = true;
                activity.isLightMode = false;
                activity.isDustMode = false;
                activity.isFrameMode = false;
                activity.saveButton.setVisibility(GONE);
                activity.lightSeekbarLayout.setVisibility(GONE);
                activity.dustSeekbarLayout.setVisibility(GONE);
                // As in case 0, the current frame transform is captured before this panel takes
                // over.
                if (activity.editMode != -1) {
                    activity.matrixValues = activity.scaleRotateView.getMatrixValue();
                }
                break;
            case 18:
                // Opens the light panel, saving both style and alpha so that case 1 can restore
                // the pair.
                activity.savedLightStyle = activity.lightStyle;
                activity.savedLightAlpha = activity.lightAlpha;
                activity.lutRecycler.setVisibility(GONE);
                activity.lightRecycler.setVisibility(VISIBLE);
                activity.dustRecycler.setVisibility(GONE);
                activity.bottomButtonLayout.setVisibility(VISIBLE);
                activity.currentEditName.setText("Light");
                activity.lightLeakAdapter.selectedIndex = activity.lightStyle;
                activity.lightLeakAdapter.notifyDataSetChanged();
                activity.lightRecycler.scrollToPosition(activity.lightStyle);
                activity.isFilterMode = false;
                activity.isLightMode = true;
                activity.isDustMode = false;
                activity.isFrameMode = false;
                activity.saveButton.setVisibility(GONE);
                // Style 0 hides the strength seekbar, and any other style shows it.
                if (activity.lightStyle != 0) {
                    activity.lightSeekbarLayout.setVisibility(VISIBLE);
                } else {
                    activity.lightSeekbarLayout.setVisibility(GONE);
                }
                activity.dustSeekbarLayout.setVisibility(GONE);
                // Progress is set even while the seekbar is hidden, so it already matches
                // lightAlpha when it becomes visible.
                activity.lightSeekBar.setProgress(activity.lightAlpha);
                if (activity.editMode != -1) {
                    activity.matrixValues = activity.scaleRotateView.getMatrixValue();
                }
                break;
            default:
                // Opens the dust panel and is reached by action 19 or any value outside 0 to 18;
                // it mirrors case 18 using the dust fields and the dust seekbar.
                activity.savedDustStyle = activity.dustStyle;
                activity.savedDustAlpha = activity.dustAlpha;
                activity.lutRecycler.setVisibility(GONE);
                activity.lightRecycler.setVisibility(GONE);
                activity.dustRecycler.setVisibility(VISIBLE);
                activity.bottomButtonLayout.setVisibility(VISIBLE);
                activity.currentEditName.setText("Dust");
                activity.dustAdapter.selectedIndex = activity.dustStyle;
                activity.dustAdapter.notifyDataSetChanged();
                activity.dustRecycler.scrollToPosition(activity.dustStyle);
                activity.isFilterMode = false;
                activity.isLightMode = false;
                activity.isDustMode = true;
                activity.isFrameMode = false;
                activity.saveButton.setVisibility(GONE);
                activity.lightSeekbarLayout.setVisibility(GONE);
                // Like the light panel, dust style 0 keeps the seekbar hidden while its progress
                // is still set below.
                if (activity.dustStyle != 0) {
                    activity.dustSeekbarLayout.setVisibility(VISIBLE);
                } else {
                    activity.dustSeekbarLayout.setVisibility(GONE);
                }
                activity.dustSeekBar.setProgress(activity.dustAlpha);
                if (activity.editMode != -1) {
                    activity.matrixValues = activity.scaleRotateView.getMatrixValue();
                }
                break;
        }
    }
}
