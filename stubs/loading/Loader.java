// Stand-in for the HLS source builder of ExoPlayer r1's demo as the app names it (ExoPlayer r1 is not served): loads once on a looper and hands the url to the player, which plays it with android.media.MediaPlayer.
package loading;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import listener.BandwidthMeterListener;

public final class Loader {
    public final SingleLoad handler = new SingleLoad();
    public volatile boolean cancelled;
    private final Context context;
    private final String url;
    private final BandwidthMeterListener player;

    public Loader(Context context, String userAgent, String url, BandwidthMeterListener player) {
        this.context = context;
        this.url = url;
        this.player = player;
    }

    public static final class SingleLoad {
        /** On the looper given, hands the url to the loader's player unless the loader was cancelled. */
        public void start(Looper looper, Loader loader) {
            new Handler(looper).post(() -> {
                if (!loader.cancelled) {
                    loader.player.onSource(loader.context, Uri.parse(loader.url));
                }
            });
        }
    }
}
