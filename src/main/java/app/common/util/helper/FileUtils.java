package app.common.util.helper;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.callback.PathUtils;

/**
 * Small helpers of the sticker tabs: joining strings into paths, the download folder, the dialog
 * of a download, and the download state stored in the default preferences under the item's name.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Appends the parts to the builder and returns the whole text. */
    public static String appendAndGet(StringBuilder builder, String... parts) {
        return PathUtils.concat(builder, parts);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Appends the path of the shared storage folder of the given type (e.g. Download). */
    public static void appendDirectory(String type, StringBuilder builder) {
        builder.append(Environment.getExternalStoragePublicDirectory(type).getAbsolutePath());
    }

    public static AlertDialog createDialog(AlertDialog.Builder builder, View view, boolean cancelable) {
        builder.setView(view);
        builder.setCancelable(cancelable);
        return builder.create();
    }

    /** Stores the value under the key in the default preferences; null removes the key. */
    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
