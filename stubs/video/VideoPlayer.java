// Stand-in for ExoPlayer r1's PlayerControl as the app names it (ExoPlayer r1 is not served): the controls of the player's android.media.MediaPlayer.
package video;

import android.media.MediaPlayer;

import com.google.android.exoplayer.util.PlayerControl;

public final class VideoPlayer extends PlayerControl {
    public VideoPlayer(MediaPlayer player) {
        super(player);
    }
}
