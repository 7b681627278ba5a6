// Stand-in for ExoPlayer r1's demo player as the app names it (ExoPlayer r1 is not served): plays what its source hands it with android.media.MediaPlayer.
package listener;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

import player.PlayerRunner;
import video.VideoPlayer;

public class BandwidthMeterListener {
    public final CopyOnWriteArrayList<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    /** The handler of the main thread, on whose looper sources load. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    public final PlayerRunner playerRunner = new PlayerRunner(mediaPlayer);
    public final VideoPlayer videoPlayer = new VideoPlayer(mediaPlayer);
    public final LoadCallback loadCallback;
    /** 1 idle, 2 building the source, 3 built. */
    public int state = 1;
    /** What the last load built: the uri played. */
    public Object buildResult;
    public Surface surface;

    public BandwidthMeterListener(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void updateState() {
        for (PlayerListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    /** A source's result: the media is opened and prepared; one that cannot be opened leaves the player idle. */
    public void onSource(Context context, Uri uri) {
        try {
            playerRunner.prepare(context, uri);
            buildResult = uri;
            state = 3;
        } catch (Exception e) {
            state = 1;
        }
        updateState();
    }

    /** Shows the video on surface (none clears it). */
    public void pushSurface(boolean blockForSurfacePush) {
        synchronized (playerRunner.handlerThread) {
            if (!playerRunner.handlerThread.released) {
                mediaPlayer.setSurface(surface);
            }
        }
    }
}
