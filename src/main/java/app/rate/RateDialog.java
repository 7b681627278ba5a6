/*
 * Builds and shows the star-rating dialog. It inflates the layout into a transparent AlertDialog
 * that the Back key can cancel but outside taps cannot. It pulses the hand image and attaches
 * listeners for star selection, the Back key and cancel. After showing, it sizes the window and
 * hides the system bars. It then resets the save and gallery-click counters and records the show
 * time in the default SharedPreferences.
 */
package app.rate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.singleton.MediaUtils;

import com.base.common.UI.RateStar.RateStarView;
import com.base.common.utils.ConfigUtils;
import com.cuji.cam.camera.R;
import com.google.android.gms.internal.play_billing.k_2;

public abstract class RateDialog {
    public static void showRateStarDialog(Context paramContext) {
        View view = LayoutInflater.from(paramContext).inflate(R.layout.cuji_layout_dialog_rate_star, null);
        AlertDialog dialog = (new AlertDialog.Builder(paramContext)).setView(view).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView imageView = view.findViewById(R.id.rate_hand);
        RateStarView rateStarView = view.findViewById(R.id.rate_star_view);
        AnimatorSet animatorSet = new AnimatorSet();
        // Scale keyframes rise from 1.1 to 1.4 and fall back to 1.0, so the hand grows and settles
        // at normal size.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{1.1F, 1.2F, 1.3F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F});
        animator1.setRepeatCount(1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{1.1F, 1.2F, 1.3F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F});
        animator2.setRepeatCount(1);
        // AnimatorSet.setDuration applies 1500 ms to each child per play. With a repeat count of
        // 1, each axis plays twice, so the pulse lasts about 3000 ms.
        animatorSet.setDuration(1500L);
        animatorSet.play(animator1).with(animator2);
        animatorSet.start();
        // The star listener receives the context, the dialog and the inflated view.
        rateStarView.setOnRateStarListener(new k_2(paramContext, dialog, view, 5));
        dialog.setOnKeyListener(new BackKeyListener(paramContext));
        dialog.setOnCancelListener(new CancelListener(paramContext));
        // Exceptions from show or window setup are swallowed, so the preference writes below still
        // run.
        try {
            dialog.show();
            // Set after show(): 305 dp wide, the height wraps the content, centred vertically.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = MediaUtils.dpToPx(305.0F);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);
            ConfigUtils.hideSystemBarWithDialog(dialog.getWindow());
        } catch (Exception e) {
        }
        // Current time in epoch milliseconds, stored under key_show_rate_star_dialog_time.
        long hourMinute = System.currentTimeMillis();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
        // Both counters go back to 0 every time the dialog is shown. apply() writes them
        // asynchronously.
        editor.putInt("key_count_save", 0).putInt("key_count_click_gallery", 0);
        editor.putLong("key_show_rate_star_dialog_time", hourMinute).apply();
    }
}
