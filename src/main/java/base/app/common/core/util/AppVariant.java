package base.app.common.core.util;

import com.base.common.utils.JudgePackNameUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.WindowManager;

/**
 * The doodle screen's build-variant checks (by package name), status bar colour and the prime
 * lock: the pattern and effect brushes are locked in every variant but the video editors; a
 * locked result asks for prime ("show_prime_view") and is not saved.
 */
public class AppVariant {

    public static boolean isCutBackground(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    public static boolean isCyanAccentApp(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    public static boolean isVideoEditor(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    public static boolean isNiceVideoEditor(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    public static boolean isPosterMaker(String packageName) {
        return JudgePackNameUtils.isPosterMakerPackName(packageName);
    }

    public static boolean usesPrimeLock(String packageName) {
        return !isVideoEditor(packageName) && !isNiceVideoEditor(packageName);
    }

    public static void onLockedConfirm(Activity activity, Bitmap result) {
        Intent intent = new Intent("show_prime_view");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
