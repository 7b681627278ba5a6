/*
 * Build-variant checks for the cut-out edit screen, each deciding by the app's package name
 * through JudgePackNameUtils, plus the status bar colouring. isVideoApp and isNiceVideoApp both
 * ask isOtherVariant, so they give the same answer for any package.
 */
package base.app.common.utils.flavor;

import com.base.common.utils.JudgePackNameUtils;
import android.app.Activity;
import android.view.WindowManager;

/** The cut-out edit screen's build-variant checks (by package name) and status bar colour. */
public class FlavorUtils {

    public static boolean isPosterApp(String packageName) {
        return JudgePackNameUtils.isPosterMakerPackName(packageName);
    }

    public static boolean isVideoApp(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    public static boolean isNiceVideoApp(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    /**
     * The window draws its own system bar background only with this flag, so it must be set for
     * the colour given next to take effect.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
