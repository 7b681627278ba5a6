// Stand-in for the DASH and SmoothStreaming sources of ExoPlayer r1's demo as the app names them (ExoPlayer r1 is not served): hands the url to the player, which plays it with android.media.MediaPlayer.
package datasource;

import android.content.Context;
import android.net.Uri;

import listener.BandwidthMeterListener;
import listener.LoadCallback;

public final class UriMediaSource implements LoadCallback {
    private final Context context;
    private final String url;

    /** The DRM callback is not used: the stand-in plays without DRM. */
    public UriMediaSource(Context context, String userAgent, String url, Object drmCallback) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void load(BandwidthMeterListener player) {
        player.onSource(context, Uri.parse(url));
    }

    @Override
    public void cancel() {
    }
}
