package base.app.common.utils.flavor;

import android.app.Activity;
import android.view.WindowManager;

/** The cut-out edit screen's build-variant checks (by package name) and status bar colour. */
public class FlavorUtils {

    public static boolean isPosterApp(String packageName) {
        return packageName != null && packageName.contains("poster");
    }

    public static boolean isVideoApp(String packageName) {
        return packageName != null && packageName.contains("videoeditor") && !isNiceVideoApp(packageName);
    }

    public static boolean isNiceVideoApp(String packageName) {
        return packageName != null && packageName.contains("nicevideo");
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
