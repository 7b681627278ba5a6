package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Window;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The editor screens' helpers: the app variant check, bar colours and bitmap decoding. */
public class AppHelper {

    /** True for the poster-maker builds, which use the *_for_poster layouts. */
    public static boolean isPosterPackage(String packageName) {
        return packageName != null && packageName.contains("poster");
    }

    /** Colours the status and navigation bars. */
    public static void applyBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
    }

    /** Colours the status bar only. */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static Bitmap decodeBitmapFromPath(Context context, String path) {
        return decodeBitmapWithOptions(context, path, null);
    }

    /** Decodes the file through a stream; null when it cannot be read. */
    public static Bitmap decodeBitmapWithOptions(Context context, String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
