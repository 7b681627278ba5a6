package lib.lut.io.file.util;

import android.content.Context;

import app.bitmap.BitmapRoundUtils;

/** The filter store lists' names for the LUT asset copies of {@link BitmapRoundUtils}. */
public final class LutFileUtils {
    private LutFileUtils() {
    }

    public static void prepareLutFile(Context context, String name) {
        BitmapRoundUtils.prepareFile(context, name);
    }

    public static String getLutFilePath(Context context, String name) {
        return BitmapRoundUtils.getFilePath(context, name);
    }
}
