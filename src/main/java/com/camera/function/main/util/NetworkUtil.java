package com.camera.function.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.base.common.utils.ConfigUtils;

/**
 * Network state and the orientation of a picture file, plus the plain flags that the screens
 * read: which update server to ask, and whether a cutout image is still as loaded.
 */
public final class NetworkUtil {
    /** Ask the first of the two update servers. */
    public static boolean usePrimaryServer = true;
    /** The cutout screen's image is as loaded (no auto cutout applied yet). */
    public static boolean unchanged;
    /** Flags the editor screens read on pause and resume without acting on them. */
    public static boolean isConnected;
    public static boolean enabled;
    public static boolean available;

    private NetworkUtil() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The clockwise rotation in degrees that the file's EXIF orientation asks for; 0 if none. */
    public static int getRotation(Context context, String path) {
        return ConfigUtils.readPictureDegree(context, path);
    }

    /** The bitmap turned clockwise by the degrees; the same bitmap for 0. */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        return ConfigUtils.rotaingBitmap(degrees, bitmap);
    }
}
