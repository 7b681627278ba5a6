// Stand-in for ExoPlayer r1's PlayerControl (not served): MediaController controls over an android.media.MediaPlayer.
package com.google.android.exoplayer.util;

import android.media.MediaPlayer;
import android.widget.MediaController;

/**
 * Forwards MediaController calls to a MediaPlayer; unlike ExoPlayer r1's class, buffering always
 * reads 100% and getAudioSessionId answers instead of throwing.
 */
public class PlayerControl implements MediaController.MediaPlayerControl {
    private final MediaPlayer player;

    public PlayerControl(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        try {
            player.pause();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        player.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }
}
