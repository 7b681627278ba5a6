/*
 * Drives a FocusMediaPlayer for sourceUri through the state values 0 to 3 on top of a Filter. From
 * state 0, play creates a player and prepares it asynchronously. In state 2 it restarts the player
 * from the beginning, and in state 1 it only records the wish to play. PlayerPreparedListener then
 * queues the prepared player into pendingTasks. pause steps back to state 2 and releasePlayer to
 * state 0, while onPause and onResume pause and restart a playing player without changing state.
 */
package app.effect;

import android.media.MediaPlayer;
import android.net.Uri;

import audio.AudioFocusEntry;
import audio.AudioFocusManager;

import com.camera.function.main.ui.CameraApplication;

import java.io.IOException;
import java.util.HashSet;

public abstract class VideoPlayer extends Filter {
    public Uri sourceUri;
    public boolean looping;
    /**
     * Set by play while preparing and cleared by pause.
     */
    public boolean wantsPlay;
    // 0 idle, 1 preparing, 2 ready or paused, 3 playing
    public int state;
    public FocusMediaPlayer mediaPlayer;
    /**
     * Players created by play and not yet released; releasePlayer removes each one.
     */
    public HashSet activePlayers;

    @Override
    public void onDestroy() {
        releasePlayer();
    }

    @Override
    public void onPause() {
        // state stays 3 here, so onResume restarts the player, and play returns early while
        // paused.
        this.paused = true;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && 3 == this.state) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        this.paused = false;
        FocusMediaPlayer focusMediaPlayer = this.mediaPlayer;
        if (focusMediaPlayer != null && 3 == this.state) {
            focusMediaPlayer.start();
        }
    }

    public final void releasePlayer() {
        // pause first turns a playing player into state 2, so the stop below covers both playing
        // and paused players before reset and release.
        pause();
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            if (2 == this.state) {
                mediaPlayer.stop();
            }
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.activePlayers.remove(this.mediaPlayer);
        }
        this.mediaPlayer = null;
        this.state = 0;
    }

    public final void play() {
        if (this.sourceUri == null) {
            return;
        }
        if (this.paused) {
            return;
        }
        int state = this.state;
        try {
            if (state == 0) {
                FocusMediaPlayer mediaPlayer = new FocusMediaPlayer();
                AudioFocusEntry audioFocusEntry = new AudioFocusEntry();
                audioFocusEntry.player = mediaPlayer;
                mediaPlayer.focusListener = audioFocusEntry;
                AudioFocusManager audioFocusManager = AudioFocusManager.instance;
                synchronized (audioFocusManager) {
                    audioFocusManager.entries.add(audioFocusEntry);
                }
                mediaPlayer.focusManager = audioFocusManager;
                mediaPlayer.videoPlayer = this;
                // Assigned before setDataSource, so an IOException there lets releasePlayer free
                // the player and its audio focus entry.
                this.mediaPlayer = mediaPlayer;
                mediaPlayer.setDataSource(CameraApplication.instance, this.sourceUri);
                this.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
                this.activePlayers.add(this.mediaPlayer);
                this.mediaPlayer.prepareAsync();
                this.mediaPlayer.setLooping(this.looping);
                this.state = 1;
                this.wantsPlay = true;
            } else if (2 == state) {
                this.mediaPlayer.start();
                // Each play call in state 2 restarts playback from the beginning.
                this.mediaPlayer.seekTo(0);
                this.state = 3;
            } else if (1 == state) {
                this.wantsPlay = true;
            }
        } catch (IOException iOException) {
            // Any I/O failure returns to state 0 with no player.
            releasePlayer();
        }
    }

    public final void pause() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && 3 == this.state) {
            mediaPlayer.pause();
            this.state = 2;
        }
        this.wantsPlay = false;
    }

    public VideoPlayer() {
    }

    public VideoPlayer(String str, String str2) {
        super(str, str2);
    }
}
