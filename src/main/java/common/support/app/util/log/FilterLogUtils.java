package common.support.app.util.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.camera.function.main.util.NetworkUtil;

/** The filter store's network and storage checks, and its log of chosen filters. */
public final class FilterLogUtils {
    private FilterLogUtils() {
    }

    /**
     * Logs that the filter at the position was chosen: an analytics event, and the analytics
     * service is not part of this build, so nothing is recorded.
     */
    public static void logFilterSelected(Context context, int position) {
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !NetworkUtil.isNetworkAvailable(context);
    }

    /** True when the active connection is mobile data. */
    @SuppressWarnings("deprecation")
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Free bytes on the shared storage. */
    public static long getAvailableStorageSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
