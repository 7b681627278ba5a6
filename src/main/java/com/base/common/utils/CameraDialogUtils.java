/*
 * Builds and shows a rating prompt. Its layout, fonts and body text are picked from the running
 * app's package name through JudgePackNameUtils, and its two buttons and its dismiss event are
 * wired to preference writes and event counts. Three package groups map to three layouts. The
 * first two groups share a button structure where the rate control is a LinearLayout wrapping a
 * TextView, while the third uses a plain TextView. When isNeedUpload is true, every way of closing
 * the dialog stamps FIRST_RECORD_ENTER_APP_TIME in the default SharedPreferences, and the rate
 * button also sets IS_CLICK_BTN_TO_RATE and CLICK_BTN_TO_RATE_TIME.
 */
package com.base.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.singleton.MediaUtils;

import com.cuji.cam.camera.R;

public class CameraDialogUtils {
    /**
     * Keys into the default SharedPreferences. Within this class OTHER_SHOW_RATE_DIALOG is only
     * read, to pick the first-time or other-time event key, while FIRST_RECORD_ENTER_APP_TIME,
     * IS_CLICK_BTN_TO_RATE and CLICK_BTN_TO_RATE_TIME are written from the dialog callbacks.
     */
    public static final String SHOW_PRIME_RATE_DIALOG_TIME = "show_prime_rate_dialog_time";
    public static final String FIRST_RECORD_ENTER_APP_TIME = "first_record_enter_app_time";
    public static final String IS_CLICK_BTN_TO_RATE = "is_click_btn_to_rate";
    public static final String CLICK_BTN_TO_RATE_TIME = "click_btn_to_rate_time";
    public static final String CLICK_BTN_TO_RATE_BACK_TIME = "click_btn_to_rate_back_time";
    public static final String CLICK_BTN_TO_RATE_BACK_TIME_LESS_10_S = "click_btn_to_rate_back_time_less_10_s";

    public static final String FIRST_SHOW_RATE_DIALOG = "first_show_mix_rate_dialog";
    public static final String OTHER_SHOW_RATE_DIALOG = "other_show_mix_rate_dialog";

    public static final String PRIME_FIRST_SHOW_RATE_DIALOG = "prime_first_show_mix_rate_dialog";
    public static final String PRIME_OTHER_SHOW_RATE_DIALOG = "prime_other_show_mix_rate_dialog";
    public static final String PRIME_IS_NEED_TO_SHOW_RATE_DIALOG = "prime_is_need_to_show_rate_dialog";
    public static final String PRIME_IS_CLICK_BTN_TO_RATE = "prime_is_click_btn_to_rate";
    public static final String PRIME_CLICK_BTN_TO_RATE_TIME = "prime_click_btn_to_rate_time";

    public static final String IS_THE_APP_HAD_SHOW_AD = "is_the_app_had_show_ad";


    private static boolean sIsPrimeClickBtnToRate = false;
    public static int sClickerPrimeFeatureTimes=0;

