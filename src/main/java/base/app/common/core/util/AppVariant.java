package base.app.common.core.util;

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

    private static boolean has(String packageName, String word) {
        return packageName != null && packageName.contains(word);
    }

    public static boolean isCutBackground(String packageName) {
        return has(packageName, "cutbg");
    }

    public static boolean isCyanAccentApp(String packageName) {
        return has(packageName, "cyan");
    }

    public static boolean isVideoEditor(String packageName) {
        return has(packageName, "videoeditor") && !isNiceVideoEditor(packageName);
    }

    public static boolean isNiceVideoEditor(String packageName) {
        return has(packageName, "nicevideo");
    }

    public static boolean isPosterMaker(String packageName) {
        return has(packageName, "poster");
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
