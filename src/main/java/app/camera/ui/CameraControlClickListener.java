/*
 * Handles taps on the camera screen's controls. Each listener instance is built with the host
 * CameraActivity and a fixed action number, and onClick switches on that number to change host
 * fields and views or to start other work. Several actions cycle a string held in the default
 * SharedPreferences (grid, reduction, timer, flash): each reads the stored value, picks the next
 * one, updates the icon and writes the value back with apply. The frame actions share the stored
 * frame type and position: tabs 16 to 24 store a type and reset the position to -1, 12 restores
 * the saved tab, 15 applies the saved choice to the frame button and 14 clears it.
 */
package app.camera.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.utils.StatusBarUtils;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.SettingActivity;
import com.cuji.cam.camera.R;

import app.callback.CameraTask;
import app.callback.PathUtils;
import app.callback.SortComparator;
import app.camera.render.RenderUtils;
import app.file.FileUtils;
import toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 相机布局控制区域的控制调节点击器
 */

public final class CameraControlClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick. It is fixed at construction, so one listener instance always
     * performs the same action; numbers outside 0 to 28 fall to the default branch.
     */
    public final int actionId;
    /**
     * Host screen whose public fields and views every branch reads and changes; it is also passed
     * on to downloadFrames and to ActivityActionTask.
     */
    public final CameraActivity activity;

    /**
     * Binds a control to an action. The same activity can own many listeners, one for each action
     * number.
     */
    public CameraControlClickListener(CameraActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    /**
     * Runs on the view's click. Every branch works directly on the host, so the effects depend on
     * the host's current field values rather than on the clicked view v, which no branch reads.
     */
    @Override
    public final void onClick(View v) {
        // Local alias for the activity field. Branches that need the field itself, such as the
        // frame download calls, still pass activity, which is the same object.
        final CameraActivity host = this.activity;
        switch (this.actionId) {
            // Cases 0 to 3 keep the four mode flags mutually exclusive. The guard makes a tap on
            // the page that is already selected do nothing, so the tabs and pager are not reset.
            case 0:
                // 切换到第 1 个模式页
                if (!host.firstModeSelected) {
                    // All four flags are assigned before updateModeTabs runs, so the tab views are
                    // redrawn from a state where exactly one flag is true.
                    host.firstModeSelected = true;
                    host.secondModeSelected = false;
                    host.thirdModeSelected = false;
                    host.fourthModeSelected = false;

                    // The tabs are refreshed before the pager moves to page 0, so tab highlight
                    // and pager page agree once the branch ends.
                    host.updateModeTabs();
                    host.modeViewPager.setCurrentItem(0);
                    // The boolean read here is not stored or used by this branch; it has no effect
                    // on the mode switch.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
                    prefs.getBoolean("new_user_statistics", true);
                }
                break;
            case 1:
                // 切换到第 2 个模式页
                if (!host.secondModeSelected) {
                    // Same pattern as case 0, with the second flag set and the pager moved to page
                    // 1.
                    host.firstModeSelected = false;
                    host.secondModeSelected = true;
                    host.thirdModeSelected = false;
                    host.fourthModeSelected = false;

                    host.updateModeTabs();
                    host.modeViewPager.setCurrentItem(1);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
                    prefs.getBoolean("new_user_statistics", true);
                }
                break;
            case 2:
                // 切换到第 3 个模式页
                if (!host.thirdModeSelected) {
                    // Same pattern as case 0, with the third flag set and the pager moved to page
                    // 2.
                    host.firstModeSelected = false;
                    host.secondModeSelected = false;
                    host.thirdModeSelected = true;
                    host.fourthModeSelected = false;

                    host.updateModeTabs();
                    host.modeViewPager.setCurrentItem(2);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
                    prefs.getBoolean("new_user_statistics", true);
                }
                break;
            case 3:
                // 切换到第 4 个模式页
                if (!host.fourthModeSelected) {
                    // Same pattern as case 0, with the fourth flag set and the pager moved to page
                    // 3.
                    host.firstModeSelected = false;
                    host.secondModeSelected = false;
                    host.thirdModeSelected = false;
                    host.fourthModeSelected = true;

                    host.updateModeTabs();
                    host.modeViewPager.setCurrentItem(3);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
                    prefs.getBoolean("new_user_statistics", true);
                }
                break;
            case 4:
                /**
                 * 切换相机辅助网格
                 */
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(host).edit();

                // A missing key reads as "preference_grid_none", so the first tap on a new install
                // turns the 3x3 grid on.
                String grid_value = PreferenceManager.getDefaultSharedPreferences(host).getString("preference_grid", "preference_grid_none");
                // Two-state cycle: none gives 3x3 and the on icon, 3x3 gives none and the off
                // icon. Any other stored string matches neither branch and is written back
                // unchanged, leaving the icon as it was.
                if (grid_value.equals("preference_grid_none")) {
                    // 启动 3x3 格网
                    host.gridButton.setImageResource(R.drawable.ic_grid_on);
                    grid_value = "preference_grid_3x3";
                } else if (grid_value.equals("preference_grid_3x3")) {
                    // 禁用格网
                    host.gridButton.setImageResource(R.drawable.ic_grid_off);
                    grid_value = "preference_grid_none";
                }
                // The value is always written back, even when it did not change. apply saves it
                // without blocking the click.
                editor.putString("preference_grid", grid_value);
                editor.apply();
                break;
            case 5:
                /**
                 * 相机设置
                 */
                Intent intent = new Intent(host, SettingActivity.class);
                // Both extras are always false from this screen, whatever camera or mode is
                // active.
                intent.putExtra("isCameraFacingFront", false);
                intent.putExtra("isCollageMode", false);
                // CLEAR_TOP brings an existing SettingActivity instance forward, removing the
                // activities above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                host.startActivity(intent);
                // The enter animation applies to the settings screen; 0 for the exit means the
                // camera screen leaves with no animation.
                host.overridePendingTransition(R.anim.activity_in, 0);
                break;
            case 6:
                // Cleared before the switch starts. It is not set back anywhere in this file, so
                // whatever re-enables it runs elsewhere, such as in the posted task below.
                host.cameraSwitchable = false;
                CameraActivity.switchCamera(host);
                // The follow-up task is posted through the switch button's handler 400 ms after
                // the switch call, and is built with this listener and the number 7.
                host.switchCameraButton.postDelayed(new CameraTask(this, 7), 400);
                break;
            case 7:
                /**
                 *  切换 reduction 效果
                 */
                SharedPreferences.Editor _editor = PreferenceManager.getDefaultSharedPreferences(host).edit();
                // The reduction state is kept as "0" (off) or "1" (on), defaulting to "0".
                String lut_value = PreferenceManager.getDefaultSharedPreferences(host).getString("preference_lut_filter", "0");

                // Off to on: the icon, enableReduction and a toast change together. If
                // isRapidRepeat reports a repeat for this control id, nothing changes and "0" is
                // written back.
                if (lut_value.equals("0")) {
                    // The repeat check is keyed by the reduction control's view id, so a second
                    // tap that comes too soon after the last is ignored.
                    if (!RenderUtils.isRapidRepeat(R.id.camera_preview_activity_redution_ll)) {
                        host.reductionButton.setImageResource(R.drawable.ic_recution_on);
                        lut_value = "1";
                        host.enableReduction();
                        ToastUtils.makeText(host, "reduction on", Toast.LENGTH_SHORT).show();
                    }
                } else if (lut_value.equals("1") && !RenderUtils.isRapidRepeat(R.id.camera_preview_activity_redution_ll)) {
                    host.reductionButton.setImageResource(R.drawable.ic_recution_off);
                    lut_value = "0";
                    host.disableReduction();
                    ToastUtils.makeText(host, "reduction off", Toast.LENGTH_SHORT).show();
                }

                // Written on every tap, including ignored repeats and unknown values, which keep
                // whatever was read.
                _editor.putString("preference_lut_filter", lut_value);
                _editor.apply();
                break;
            case 8:
                // 相机计时拍照设置
                SharedPreferences.Editor current_editor = PreferenceManager.getDefaultSharedPreferences(host).edit();
                // The timer value is the delay in seconds as a string. The cycle is "0" to "3" to
                // "10" and back to "0"; a missing key counts as "0".
                String current_timer_value = PreferenceManager.getDefaultSharedPreferences(host).getString("preference_timer", "0");
                // The message label is looked up on each tap rather than cached. It shares the
                // filter-name overlay used for filter names.
                final TextView lut_filter_name_txt = (TextView) host.findViewById(R.id.lut_filter_name_txt);

                if (current_timer_value.equals("0")) {
                    host.timerButton.setImageResource(R.drawable.ic_timer_3s);
                    current_timer_value = "3";
                    // Any fade still running is cancelled before alpha is forced back to 1.
                    // Otherwise the old animation would keep lowering the alpha of the new
                    // message.
                    host.filterNameLayout.animate().cancel();
                    host.filterNameLayout.setAlpha(1.0f);
                    host.filterNameLayout.setVisibility(View.VISIBLE);
                    lut_filter_name_txt.setText("3 seconds delay to shot");
                    // The overlay fades from alpha 1 to 0 over 1500 ms, and the host's hide
                    // listener then runs at the end of the animation.
                    host.filterNameLayout.animate().setDuration(1500).alpha(0.0f).setListener(host.filterNameHideListener).start();
                } else if (current_timer_value.equals("3")) {
                    // Same overlay sequence as the 3-second step, with the 10-second icon and
                    // message.
                    host.timerButton.setImageResource(R.drawable.ic_timer_10s);
                    current_timer_value = "10";
                    host.filterNameLayout.animate().cancel();
                    host.filterNameLayout.setAlpha(1.0f);
                    host.filterNameLayout.setVisibility(View.VISIBLE);
                    lut_filter_name_txt.setText("10 seconds delay to shot");
                    host.filterNameLayout.animate().setDuration(1500).alpha(0.0f).setListener(host.filterNameHideListener).start();
                } else if (current_timer_value.equals("10")) {
                    // Turning the timer off shows no overlay message; only the icon changes.
                    host.timerButton.setImageResource(R.drawable.ic_timer_off);
                    current_timer_value = "0";
                }

                // Unknown stored values fall through all three branches and are written back as
                // they were.
                current_editor.putString("preference_timer", current_timer_value);
                current_editor.apply();
                break;
            case 9:
                // 拍照操作
                if (!RenderUtils.isRapidRepeat(R.id.take_photo_btn)) {
                    // The screen flash path runs only on the front camera with its flash on
                    // (CameraApplication.debug, set by the front flash button and by case 13). In
                    // that case the flash view is shown and a task is posted 600 ms later, and
                    // takePicture is not called here.
                    if (host.renderer.isFrontCamera && CameraApplication.debug) {
                        // The flash view is made visible before the delayed task is posted, so it
                        // is already on screen during the 600 ms wait.
                        host.screenFlashView.setVisibility(View.VISIBLE);
                        // The Handler is created without a looper, so it posts to the thread
                        // running onClick, the UI thread. The task gets this listener and the
                        // number 8.
                        new Handler().postDelayed(new CameraTask(this, 8), 600);
                    } else {
                        // Back camera, or front camera with the flag off: the capture starts at
                        // once. Rapid repeats of the shutter control are still dropped by the
                        // check above.
                        host.takePicture();
                    }
                }
                break;
            case 10:
                // Opening is allowed only when the host marks the last picture as ready; until
                // then a short toast is shown instead.
                if (host.pictureReady) {
                    CameraActivity.openLastPicture(host);
                } else {
                    ToastUtils.makeText(host, "Generating picture", Toast.LENGTH_SHORT).show();
                }
                break;
            case 11:
                /**
                 *  左右翻转相机画面
                 */
                if (CameraActivity.mirrorState == 0) {
                    // Each branch checks for a rapid repeat before mirroring. On a repeat, return
                    // leaves onClick at once, which here has the same effect as break.
                    if (RenderUtils.isRapidRepeat(R.id.camera_preview_activity_cuji_reverse_fm)) return;
                    CameraActivity.mirrorPreview(host);
                    // mirrorState is static, so it is shared by every CameraActivity instance and
                    // survives a recreated screen. It flips 0 to 1 and 1 to 0 each time the
                    // preview is mirrored; any other value matches neither branch and nothing
                    // happens.
                    CameraActivity.mirrorState = 1;
                } else if (CameraActivity.mirrorState == 1) {
                    if (RenderUtils.isRapidRepeat(R.id.camera_preview_activity_cuji_reverse_fm)) return;
                    CameraActivity.mirrorPreview(host);
                    CameraActivity.mirrorState = 0;
                }
                break;
            case 12:
                /**
                 *  打开相框面板，恢复上次选择的相框分类与位置
                 */
                host.framePanel.setVisibility(View.VISIBLE);
                // Defaults: type "classic" and position -1, where -1 means no frame is chosen.
                String frame_type = PreferenceManager.getDefaultSharedPreferences(host).getString("preference_frame_type", "classic");
                int frame_position = PreferenceManager.getDefaultSharedPreferences(host).getInt("preference_frame_position", -1);
                // Only a saved position of 0 or more restores a category. A type matching none of
                // the nine names clicks no tab, but the position below is still restored and
                // scrolled to.
                if (frame_position > -1) {
                    if (frame_type.equals("classic")) {
                        // performClick runs the tab's own listener, one of cases 16 to 24,
                        // synchronously. That reloads framePaths for the category or starts a
                        // download.
                        host.classicTab.performClick();
                    } else if (frame_type.equals("cartoon")) {
                        host.cartoonTab.performClick();
                    } else if (frame_type.equals("colorful")) {
                        host.colorfulTab.performClick();
                    } else if (frame_type.equals("magazine")) {
                        host.magazineTab.performClick();
                    } else if (frame_type.equals("pattern")) {
                        host.patternTab.performClick();
                    } else if (frame_type.equals("film")) {
                        host.filmTab.performClick();
                    } else if (frame_type.equals("floral")) {
                        host.floralTab.performClick();
                    } else if (frame_type.equals("love")) {
                        host.loveTab.performClick();
                    } else if (frame_type.equals("polaroid")) {
                        host.polaroidTab.performClick();
                    }
                    // This is set after performClick. A tab handler that clears the selection, as
                    // cases 16 to 24 do, therefore cannot wipe the restored value. Those cases
                    // also write -1 to preference_frame_position, so the restored position is
                    // written back to it here as well.
                    host.selectedFramePosition = frame_position;
                    // Example: saved position 4 on "film". The film tab click writes -1 and clears
                    // the selection, then these lines set the field and preference back to 4 and
                    // scroll the list to item 4.
                    PreferenceManager.getDefaultSharedPreferences(host).edit().putInt("preference_frame_position", frame_position).apply();
                    host.frameRecyclerView.scrollToPosition(frame_position);
                } else {
                    // With nothing saved, the classic tab is opened and the list starts at its
                    // first item.
                    host.classicTab.performClick();
                    host.frameRecyclerView.scrollToPosition(0);
                }
                // Both bars are painted opaque black while the frame panel is open. Cases 14 and
                // 15 set them back to the camera screen colour.
                StatusBarUtils.setBarColor(host, 0xff000000);
                com.bumptech.glide.c_2.D(host.getWindow(), 0xff000000);
                break;
            case 13:
                /**
                 *  切换拍摄闪光灯
                 */
                SharedPreferences.Editor current2_editor = PreferenceManager.getDefaultSharedPreferences(host).edit();
                String current2_timer_value = PreferenceManager.getDefaultSharedPreferences(host).getString("preference_new_flash", "0");
                // The flash toggles between "0" and "1". The button icon, the controller flash
                // mode and CameraApplication.debug all change together. Any other stored value is
                // written back unchanged.
                if (current2_timer_value.equals("0")) {
                    current2_timer_value = "1";
                    host.flashButton.setImageResource(R.drawable.ic_new_flash_on);
                    host.focusManager.cameraManager.setFlashMode("flash_on");
                    CameraApplication.debug = true;
                } else if (current2_timer_value.equals("1")) {
                    current2_timer_value = "0";
                    host.flashButton.setImageResource(R.drawable.ic_new_flash_off);
                    host.focusManager.cameraManager.setFlashMode("flash_off");
                    CameraApplication.debug = false;
                }
                current2_editor.putString("preference_new_flash", current2_timer_value);
                current2_editor.apply();
                break;
            case 14:
                /**
                 *  取消拍照相框美化操作
                 */
                host.framePanel.setVisibility(View.GONE);
                // Cancel drops the saved choice. Because the position is -1, a later case 12 opens
                // the classic tab at item 0 and case 15 shows the default icon.
                SharedPreferences.Editor editor_clear = PreferenceManager.getDefaultSharedPreferences(host).edit();
                editor_clear.putInt("preference_frame_position", -1);
                editor_clear.apply();
                host.frameButton.setImageResource(R.drawable.bg_frame_open);
                // The ratio key is read, but both branches apply the same colour, so the bars are
                // reset to the same shade for every ratio.
                String _ratio = PreferenceManager.getDefaultSharedPreferences(host).getString("preference_ratio", "2");
                if (_ratio.equals("4")) {
                    StatusBarUtils.setBarColor(host, 0xff2B2D2C);
                    com.bumptech.glide.c_2.D(host.getWindow(), 0xff2B2D2C);
                } else {
                    StatusBarUtils.setBarColor(host, 0xff2B2D2C);
                    com.bumptech.glide.c_2.D(host.getWindow(), 0xff2B2D2C);
                }
                break;
            case 15:
                /**
                 *  完成拍照相框美化操作
                 */
                host.framePanel.setVisibility(View.GONE);
                // Reads the choice left by the tab handlers and case 12; -1 means nothing was
                // picked in the panel.
                int selected_frame_position = PreferenceManager.getDefaultSharedPreferences(host).getInt("preference_frame_position", -1);
                String selected_frame_type = PreferenceManager.getDefaultSharedPreferences(host).getString("preference_frame_type", "classic");
                if (selected_frame_position != -1) {
                    // path stays null if the stored type matches none of the nine categories.
                    // model_list collects the sorted file paths, and image_bitmap stays null
                    // unless a file is decoded.
                    String path = null;
                    ArrayList<String> model_list = new ArrayList<>();
                    Bitmap image_bitmap = null;
                    if (selected_frame_type.equals("classic")) {
                        // Each category builds the same layout: the app files directory, then
                        // frame, then the category name, joined with the platform separator.
                        StringBuilder builder = new StringBuilder();
                        PathUtils.appendFilesDir(host, null, builder);
                        path = PathUtils.concat(builder, File.separator, "frame", File.separator, "classic");
                    } else if (selected_frame_type.equals("cartoon")) {
                        StringBuilder builder = new StringBuilder();
                        PathUtils.appendFilesDir(host, null, builder);
                        path = PathUtils.concat(builder, File.separator, "frame", File.separator, "cartoon");
                    } else if (selected_frame_type.equals("colorful")) {
                        StringBuilder builder = new StringBuilder();
                        PathUtils.appendFilesDir(host, null, builder);
                        path = PathUtils.concat(builder, File.separator, "frame", File.separator, "colorful");
                    } else if (selected_frame_type.equals("magazine")) {
                        StringBuilder builder = new StringBuilder();
                        PathUtils.appendFilesDir(host, null, builder);
                        path = PathUtils.concat(builder, File.separator, "frame", File.separator, "magazine");
                    } else if (selected_frame_type.equals("pattern")) {
                        StringBuilder builder = new StringBuilder();
                        PathUtils.appendFilesDir(host, null, builder);
                        path = PathUtils.concat(builder, File.separator, "frame", File.separator, "pattern");
                    } else if (selected_frame_type.equals("film")) {
                        StringBuilder builder = new StringBuilder();
                        PathUtils.appendFilesDir(host, null, builder);
                        path = PathUtils.concat(builder, File.separator, "frame", File.separator, "film");
                    } else if (selected_frame_type.equals("floral")) {
                        StringBuilder builder = new StringBuilder();
                        PathUtils.appendFilesDir(host, null, builder);
                        path = PathUtils.concat(builder, File.separator, "frame", File.separator, "floral");
                    } else if (selected_frame_type.equals("love")) {
                        StringBuilder builder = new StringBuilder();
                        PathUtils.appendFilesDir(host, null, builder);
                        path = PathUtils.concat(builder, File.separator, "frame", File.separator, "love");
                    } else if (selected_frame_type.equals("polaroid")) {
                        StringBuilder builder = new StringBuilder();
                        PathUtils.appendFilesDir(host, null, builder);
                        path = PathUtils.concat(builder, File.separator, "frame", File.separator, "polaroid");
                    }
                    // The bitmap is decoded only when the category folder exists and is not empty;
                    // otherwise it remains null.
                    if (FileUtils.exists(path)) {
                        // This first listing, without a comparator, is used only to test for
                        // files. The sorted listing below provides the order that positions refer
                        // to.
                        ArrayList<File> listFile = (ArrayList<File>) FileUtils.listFiles(path, null);
                        if (listFile.size() > 0) {
                            // Sorting puts the files in the same order the tab handlers use to
                            // fill framePaths, so a saved position picks the same file here that
                            // was tapped in the list.
                            ArrayList<File> listFileSort = (ArrayList<File>) FileUtils.listFiles(path, new SortComparator(13));
                            for (File _files : listFileSort) {
                                String image_path = _files.getAbsolutePath();
                                model_list.add(image_path);
                            }
                            // Example: saved position 2 in a sorted folder of five files decodes
                            // the third file's image as the button preview.
                            image_bitmap = BitmapFactory.decodeFile(model_list.get(selected_frame_position));
                        }
                    }
                    // Shows the chosen frame on the button. If the folder was missing or empty the
                    // bitmap is null and the button's image is set to null.
                    host.frameButton.setImageBitmap(image_bitmap);
                } else {
                    // No selection: the button goes back to the plain open-frame drawable, the
                    // same state case 14 leaves.
                    host.frameButton.setImageResource(R.drawable.bg_frame_open);
                }
                // As in case 14, both ratio branches restore the same bar colour.
                String _ratio_2 = PreferenceManager.getDefaultSharedPreferences(host).getString("preference_ratio", "2");
                if (_ratio_2.equals("4")) {
                    StatusBarUtils.setBarColor(host, 0xff2B2D2C);
                    com.bumptech.glide.c_2.D(host.getWindow(), 0xff2B2D2C);
                } else {
                    StatusBarUtils.setBarColor(host, 0xff2B2D2C);
                    com.bumptech.glide.c_2.D(host.getWindow(), 0xff2B2D2C);
                }
                break;
            case 16:
                /**
                 * classic
                 */
                CameraActivity.resetFrameTabs(host);
                host.classicTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                PreferenceManager.getDefaultSharedPreferences(host).edit().putString("preference_frame_type", "classic").apply();
                // Writing -1 here is why case 12 sets the restored position only after its
                // performClick.
                PreferenceManager.getDefaultSharedPreferences(host).edit().putInt("preference_frame_position", -1).apply();
                host.selectedFramePosition = -1;
                StringBuilder classic_builder = new StringBuilder();
                PathUtils.appendFilesDir(host, null, classic_builder);
                String classic_path = PathUtils.concat(classic_builder, File.separator, "frame", File.separator, "classic");
                // Local frames are used only if the category folder exists and has at least one
                // file; a missing folder and an empty folder both lead to a download.
                if (FileUtils.exists(classic_path)) {
                    ArrayList<File> listFile = (ArrayList<File>) FileUtils.listFiles(classic_path, null);
                    if (listFile.size() > 0) {
                        // framePaths is cleared only when new files are found. On the download
                        // path the list keeps the previous category's paths until something else
                        // refills it.
                        host.framePaths.clear();
                        // Listed again with a comparator so the adapter order is stable. Positions
                        // saved from this list index the same sorted order in case 15.
                        ArrayList<File> listFileSort = (ArrayList<File>) FileUtils.listFiles(classic_path, new SortComparator(14));
                        for (File _files : listFileSort) {
                            String image_path = _files.getAbsolutePath();
                            host.framePaths.add(image_path);
                        }
                        // The adapter is told to redraw after the whole list is rebuilt; it is not
                        // notified for each added path.
                        host.frameAdapter.notifyDataSetChanged();
                    } else {
                        // The download target is the frame folder under the external files
                        // directory of the app. getExternalFilesDir can return null, and this line
                        // calls it without a check.
                        String download_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                        // Passes the category logo, archive address, category name, target folder
                        // and the category's index, from 1 for classic to 9 for polaroid.
                        CameraActivity.downloadFrames(activity, host, R.drawable.ic_classic_logo, "https://downloads.example/frame/classic.zip", "classic", download_frame_path, 1);
                    }
                } else {
                    // Same download as the empty-folder branch above; only the check that led here
                    // differs.
                    String download_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    CameraActivity.downloadFrames(activity, host, R.drawable.ic_classic_logo, "https://downloads.example/frame/classic.zip", "classic", download_frame_path, 1);
                }
                break;
            case 17:
                /**
                 * cartoon
                 */
                CameraActivity.resetFrameTabs(host);
                host.cartoonTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                PreferenceManager.getDefaultSharedPreferences(host).edit().putString("preference_frame_type", "cartoon").apply();
                PreferenceManager.getDefaultSharedPreferences(host).edit().putInt("preference_frame_position", -1).apply();
                host.selectedFramePosition = -1;
                StringBuilder cartoon_builder = new StringBuilder();
                PathUtils.appendFilesDir(host, null, cartoon_builder);
                String cartoon_path = PathUtils.concat(cartoon_builder, File.separator, "frame", File.separator, "cartoon");
                if (FileUtils.exists(cartoon_path)) {
                    ArrayList<File> listFile = (ArrayList<File>) FileUtils.listFiles(cartoon_path, null);
                    if (listFile.size() > 0) {
                        host.framePaths.clear();
                        ArrayList<File> listFileSort = (ArrayList<File>) FileUtils.listFiles(cartoon_path, new SortComparator(15));
                        for (File _files : listFileSort) {
                            String image_path = _files.getAbsolutePath();
                            host.framePaths.add(image_path);
                        }
                        host.frameAdapter.notifyDataSetChanged();
                    } else {
                        String cartoon_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                        CameraActivity.downloadFrames(activity, host, R.drawable.ic_cartoon_logo, "https://downloads.example/frame/cartoon.zip", "cartoon", cartoon_frame_path, 2);
                    }
                } else {
                    String cartoon_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    CameraActivity.downloadFrames(activity, host, R.drawable.ic_cartoon_logo, "https://downloads.example/frame/cartoon.zip", "cartoon", cartoon_frame_path, 2);
                }
                break;
            case 18:
                /**
                 * colorful
                 */
                CameraActivity.resetFrameTabs(host);
                host.colorfulTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                PreferenceManager.getDefaultSharedPreferences(host).edit().putString("preference_frame_type", "colorful").apply();
                PreferenceManager.getDefaultSharedPreferences(host).edit().putInt("preference_frame_position", -1).apply();
                host.selectedFramePosition = -1;
                StringBuilder colorful_builder = new StringBuilder();
                PathUtils.appendFilesDir(host, null, colorful_builder);
                String colorful_path = PathUtils.concat(colorful_builder, File.separator, "frame", File.separator, "colorful");
                if (FileUtils.exists(colorful_path)) {
                    ArrayList<File> listFile = (ArrayList<File>) FileUtils.listFiles(colorful_path, null);
                    if (listFile.size() > 0) {
                        host.framePaths.clear();
                        ArrayList<File> listFileSort = (ArrayList<File>) FileUtils.listFiles(colorful_path, new SortComparator(16));
                        for (File _files : listFileSort) {
                            String image_path = _files.getAbsolutePath();
                            host.framePaths.add(image_path);
                        }
                        host.frameAdapter.notifyDataSetChanged();
                    } else {
                        String colorful_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                        CameraActivity.downloadFrames(activity, host, R.drawable.ic_colorful_logo, "https://downloads.example/frame/colorful.zip", "colorful", colorful_frame_path, 3);
                    }
                } else {
                    String colorful_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    CameraActivity.downloadFrames(activity, host, R.drawable.ic_colorful_logo, "https://downloads.example/frame/colorful.zip", "colorful", colorful_frame_path, 3);
                }
                break;
            case 19:
                /**
                 * magazine
                 */
                CameraActivity.resetFrameTabs(host);
                host.magazineTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                PreferenceManager.getDefaultSharedPreferences(host).edit().putString("preference_frame_type", "magazine").apply();
                PreferenceManager.getDefaultSharedPreferences(host).edit().putInt("preference_frame_position", -1).apply();
                host.selectedFramePosition = -1;
                StringBuilder magazine_builder = new StringBuilder();
                PathUtils.appendFilesDir(host, null, magazine_builder);
                String magazine_path = PathUtils.concat(magazine_builder, File.separator, "frame", File.separator, "magazine");
                if (FileUtils.exists(magazine_path)) {
                    ArrayList<File> listFile = (ArrayList<File>) FileUtils.listFiles(magazine_path, null);
                    if (listFile.size() > 0) {
                        host.framePaths.clear();
                        ArrayList<File> listFileSort = (ArrayList<File>) FileUtils.listFiles(magazine_path, new SortComparator(17));
                        for (File _files : listFileSort) {
                            String image_path = _files.getAbsolutePath();
                            host.framePaths.add(image_path);
                        }
                        host.frameAdapter.notifyDataSetChanged();
                    } else {
                        String magazine_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                        CameraActivity.downloadFrames(activity, host, R.drawable.ic_magazine_logo, "https://downloads.example/frame/magazine.zip", "magazine", magazine_frame_path, 4);
                    }
                } else {
                    String magazine_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    CameraActivity.downloadFrames(activity, host, R.drawable.ic_magazine_logo, "https://downloads.example/frame/magazine.zip", "magazine", magazine_frame_path, 4);
                }
                break;
            case 20:
                /**
                 * pattern
                 */
                CameraActivity.resetFrameTabs(host);
                host.patternTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                PreferenceManager.getDefaultSharedPreferences(host).edit().putString("preference_frame_type", "pattern").apply();
                PreferenceManager.getDefaultSharedPreferences(host).edit().putInt("preference_frame_position", -1).apply();
                host.selectedFramePosition = -1;
                StringBuilder pattern_builder = new StringBuilder();
                PathUtils.appendFilesDir(host, null, pattern_builder);
                String pattern_path = PathUtils.concat(pattern_builder, File.separator, "frame", File.separator, "pattern");
                if (FileUtils.exists(pattern_path)) {
                    ArrayList<File> listFile = (ArrayList<File>) FileUtils.listFiles(pattern_path, null);
                    if (listFile.size() > 0) {
                        host.framePaths.clear();
                        ArrayList<File> listFileSort = (ArrayList<File>) FileUtils.listFiles(pattern_path, new SortComparator(18));
                        for (File _files : listFileSort) {
                            String image_path = _files.getAbsolutePath();
                            host.framePaths.add(image_path);
                        }
                        host.frameAdapter.notifyDataSetChanged();
                    } else {
                        String pattern_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                        CameraActivity.downloadFrames(activity, host, R.drawable.ic_pattern_logo, "https://downloads.example/frame/pattern.zip", "pattern", pattern_frame_path, 5);
                    }
                } else {
                    String pattern_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    CameraActivity.downloadFrames(activity, host, R.drawable.ic_pattern_logo, "https://downloads.example/frame/pattern.zip", "pattern", pattern_frame_path, 5);
                }
                break;
            case 21:
                /**
                 * film
                 */
                CameraActivity.resetFrameTabs(host);
                host.filmTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                PreferenceManager.getDefaultSharedPreferences(host).edit().putString("preference_frame_type", "film").apply();
                PreferenceManager.getDefaultSharedPreferences(host).edit().putInt("preference_frame_position", -1).apply();
                host.selectedFramePosition = -1;
                StringBuilder film_builder = new StringBuilder();
                PathUtils.appendFilesDir(host, null, film_builder);
                String film_path = PathUtils.concat(film_builder, File.separator, "frame", File.separator, "film");
                if (FileUtils.exists(film_path)) {
                    ArrayList<File> listFile = (ArrayList<File>) FileUtils.listFiles(film_path, null);
                    if (listFile.size() > 0) {
                        host.framePaths.clear();
                        ArrayList<File> listFileSort = (ArrayList<File>) FileUtils.listFiles(film_path, new SortComparator(19));
                        for (File _files : listFileSort) {
                            String image_path = _files.getAbsolutePath();
                            host.framePaths.add(image_path);
                        }
                        host.frameAdapter.notifyDataSetChanged();
                    } else {
                        String film_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                        CameraActivity.downloadFrames(activity, host, R.drawable.ic_film_logo, "https://downloads.example/frame/film.zip", "film", film_frame_path, 6);
                    }
                } else {
                    String film_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    CameraActivity.downloadFrames(activity, host, R.drawable.ic_film_logo, "https://downloads.example/frame/film.zip", "film", film_frame_path, 6);
                }
                break;
            case 22:
                /**
                 * floral
                 */
                CameraActivity.resetFrameTabs(host);
                host.floralTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                PreferenceManager.getDefaultSharedPreferences(host).edit().putString("preference_frame_type", "floral").apply();
                PreferenceManager.getDefaultSharedPreferences(host).edit().putInt("preference_frame_position", -1).apply();
                host.selectedFramePosition = -1;
                StringBuilder floral_builder = new StringBuilder();
                PathUtils.appendFilesDir(host, null, floral_builder);
                String floral_path = PathUtils.concat(floral_builder, File.separator, "frame", File.separator, "floral");
                if (FileUtils.exists(floral_path)) {
                    ArrayList<File> listFile = (ArrayList<File>) FileUtils.listFiles(floral_path, null);
                    if (listFile.size() > 0) {
                        host.framePaths.clear();
                        ArrayList<File> listFileSort = (ArrayList<File>) FileUtils.listFiles(floral_path, new SortComparator(20));
                        for (File _files : listFileSort) {
                            String image_path = _files.getAbsolutePath();
                            host.framePaths.add(image_path);
                        }
                        host.frameAdapter.notifyDataSetChanged();
                    } else {
                        String floral_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                        CameraActivity.downloadFrames(activity, host, R.drawable.ic_floral_logo, "https://downloads.example/frame/floral.zip", "floral", floral_frame_path, 7);
                    }
                } else {
                    String floral_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    CameraActivity.downloadFrames(activity, host, R.drawable.ic_floral_logo, "https://downloads.example/frame/floral.zip", "floral", floral_frame_path, 7);
                }
                break;
            case 23:
                /**
                 * love
                 */
                CameraActivity.resetFrameTabs(host);
                host.loveTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                PreferenceManager.getDefaultSharedPreferences(host).edit().putString("preference_frame_type", "love").apply();
                PreferenceManager.getDefaultSharedPreferences(host).edit().putInt("preference_frame_position", -1).apply();
                host.selectedFramePosition = -1;
                StringBuilder love_builder = new StringBuilder();
                PathUtils.appendFilesDir(host, null, love_builder);
                String love_path = PathUtils.concat(love_builder, File.separator, "frame", File.separator, "love");
                if (FileUtils.exists(love_path)) {
                    ArrayList<File> listFile = (ArrayList<File>) FileUtils.listFiles(love_path, null);
                    if (listFile.size() > 0) {
                        host.framePaths.clear();
                        ArrayList<File> listFileSort = (ArrayList<File>) FileUtils.listFiles(love_path, new SortComparator(21));
                        for (File _files : listFileSort) {
                            String image_path = _files.getAbsolutePath();
                            host.framePaths.add(image_path);
                        }
                        host.frameAdapter.notifyDataSetChanged();
                    } else {
                        String love_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                        CameraActivity.downloadFrames(activity, host, R.drawable.ic_love_logo, "https://downloads.example/frame/love.zip", "love", love_frame_path, 8);
                    }
                } else {
                    String love_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    CameraActivity.downloadFrames(activity, host, R.drawable.ic_love_logo, "https://downloads.example/frame/love.zip", "love", love_frame_path, 8);
                }
                break;
            case 24:
                /**
                 * polaroid
                 */
                CameraActivity.resetFrameTabs(host);
                host.polaroidTab.setBackgroundResource(R.drawable.frame_item_tab_select_bg);
                PreferenceManager.getDefaultSharedPreferences(host).edit().putString("preference_frame_type", "polaroid").apply();
                PreferenceManager.getDefaultSharedPreferences(host).edit().putInt("preference_frame_position", -1).apply();
                host.selectedFramePosition = -1;
                StringBuilder polaroid_builder = new StringBuilder();
                PathUtils.appendFilesDir(host, null, polaroid_builder);
                String polaroid_path = PathUtils.concat(polaroid_builder, File.separator, "frame", File.separator, "polaroid");
                if (FileUtils.exists(polaroid_path)) {
                    ArrayList<File> listFile = (ArrayList<File>) FileUtils.listFiles(polaroid_path, null);
                    if (listFile.size() > 0) {
                        host.framePaths.clear();
                        ArrayList<File> listFileSort = (ArrayList<File>) FileUtils.listFiles(polaroid_path, new SortComparator(22));
                        for (File _files : listFileSort) {
                            String image_path = _files.getAbsolutePath();
                            host.framePaths.add(image_path);
                        }
                        host.frameAdapter.notifyDataSetChanged();
                    } else {
                        String polaroid_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                        CameraActivity.downloadFrames(activity, host, R.drawable.ic_polaroid_logo, "https://downloads.example/frame/polaroid.zip", "polaroid", polaroid_frame_path, 9);
                    }
                } else {
                    String polaroid_frame_path = host.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame";
                    CameraActivity.downloadFrames(activity, host, R.drawable.ic_polaroid_logo, "https://downloads.example/frame/polaroid.zip", "polaroid", polaroid_frame_path, 9);
                }
                break;
            case 25:
                /**
                 * 关闭选项面板
                 */
                if (host.optionsPanel.getVisibility() == View.VISIBLE) {
                    // The panel, its background and its shadow are hidden together. If the panel
                    // is already hidden the branch does nothing, so the open flags are left
                    // unchanged.
                    host.optionsPanel.setVisibility(View.GONE);
                    host.optionsPanelBackground.setVisibility(View.GONE);
                    host.optionsPanelShadow.setVisibility(View.GONE);

                    // 重置选项面板状态值
                    host.firstOptionOpen = false;
                    // All four open flags are cleared, so the next option tap starts from a closed
                    // state.
                    host.secondOptionOpen = false;
                    host.thirdOptionOpen = false;
                    host.fourthOptionOpen = false;
                }
                break;
            case 26:
                /**
                 * 拍摄的曝光度调整
                 */
                if (host.exposureItem.isSelected()) {
                    // Second tap on a selected exposure item: deselectExposure runs and the value
                    // text and seek layout become invisible, keeping their space in the layout.
                    host.deselectExposure();
                    host.exposureValueText.setVisibility(View.INVISIBLE);
                    host.exposureSeekLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Selecting exposure marks the item, swaps to the selected icon, shows the
                    // bar, seek layout and indicator, and colours the label with the primary blue.
                    host.exposureItem.setSelected(true);
                    host.exposureIcon.setImageResource(R.drawable.ic_exposure_btn_slt);

                    host.adjustHintView.setVisibility(View.GONE);
                    host.exposureBar.setVisibility(View.VISIBLE);
                    host.exposureSeekLayout.setVisibility(View.VISIBLE);
                    host.exposureIndicator.setVisibility(View.VISIBLE);
                    host.exposureLabel.setTextColor(host.getResources().getColor(R.color.primary_color_blue));

                    host.exposureValueText.setVisibility(View.INVISIBLE);

                    // 进度为 0.0 时显示为 "0"
                    if (String.valueOf((float) host.exposureBar.getProgress()).equals("0.0")) {
                        // The int progress is printed as a float. For example, progress 0 prints
                        // "0.0" and is shown as "0", while progress 5 is shown as "5.0".
                        host.exposureValueText.setText("0");
                    } else {
                        host.exposureValueText.setText(String.valueOf((float) host.exposureBar.getProgress()));
                    }

                    // The other adjust items are reset, so exposure is the only one selected.
                    host.resetIsoItem();
                    host.resetShutterItem();
                    host.resetWhiteBalanceItem();
                    host.resetFocusItem();
                    host.resetTintItem();

                    // The exposure work is queued on the camera thread instead of running in this
                    // UI callback, using action 5 of ActivityActionTask.
                    host.runOnCameraThread(new ActivityActionTask(activity, 5));
                }

                // The row is scrolled by one item width only on the first exposure tap, whether
                // that tap selected or deselected. The flag then stays true, so later taps never
                // scroll again.
                if (!host.adjustItemsScrolled) {
                    host.adjustItemsScrollView.smoothScrollBy(host.exposureItem.getWidth(), 0);
                }
                host.adjustItemsScrolled = true;
                break;
            case 27:
                // The panel's current height in pixels sets how far it travels.
                float result = host.adjustPanel.getHeight();
                // Only a panel marked as moved slides back. Example: height 300 means both views
                // move up by 300 px and fade to full alpha over 200 ms, then the flag is cleared
                // so a second tap does nothing.
                if (host.adjustPanelMoved) {
                    host.adjustPanel.animate().translationYBy(-result).alpha(1.0f).setDuration(200L).start();
                    host.adjustPanelToggle.animate().translationYBy(-result).alpha(1.0f).setDuration(200L).start();
                    host.adjustHintView.setVisibility(View.GONE);
                    host.adjustPanelMoved = false;
                }
                break;
            case 28:
                // Same slide-back as case 27, with the same guard and the same 200 ms animation.
                float resu = host.adjustPanel.getHeight();
                if (host.adjustPanelMoved) {
                    host.adjustPanel.animate().translationYBy(-resu).alpha(1.0f).setDuration(200L).start();
                    host.adjustPanelToggle.animate().translationYBy(-resu).alpha(1.0f).setDuration(200L).start();
                    host.adjustHintView.setVisibility(View.GONE);
                    host.adjustPanelMoved = false;
                }
                break;
            default:
                // Any action number not handled above comes here. The camera restarts only when
                // both the focus manager and its camera manager exist; the hint is hidden in
                // either case.
                if (host.focusManager != null) {
                    if (host.focusManager.cameraManager != null) {
                        host.focusManager.cameraManager.restartCamera();
                    }
                }
                host.hintView.setVisibility(View.GONE);
                // Removes pending messages with code 273 from the UI handler, so a queued message
                // of that code does not act on the hint after it has been dismissed.
                host.uiHandler.removeMessages(273);
                // Records the dismissal time in milliseconds since the epoch, for the host to
                // compare against later.
                host.lastHintDismissTime = System.currentTimeMillis();
                break;
        }
    }
}
