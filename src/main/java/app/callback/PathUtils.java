package app.callback;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Small shared helpers: building paths and strings with a StringBuilder, deleting a folder,
 * adding items to a list, and a few float formulas of the adjust screen and solvers.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** Appends the parts to the builder and returns the whole text. */
    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** A builder holding first and second, to append the rest to. */
    public static StringBuilder startPath(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /** Appends the app's external files folder of the type (null for the root). */
    public static void appendFilesDir(Context context, String type, StringBuilder builder) {
        builder.append(context.getExternalFilesDir(type).getAbsolutePath());
    }

    public static String formatWithPrefix(String prefix, long value) {
        return prefix + value;
    }

    /** Deletes the file or folder at the path with all it holds; true when nothing is left there. */
    public static boolean delete(String path) {
        return path == null || delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    @SafeVarargs
    public static <T> void addRow(List<? super T> list, T... items) {
        Collections.addAll(list, items);
    }

    /** One HSL channel in 0..255: (value + offset) * scale, rounded. */
    public static int scaleChannel(float value, float offset, float scale) {
        return Math.round((value + offset) * scale);
    }

    /** The linear map of value from inMin: (value - inMin) * slope + outStart. */
    public static float remap(float value, float inMin, float slope, float outStart) {
        return (value - inMin) * slope + outStart;
    }

    /** Adds the size of one step (current - last) to the error sum. */
    public static float accumulate(float current, float last, float diff, float error) {
        return error + Math.abs(diff);
    }
}
