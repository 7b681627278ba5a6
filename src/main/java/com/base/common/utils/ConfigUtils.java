/*
 * App-wide helpers that read the package's version, hide the system bars, check the network, and
 * rotate a decoded picture by its EXIF orientation. They also forward analytics events and resume
 * and pause calls to MobclickAgent. Every method is static and works only from its arguments and
 * system services, apart from the version fields, which the getters shown do not fill.
 */
package com.base.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

/**
 * App-wide settings and small helpers: version info, system bar hiding, network state, picture
 * rotation and the analytics counters (sent to Umeng's MobclickAgent, whose stand-in drops them).
 */
public class ConfigUtils {

    public static final boolean IS_DEBUG = false;

    /**
     * Defaults stay "" and 0 unless something assigns these; getVersionName and getVersionCode
     * look up the package info each time and do not cache it here.
     */
    public static String sVersionName = "";
    public static int sVersionCode = 0;

    /**
     * Lays content out behind the bars and hides both the status and navigation bars; the sticky
     * flag lets a swipe show them briefly before they hide again.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A failed lookup or a missing version name gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static void hideSystemBar(Activity activity) {
        hideSystemBarWithDialog(activity.getWindow());
    }

    public static void hideSystemBarWithDialog(Window window) {
        // A null window, as from a dialog without one, is ignored.
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    public static boolean isNetWorkEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isXiaomiDevice() {
        // Case-insensitive compare with the constant first, so a null manufacturer gives false.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True when the path lies in the shared DCIM or Pictures folders. */
    public static boolean sIsEnvironmentPublicPath(String path) {
        // A plain string prefix test against the public DCIM and Pictures paths; path must not be
        // null.
        return path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath())
                || path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
    }

    public static int readPictureDegree(Context context, String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; normal, mirrored and transposed
            // orientations give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable file or missing EXIF data gives 0, leaving the picture unrotated.
            return 0;
        }
    }

    public static Bitmap rotaingBitmap(int degree, Bitmap bitmap) {
        // With no rotation or no bitmap the same instance comes back, so callers can't tell
        // whether a copy was made.
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the rotated pixels; at 90 or 270 degrees the result's width and height
        // swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getBitmapByPath(Context context, String path) {
        // decodeFile gives null when the file can't be decoded, and that null passes through
        // rotaingBitmap unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return rotaingBitmap(readPictureDegree(context, path), bitmap);
    }

    public static void normalCount(Context context, String key) {
        // Counts one occurrence of the event named by key; normalCountWithKey adds a single value
        // to the event.
        MobclickAgent.onEvent(context, key);
    }

    public static void normalCountWithKey(Context context, String key, String value) {
        MobclickAgent.onEvent(context, key, value);
    }

    public static void countResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void countPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
