/*
 * Answers build-variant questions by asking JudgePackNameUtils about a package name, passes status
 * bar colouring on to VariantUtil, and requests the reward ad by a broadcast kept inside the app.
 */
package app.core.common.util.flavor;

import com.base.common.utils.JudgePackNameUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import base.app.common.util.variant.VariantUtil;

/**
 * The effect screen's build-variant checks (by package name), status bar colour and the
 * rewarded unlock: it asks for the reward ad ("show_reward_ad"); nothing is saved meanwhile.
 */
public class AppFlavorUtil {

    public static boolean isPosterMakerApp(String packageName) {
        return JudgePackNameUtils.isPosterMakerPackName(packageName);
    }

    /**
     * This check, isFreeEditionApp, isAdFreeApp and isCutBgApp all call isOtherVariant, so they
     * are true for exactly the same packages.
     */
    public static boolean isRewardedUnlockApp(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    public static boolean isFreeEditionApp(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    public static boolean isAdFreeApp(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    public static boolean isArtApp(String packageName) {
        return JudgePackNameUtils.isArtCamEditorPackName(packageName);
    }

    public static boolean isCutBgApp(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    public static void showRewardedUnlock(Activity activity, Bitmap preview) {
        Intent intent = new Intent("show_reward_ad");
        // Limiting the broadcast to the app's own package means only this app's receivers get the
        // show_reward_ad action.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        VariantUtil.setStatusBarColor(activity, color);
    }
}
