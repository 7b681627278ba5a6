// Stand-in for ExoPlayer r1's player as the app names it (ExoPlayer r1 is not served): prepares and starts an android.media.MediaPlayer.
package player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public final class PlayerRunner {
    public final PlayerHandlerThread handlerThread;
    /** The handler of the player's events (the main thread). */
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer mediaPlayer;
    private boolean playWhenReady;

    public PlayerRunner(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        this.handlerThread = new PlayerHandlerThread(mediaPlayer);
    }

    public void prepare(Context context, Uri uri) throws IOException {
        synchronized (handlerThread) {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
            handlerThread.prepared = true;
        }
        setPlayWhenReady(playWhenReady);
    }

    /** Plays once prepared when true; pauses when false. */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        synchronized (handlerThread) {
            if (handlerThread.prepared && !handlerThread.released) {
                if (playWhenReady) {
                    mediaPlayer.start();
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        }
    }
}
