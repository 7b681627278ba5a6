/*
 * Dispatches a tap on the options list by its fixed position, 0 to 11; each case acts on the
 * CameraActivity reached through the adapter's listener. Cases 1, 3, 4, 5 and 11 cycle or toggle a
 * stored setting: they read the default SharedPreferences, write the new value, put a matching
 * status string into moreValues at the same index and refresh moreAdapter. Position 0 starts
 * SettingActivity, 6 delegates to the activity, and 7 to 10 call the activity's tilt shift,
 * reduction, food mode and collage methods. Any other position falls to default without effect.
 */
package options;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.focus.CameraRenderer;
import app.camera.render.RenderUtils;
import app.singleton.MediaUtils;
import toast.ToastUtils;
import app.camera.ui.CameraActionCallbacks;
import app.camera.ui.CameraResumeTask;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.SettingActivity;
import com.camera.function.main.ui.adapter.MoreAdapter;
import com.cuji.cam.camera.R;

public final class MoreItemClickListener implements View.OnClickListener {
    public final MoreAdapter adapter;

    public final RecyclerView.ViewHolder holder;

    public final int position;

    public MoreItemClickListener(MoreAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int intValue;
        MoreAdapter moreAdapter = this.adapter;
        moreAdapter.notifyDataSetChanged();
        MoreItemListener cameraActionCallbacks = moreAdapter.listener;
        RecyclerView.ViewHolder textViewHolder = this.holder;
        View view2 = textViewHolder.itemView;
        // The listener must be a CameraActionCallbacks, which holds the activity; any other type
        // makes this cast throw ClassCastException.
        CameraActivity cameraActivity = ((CameraActionCallbacks) cameraActionCallbacks).activity;
        Toast toast;
        Fragment findFragmentById;
        View findViewById;
        // Each case number doubles as the moreValues index it reads or writes, so the list must
        // reach that index for those cases.
        switch (this.position) {
            case 0:
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                boolean panelShowing = cameraActivity.isPanelShowing();
                if (panelShowing) {
                    CameraActivity.hidePanel(cameraActivity);
                }
                // Any open panel is hidden first, and prepareForSettings runs before the intent is
                // built and started.
                cameraActivity.prepareForSettings();
                Intent intent = new Intent(cameraActivity, SettingActivity.class);
                // SettingActivity receives whether the renderer uses the front camera and whether
                // collage mode is on. CLEAR_TOP closes any activities above an existing
                // SettingActivity in the task instead of stacking a new one.
                intent.putExtra("isCameraFacingFront", cameraActivity.renderer.isFrontCamera);
                intent.putExtra("isCollageMode", cameraActivity.isCollageMode);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cameraActivity.startActivity(intent);
                // Plays R.anim.activity_in for the entering screen and no animation for the screen
                // being left.
                cameraActivity.overridePendingTransition(R.anim.activity_in, 0);
                return;
            case 1:
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                float flag = CameraActivity.defaultFlag;
                cameraActivity.getClass();
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(cameraActivity);
                SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                // The grid cycles none, square, 3x3 and back. "preference_grid_3x3" and any
                // unknown value hit default, which keeps nextValue at "preference_grid_none".
                String string = defaultSharedPreferences.getString("preference_grid", "preference_grid_none");
                String nextValue = "preference_grid_none";
                switch (string) {
                    case "preference_grid_none":
                        nextValue = "preference_grid_square";
                        break;
                    case "preference_grid_square":
                        nextValue = "preference_grid_3x3";
                        break;
                    default:
                        break;
                }
                edit.putString("preference_grid", nextValue);
                // apply() makes the new grid value readable from the preferences at once, before
                // row 1 is updated.
                edit.apply();
                // strip the "preference_" prefix
                cameraActivity.moreValues.set(1, nextValue.substring(11, nextValue.length()));
                // For example, "preference_grid_square" leaves "grid_square" in row 1, which the
                // refresh then draws.
                cameraActivity.moreAdapter.notifyDataSetChanged();
                return;
            case 2:
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                // Touch toggles only the list value between "touch_on" and "touch_off"; this case
                // writes no preference.
                if (cameraActivity.moreValues.get(2).equals("touch_off")) {
                    cameraActivity.moreValues.set(2, "touch_on");
                }else {
                    cameraActivity.moreValues.set(2, "touch_off");
                }
                cameraActivity.moreAdapter.notifyDataSetChanged();
                return;
            case 3:
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                flag = CameraActivity.defaultFlag;
                cameraActivity.getClass();
                defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(cameraActivity);
                edit = defaultSharedPreferences.edit();
                string = defaultSharedPreferences.getString("preference_timer", "0");
                // Starting at "10" lets case 2 leave nextValue untouched, so a stored "5" advances
                // to "10" with no assignment.
                nextValue = "10";

                string.getClass();
                // cycle the timer: 0 -> 3 -> 5 -> 10 -> 15 -> 0
                switch (string) {
                    case "0":
                        intValue = 0;
                        break;
                    case "3":
                        intValue = 1;
                        break;
                    case "5":
                        intValue = 2;
                        break;
                    case "10":
                        intValue = 3;
                        break;
                    // "15" and any unrecognized string map to -1, which the next switch turns into
                    // "0", closing the cycle.
                    default:
                        intValue = -1;
                        break;
                }
                // The index from the first switch picks the following delay; for example, "3"
                // gives 1 and then "5".
                switch (intValue) {
                    case 0:
                        nextValue = "3";
                        break;
                    case 1:
                        nextValue = "5";
                        break;
                    case 2:
                        break;
                    case 3:
                        nextValue = "15";
                        break;
                    default:
                        nextValue = "0";
                        break;
                }
                edit.putString("preference_timer", nextValue);
                edit.apply();
                // Row 3 shows the new delay, for example "timer_3s" after a tap that started from
                // "0".
                cameraActivity.moreValues.set(3, "timer_" + nextValue + "s");
                cameraActivity.moreAdapter.notifyDataSetChanged();
                break;
            case 4:
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                float flag1 = CameraActivity.defaultFlag;
                cameraActivity.getClass();
                SharedPreferences defaultSharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(cameraActivity);
                SharedPreferences.Editor edit1 = defaultSharedPreferences1.edit();
                // Shutter sound defaults to off. The row gets the state after the tap, so a stored
                // true yields "sound_off" and false is saved.
                boolean isOn = defaultSharedPreferences1.getBoolean("preference_shutter_sound", false);
                if (isOn) {
                    cameraActivity.moreValues.set(4, "sound_off");
                }else {
                    cameraActivity.moreValues.set(4, "sound_on");
                }
                cameraActivity.moreAdapter.notifyDataSetChanged();
                // The preference is flipped only after the row refresh, storing the inverse of the
                // value read above.
                edit1.putBoolean("preference_shutter_sound", !isOn);
                edit1.apply();
                return;
            case 5:
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                float flag2 = CameraActivity.defaultFlag;
                cameraActivity.getClass();
                SharedPreferences defaultSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(cameraActivity);
                SharedPreferences.Editor edit2 = defaultSharedPreferences2.edit();
                // Mirroring defaults to on, so with nothing stored the first tap shows
                // "mirror_off" and saves false.
                boolean isEnabled = defaultSharedPreferences2.getBoolean("preference_f_camera_mirror", true);
                if (isEnabled) {
                    cameraActivity.moreValues.set(5, "mirror_off");
                } else {
                    cameraActivity.moreValues.set(5, "mirror_on");
                }
                cameraActivity.moreAdapter.notifyDataSetChanged();
                edit2.putBoolean("preference_f_camera_mirror", !isEnabled);
                edit2.apply();
                return;
            case 6:
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                float flag3 = CameraActivity.defaultFlag;
                // Row 6 has no state handling here; the activity method does all the work.
                cameraActivity.onMoreOptionSixClicked();
                return;
            case 7:
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                // Row 7 moves through three states: "tilt_shift_off" opens tilt shift,
                // "tilt_shift_on" switches to line focus and "tilt_line_shift", and any other
                // value closes tilt shift.
                if (cameraActivity.moreValues.get(7).equals("tilt_shift_off")) {
                    cameraActivity.openTiltShift();
                    defaultSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(cameraActivity);
                    // A missing "preference_first_open_tilt_shift" counts as true; the flag is
                    // cleared once the custom toast layout has been shown.
                    isEnabled = defaultSharedPreferences2.getBoolean("preference_first_open_tilt_shift", true);
                    // show the hint only the first time
                    if (isEnabled) {
                        int screenHeight = RenderUtils.getScreenHeight();
                        toast = new Toast(cameraActivity);
                        toast.setView(View.inflate(cameraActivity, R.layout.toast_view, null));
                        toast.setDuration(Toast.LENGTH_LONG);
                        // The toast sits a quarter of the screen height above the bottom, for
                        // example 600 px on a 2400 px screen.
                        toast.setGravity(Gravity.BOTTOM, 0, screenHeight / 4);
                        toast.show();
                        edit2 = defaultSharedPreferences2.edit();
                        edit2.putBoolean("preference_first_open_tilt_shift", false);
                        edit2.apply();
                    }
                } else if (cameraActivity.moreValues.get(7).equals("tilt_shift_on")) {
                    cameraActivity.focusManager.showRoundFocusRing(false);
                    // With food mode on, "preference_color_temperature_tilt_shift" is stored as
                    // true before the switch to line mode.
                    if (cameraActivity.isFoodModeOn()) {
                        edit2 = PreferenceManager.getDefaultSharedPreferences(cameraActivity).edit();
                        edit2.putBoolean("preference_color_temperature_tilt_shift", true);
                        edit2.apply();
                    }
                    // A selected option button is reset, and reduction is closed only if
                    // isTiltShiftActive is already true.
                    if (cameraActivity.optionButton.isSelected()) {
                        cameraActivity.resetOptionButton();
                    }
                    if (cameraActivity.isTiltShiftActive) {
                        cameraActivity.closeReduction();
                    }
                    cameraActivity.moreValues.set(7, "tilt_line_shift");
                    cameraActivity.focusManager.showLineFocusRing(true);
                    // The CameraResumeTask runs 2000 ms later on the looper of the thread handling
                    // the click, because new Handler() binds to the current thread.
                    new Handler().postDelayed(new CameraResumeTask(cameraActivity, 8), 2000L);
                } else {
                    cameraActivity.closeTiltShift();
                }
                cameraActivity.moreAdapter.notifyDataSetChanged();
                return;
            case 8:
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                // Only "reduction_off" opens reduction; any other row value closes it.
                if (cameraActivity.moreValues.get(8).equals("reduction_off")) {
                    cameraActivity.openReduction();
                }else {
                    cameraActivity.closeReduction();
                }
                cameraActivity.moreAdapter.notifyDataSetChanged();
                return;
            case 9:
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                CameraRenderer cameraRenderer = cameraActivity.renderer;
                // Food mode responds only when a renderer exists and uses the back camera.
                // Otherwise the tap changes nothing, and this case never refreshes the adapter.
                boolean isBackCamera = cameraRenderer != null && !cameraRenderer.isFrontCamera;
                if (isBackCamera) {
                    if (cameraActivity.moreValues.get(9).equals("food_off")) {
                        cameraActivity.openFoodMode();
                        defaultSharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(cameraActivity);
                        // A missing "preference_first_open_color_temperature" counts as true, so
                        // the hint shows on the first opening and the flag is then saved as false.
                        isOn = defaultSharedPreferences1.getBoolean("preference_first_open_color_temperature", true);
                        // show the hint only the first time
                        if (isOn) {
                            int screenHeight = RenderUtils.getScreenHeight();
                            ToastUtils hintToast = ToastUtils.makeText(cameraActivity, "Tab on the screen or drag the circle to move the highlighted area", Toast.LENGTH_LONG);
                            hintToast.setGravity(Gravity.BOTTOM, 0, screenHeight / 4);
                            hintToast.show();
                            edit1 = defaultSharedPreferences1.edit();
                            edit1.putBoolean("preference_first_open_color_temperature", false);
                            edit1.apply();
                        }
                    }else {
                        // Any row 9 value other than "food_off" closes food mode.
                        cameraActivity.closeFoodMode();
                    }
                }
                return;
            case 10:
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                float flag4 = CameraActivity.defaultFlag;
                // prepareCollage and closeReduction run on every tap; the collage panel is shown
                // only when isBusy is false and MediaUtils.retryCount equals 2.
                cameraActivity.prepareCollage();
                cameraActivity.closeReduction();
                if (!cameraActivity.isBusy && MediaUtils.retryCount == 2) {
                    // A selected collage button is reset before the panel background is made
                    // visible.
                    if (cameraActivity.collageButton.isSelected()) {
                        cameraActivity.resetCollageButton();
                    }
                    cameraActivity.findViewById(R.id.rl_collage_bg).setVisibility(View.VISIBLE);
                    // If collage mode is already on, the existing collageView is hidden while the
                    // background is shown.
                    if (cameraActivity.isCollageMode) {
                        cameraActivity.collageView.setVisibility(View.GONE);
                    }
                    findFragmentById = cameraActivity.getFragmentManager().findFragmentById(R.id.fragment_collage);
                    // With neither isBusy nor isTiltShiftActive set, the fragment offers only the
                    // 1:1 ratio plus all six grid layouts; otherwise it offers the three ratios
                    // and hides the grids.
                    if (!cameraActivity.isBusy && !cameraActivity.isTiltShiftActive) {
                        // If the collage fragment is missing or has no view yet, the buttons keep
                        // their current visibility.
                        if (findFragmentById != null && (findViewById = findFragmentById.getView()) != null) {
                            findViewById.findViewById(R.id.ib_ratio_16x9).setVisibility(View.GONE);
                            findViewById.findViewById(R.id.ib_ratio_1x1).setVisibility(View.VISIBLE);
                            findViewById.findViewById(R.id.ib_ratio_4x3).setVisibility(View.GONE);
                            findViewById.findViewById(R.id.ib_collage_1x2).setVisibility(View.VISIBLE);
                            findViewById.findViewById(R.id.ib_collage_2x1).setVisibility(View.VISIBLE);
                            findViewById.findViewById(R.id.ib_collage_2x2).setVisibility(View.VISIBLE);
                            findViewById.findViewById(R.id.ib_collage_1x3).setVisibility(View.VISIBLE);
                            findViewById.findViewById(R.id.ib_collage_3x1).setVisibility(View.VISIBLE);
                            findViewById.findViewById(R.id.ib_collage_3x3).setVisibility(View.VISIBLE);
                        }
                    }else {
                        if (findFragmentById != null && (findViewById = findFragmentById.getView()) != null) {
                            findViewById.findViewById(R.id.ib_ratio_16x9).setVisibility(View.VISIBLE);
                            findViewById.findViewById(R.id.ib_ratio_1x1).setVisibility(View.VISIBLE);
                            findViewById.findViewById(R.id.ib_ratio_4x3).setVisibility(View.VISIBLE);
                            findViewById.findViewById(R.id.ib_collage_1x2).setVisibility(View.GONE);
                            findViewById.findViewById(R.id.ib_collage_2x1).setVisibility(View.GONE);
                            findViewById.findViewById(R.id.ib_collage_2x2).setVisibility(View.GONE);
                            findViewById.findViewById(R.id.ib_collage_1x3).setVisibility(View.GONE);
                            findViewById.findViewById(R.id.ib_collage_3x1).setVisibility(View.GONE);
                            findViewById.findViewById(R.id.ib_collage_3x3).setVisibility(View.GONE);
                        }
                    }
                }
                return;
            case 11:
                PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("new_user_statistics", true);
                float flag5 = CameraActivity.defaultFlag;
                cameraActivity.getClass();
                defaultSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(cameraActivity);
                edit2 = defaultSharedPreferences2.edit();
                // Straighten defaults to off and follows the sound pattern: the row shows the
                // post-tap state, and the inverse boolean is saved after the refresh.
                isOn = defaultSharedPreferences2.getBoolean("preference_straighten", false);
                if (isOn) {
                    cameraActivity.moreValues.set(11, "straighten_off");
                } else {
                    cameraActivity.moreValues.set(11, "straighten_on");
                }
                cameraActivity.moreAdapter.notifyDataSetChanged();
                edit2.putBoolean("preference_straighten", !isOn);
                edit2.apply();
                return;
            default:
                break;
        }
    }
}
