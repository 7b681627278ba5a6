/*
 * Hands a prepared MediaPlayer back to its VideoPlayer without acting on filter state inside the
 * callback. It wraps both in an i0_2 task and appends it to the VideoPlayer's pendingTasks under
 * that queue's lock.
 */
package app.effect;

import android.media.MediaPlayer;

import com.google.android.gms.internal.play_billing.i0_2;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayer videoPlayer;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        VideoPlayer filter = this.videoPlayer;
        i0_2 task = new i0_2(filter, mediaPlayer, 3, false);
        // handled later on the GL thread together with the other queued tasks
        synchronized (filter.pendingTasks) {
            filter.pendingTasks.addLast(task);
        }
    }

    public PlayerPreparedListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }
}
