// Stand-in for ExoPlayer r1's Util as the app names it (ExoPlayer r1 is not served): the SDK level the code runs on.
package util;

import android.os.Build;

public final class Util {
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
