/*
 * A singleton on the application context: download posts onStart, then the worker streams the URL
 * into a cache zip while posting percentages, passes the zip path and targetPath to c_2.H, and
 * posts onComplete. An IOException posts onFailure instead, and the zip is removed either way.
 */
package download;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a pack's zip and unpacks it into the pack's folder on a background thread; the
 * listener hears of the progress and the end on the activity's UI thread.
 */
public final class DownloadManager {

    public interface Listener {
        void onStart();

        void onProgress(int percent);

        void onComplete(String name, String code);

        void onFailure();
    }

    private static DownloadManager instance;

    public final Context context;
    /**
     * One worker thread, so queued downloads run one at a time, in call order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public void download(String url, String targetPath, Listener listener, String name, String code, Activity activity) {
        // onStart is posted before the work is queued.
        activity.runOnUiThread(listener::onStart);
        executor.execute(() -> {
            // Named by code in the cache folder; two downloads with the same code share this name
            // but never run at once.
            File zip = new File(activity.getCacheDir(), code + ".zip");
            try {
                URL address = new URL(url);
                String server = System.getProperty("stub.server");
                // The packs' placeholder host (203.0.113.x) goes to the address in "stub.server"
                // (e.g. http://127.0.0.1:8080) when that setting is made.
                if (server != null && address.getHost().startsWith("203.0.113.")) {
                    address = new URL(server + address.getFile());
                }
                URLConnection connection = address.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                // getContentLength gives -1 when the length is unknown, and then the percentage
                // stays 0.
                long total = connection.getContentLength();
                try (InputStream in = new BufferedInputStream(connection.getInputStream());
                     OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Example: 500,000 of 2,000,000 bytes gives 25.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts only when the value changes, so a download of known length sends
                        // at most 101 updates.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            activity.runOnUiThread(() -> listener.onProgress(percent));
                        }
                    }
                }
                // Runs on the worker after the streams close; onComplete is posted only after it
                // returns.
                com.bumptech.glide.c_2.H(zip.getPath(), targetPath);
                activity.runOnUiThread(() -> listener.onComplete(name, code));
            } catch (IOException e) {
                // An IOException from connecting, reading, writing or the step above ends here.
                activity.runOnUiThread(listener::onFailure);
            } finally {
                // The zip is deleted after success and failure alike.
                zip.delete();
            }
        });
    }
}
