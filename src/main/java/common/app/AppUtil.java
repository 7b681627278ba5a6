/*
 * Package-name checks that tell app variants apart, plus a status bar colour helper; each check is
 * separate, and one name can match more than one.
 */
package common.app;

import android.app.Activity;
import android.view.WindowManager;

/** The crop screen's variant checks (by package name) and status bar colour. */
public class AppUtil {

    /**
     * A case-sensitive substring test anywhere in the name; null gives false, as in the checks
     * below.
     */
    public static boolean isArtCamEditorApp(String packageName) {
        return packageName != null && packageName.contains("artcam");
    }

    public static boolean isCutBackgroundApp(String packageName) {
        return packageName != null && packageName.contains("cutbg");
    }

    public static boolean isPosterMakerApp(String packageName) {
        return packageName != null && packageName.contains("poster");
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // This flag lets the window draw the status bar background; without it, setStatusBarColor
        // has no visible effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
