package app.core.common.util.flavor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import base.app.common.util.variant.VariantUtil;

/**
 * The effect screen's build-variant checks (by package name), status bar colour and the
 * rewarded unlock: it asks for the reward ad ("show_reward_ad"); nothing is saved meanwhile.
 */
public class AppFlavorUtil {

    private static boolean has(String packageName, String word) {
        return packageName != null && packageName.contains(word);
    }

    public static boolean isPosterMakerApp(String packageName) {
        return VariantUtil.isPosterVariant(packageName);
    }

    public static boolean isRewardedUnlockApp(String packageName) {
        return has(packageName, "reward");
    }

    public static boolean isFreeEditionApp(String packageName) {
        return has(packageName, ".free");
    }

    public static boolean isAdFreeApp(String packageName) {
        return has(packageName, "adfree");
    }

    public static boolean isArtApp(String packageName) {
        return has(packageName, ".art");
    }

    public static boolean isCutBgApp(String packageName) {
        return VariantUtil.isCutBgVariant(packageName);
    }

    public static void showRewardedUnlock(Activity activity, Bitmap preview) {
        Intent intent = new Intent("show_reward_ad");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        VariantUtil.setStatusBarColor(activity, color);
    }
}