    /**
     * isNeedUpload decides whether button presses and dismissal are counted and stamped into
     * preferences; the rate button calls RateUtils.gotoGooglePlay either way. Any exception during
     * setup ends the method silently. If no package check below matches, layout stays null, the
     * findViewById call in the second branch throws, and the dialog is never shown.
     */
    public static void showMixRateDialog(final Context context, final boolean isNeedUpload) {

        try {

            View layout = null;

            // These three groups must stay in step with the branch test further down. That test
            // casts go_rate to LinearLayout for the first two groups' layouts and to TextView for
            // the third, so moving a package to another layout without updating it makes the cast
            // fail.
            if (JudgePackNameUtils.isMiXCameraPackName(context.getPackageName()) || JudgePackNameUtils.isS9CameraPackName(context.getPackageName()) || JudgePackNameUtils.isS9CameraV2PackName(context.getPackageName())) {
                layout = View.inflate(context, R.layout.dialog_mix_rate, null);
            } else if (JudgePackNameUtils.isS10CameraPackName(context.getPackageName()) || JudgePackNameUtils.isHwCameraPackName(context.getPackageName()) || JudgePackNameUtils.isOneS20CameraPackName(context.getPackageName())) {
                layout = View.inflate(context, R.layout.dialog_s10_rate, null);
            } else if (JudgePackNameUtils.isCoolMiCameraPackName(context.getPackageName()) || JudgePackNameUtils.isOS13CameraPackName(context.getPackageName()) || JudgePackNameUtils.isS20CameraPackName(context.getPackageName()) || JudgePackNameUtils.isPhotoEditorPackName(context.getPackageName())||JudgePackNameUtils.isOS14CameraPackName(context.getPackageName())) {
                layout = View.inflate(context, R.layout.dialog_os_rate, null);
            }

            final Dialog dialog = new Dialog(context);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            // Clears the default dialog window background, leaving the inflated layout's own
            // background as the visible frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The platform title divider is looked up by name at runtime; the null check covers
            // themes or platform versions where no such view is found, in which case nothing is
            // recoloured.
            View divider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }

            // Matches exactly the packages given dialog_mix_rate or dialog_s10_rate above, whose
            // rate control is a LinearLayout containing the go_rate_text label.
            if (JudgePackNameUtils.isMiXCameraPackName(context.getPackageName()) || JudgePackNameUtils.isS9CameraPackName(context.getPackageName()) || JudgePackNameUtils.isS10CameraPackName(context.getPackageName()) || JudgePackNameUtils.isHwCameraPackName(context.getPackageName()) || JudgePackNameUtils.isS9CameraV2PackName(context.getPackageName()) || JudgePackNameUtils.isOneS20CameraPackName(context.getPackageName())) {
                TextView titleTv = (TextView) layout.findViewById(R.id.detail_title);
                TextView textTv = (TextView) layout.findViewById(R.id.detail_text);
                TextView later = (TextView) layout.findViewById(R.id.later);
                LinearLayout goRate = (LinearLayout) layout.findViewById(R.id.go_rate);
                TextView goRateTv = (TextView) layout.findViewById(R.id.go_rate_text);

                // Missing or unreadable font assets are ignored and the layout's default typefaces
                // remain. A failure part way through leaves the earlier views with the new font
                // and the later ones without it.
                try {
                    titleTv.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf"));
                    textTv.setTypeface(Typeface.createFromAsset(context.getAssets(),"google_font/Roboto-Regular.ttf"));
                    goRateTv.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf"));
                    later.setTypeface(Typeface.createFromAsset(context.getAssets(),"google_font/Roboto-Regular.ttf"));
                }catch (Exception e){

                }

                // S10, Hw and OneS20 share the shorter camera text; MiX, S9 and S9 V2 get the
                // longer one.
                if (JudgePackNameUtils.isMiXCameraPackName(context.getPackageName()) || JudgePackNameUtils.isS9CameraPackName(context.getPackageName()) || JudgePackNameUtils.isS9CameraV2PackName(context.getPackageName())) {
                    textTv.setText("Do you like this product?  Please give us a good rate to encourage us, we are working hard to make this app better and better for you, thanks a lot!");
                } else if (JudgePackNameUtils.isS10CameraPackName(context.getPackageName())|| JudgePackNameUtils.isHwCameraPackName(context.getPackageName()) || JudgePackNameUtils.isOneS20CameraPackName(context.getPackageName())) {
                    textTv.setText("If you like this camera, please give us a good rate to encourage us, thanks a lot!");
                }

                later.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The count key depends on OTHER_SHOW_RATE_DIALOG: unset or false counts
                        // under the first-time key, true under the other-time key, with "later" as
                        // the value.
                        if (isNeedUpload) {
                            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(OTHER_SHOW_RATE_DIALOG, false)) {
                                ConfigUtils.normalCountWithKey(context, "new_rating_noad_user_first_time_p", "later");
                            } else {
                                ConfigUtils.normalCountWithKey(context, "new_rating_noad_user_other_time_p", "later");
                            }
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(FIRST_RECORD_ENTER_APP_TIME, System.currentTimeMillis()).apply();
                        }
                        // dismiss() also fires the dismiss listener below, so with isNeedUpload
                        // set FIRST_RECORD_ENTER_APP_TIME is written twice in quick succession.
                        dialog.dismiss();
                    }
                });

                goRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isNeedUpload) {
                            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(OTHER_SHOW_RATE_DIALOG, false)) {
                                ConfigUtils.normalCountWithKey(context, "new_rating_noad_user_first_time_p", "go_rating");
                            } else {
                                ConfigUtils.normalCountWithKey(context, "new_rating_noad_user_other_time_p", "go_rating");
                            }
                            // Three separate edit/apply calls, each applied on its own rather than
                            // as one batch.
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(IS_CLICK_BTN_TO_RATE, true).apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(CLICK_BTN_TO_RATE_TIME, System.currentTimeMillis()).apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(FIRST_RECORD_ENTER_APP_TIME, System.currentTimeMillis()).apply();
                        }
                        // Runs whether or not isNeedUpload is set, always with this app's own
                        // package name.
                        RateUtils.gotoGooglePlay(context, context.getPackageName());
                        dialog.dismiss();
                    }
                });
                // Catches every close path, including the back button (the dialog is cancelable),
                // so the timestamp is refreshed even when neither button was pressed.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (isNeedUpload) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(FIRST_RECORD_ENTER_APP_TIME, System.currentTimeMillis()).apply();
                        }
                    }
                });
            } else {
                // dialog_os_rate group: go_rate itself is the TextView, so it receives both the
                // font and the click listener.
                TextView titleTv = (TextView) layout.findViewById(R.id.detail_title);
                TextView textTv = (TextView) layout.findViewById(R.id.detail_text);
                TextView later = (TextView) layout.findViewById(R.id.later);
                TextView goRate = (TextView) layout.findViewById(R.id.go_rate);

                try {
                    titleTv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                    textTv.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));
                    goRate.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                    later.setTypeface(Typeface.createFromAsset(context.getAssets(), "google_font/Roboto-Regular.ttf"));
                } catch (Exception e) {

                }

                // Only the photo editor package gets photo-editor wording; the CoolMi, OS13, S20
                // and OS14 packages get the camera text.
                if (JudgePackNameUtils.isPhotoEditorPackName(context.getPackageName())) {
                    textTv.setText("If you like this photo editor, please give us a good rate to encourage us, thanks a lot!");
                } else {
                    textTv.setText("If you like this camera, please give us a good rate to encourage us, thanks a lot!");
                }
                later.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isNeedUpload) {
                            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(OTHER_SHOW_RATE_DIALOG, false)) {
                                ConfigUtils.normalCountWithKey(context, "new_rating_noad_user_first_time_p", "later");
                            } else {
                                ConfigUtils.normalCountWithKey(context, "new_rating_noad_user_other_time_p", "later");
                            }
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(FIRST_RECORD_ENTER_APP_TIME, System.currentTimeMillis()).apply();
                        }
                        dialog.dismiss();
                    }
                });
                goRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isNeedUpload) {
                            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(OTHER_SHOW_RATE_DIALOG, false)) {
                                ConfigUtils.normalCountWithKey(context, "new_rating_noad_user_first_time_p", "go_rating");
                            } else {
                                ConfigUtils.normalCountWithKey(context, "new_rating_noad_user_other_time_p", "go_rating");
                            }
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(IS_CLICK_BTN_TO_RATE, true).apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(CLICK_BTN_TO_RATE_TIME, System.currentTimeMillis()).apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(FIRST_RECORD_ENTER_APP_TIME, System.currentTimeMillis()).apply();
                        }
                        RateUtils.gotoGooglePlay(context, context.getPackageName());
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (isNeedUpload) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(FIRST_RECORD_ENTER_APP_TIME, System.currentTimeMillis()).apply();
                        }
                    }
                });
            }

            // Window attributes are read and overwritten only after show(). Width is fixed at 305
            // dp converted by MediaUtils.dpToPx and rounded to whole pixels, while height follows
            // the content.
            dialog.show();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = Math.round(MediaUtils.dpToPx(305.0F));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            // Back press closes the dialog and triggers the dismiss listener; taps outside it do
            // not.
            dialog.setCanceledOnTouchOutside(false);
            window.setAttributes(lp);
            ConfigUtils.hideSystemBarWithDialog(dialog.getWindow());
        } catch (Exception e) {
            return;
        }
    }

}
