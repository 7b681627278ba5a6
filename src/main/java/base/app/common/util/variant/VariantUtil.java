package base.app.common.util.variant;

import com.base.common.utils.JudgePackNameUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;

import ui.util.DimensionUtil;

/**
 * The blur screen's build-variant checks, by the rule of JudgePackNameUtils; this app is none
 * of the named variants. saveBitmap keeps a screen capture in the app's pictures folder.
 */
public class VariantUtil {

    public static boolean isPosterVariant(String packageName) {
        return JudgePackNameUtils.isPosterMakerPackName(packageName);
    }

    /** The blur styles carry the prime lock in every variant but the poster and cut-background ones. */
    public static boolean isPrimeSupported(String packageName) {
        return !isPosterVariant(packageName) && !isCutBgVariant(packageName);
    }

    public static boolean isOs13Variant(String packageName) {
        return JudgePackNameUtils.isOS13CameraPackName(packageName);
    }

    public static boolean isOs14Variant(String packageName) {
        return JudgePackNameUtils.isOS14CameraPackName(packageName);
    }

    public static boolean isCoolS20Variant(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    public static boolean isCoolMiVariant(String packageName) {
        return JudgePackNameUtils.isCoolMiCameraPackName(packageName);
    }

    public static boolean isS2Variant(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    public static boolean isMixVariant(String packageName) {
        return JudgePackNameUtils.isMiXCameraPackName(packageName);
    }

    public static boolean isS10Variant(String packageName) {
        return JudgePackNameUtils.isS10CameraPackName(packageName);
    }

    public static boolean isS20Variant(String packageName) {
        return JudgePackNameUtils.isS20CameraPackName(packageName);
    }

    public static boolean isCutBgVariant(String packageName) {
        return JudgePackNameUtils.isOtherVariant(packageName);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** Writes the bitmap as a JPEG named by the time into the app's pictures folder. */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        return DimensionUtil.saveBitmap(bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
    }
}
