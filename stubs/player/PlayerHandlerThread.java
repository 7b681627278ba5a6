// Stand-in for ExoPlayer r1's playback thread as the app names it (ExoPlayer r1 is not served): seeks, stops and releases an android.media.MediaPlayer on its own thread.
package player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

public final class PlayerHandlerThread {
    public final HandlerThread thread = new HandlerThread("PlayerHandlerThread");
    public final Handler handler;
    public final AtomicInteger pendingSeekCount = new AtomicInteger();
    public long seekPosition;
    public boolean released;
    boolean prepared;
    private final MediaPlayer mediaPlayer;

    PlayerHandlerThread(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        thread.start();
        handler = new Handler(thread.getLooper(), this::handleMessage);
    }

    /** 4 stops, 5 releases (and wakes whoever waits for it), 6 seeks to seekPosition. */
    private synchronized boolean handleMessage(Message message) {
        switch (message.what) {
            case 4:
                if (prepared) {
                    mediaPlayer.stop();
                    prepared = false;
                }
                break;
            case 5:
                mediaPlayer.release();
                released = true;
                notifyAll();
                break;
            case 6:
                if (prepared) {
                    mediaPlayer.seekTo((int) seekPosition);
                }
                pendingSeekCount.decrementAndGet();
                break;
        }
        return true;
    }
}
