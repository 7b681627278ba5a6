/*
 * Ties a MediaPlayer to the shared AudioFocusManager. release removes this player's
 * AudioFocusEntry from the manager before freeing the player. start plays directly only when the
 * manager's focusState is 1; otherwise it requests focus and leaves playback to applyFocusState.
 */
package app.effect;

import android.media.MediaPlayer;

import audio.AudioFocusEntry;
import audio.AudioFocusManager;

public final class FocusMediaPlayer extends MediaPlayer {
    public AudioFocusManager focusManager;
    public AudioFocusEntry focusListener;
    public VideoPlayer videoPlayer;

    @Override
    public final void release() {
        AudioFocusManager audioFocusManager = this.focusManager;
        AudioFocusEntry audioFocusEntry = this.focusListener;
        synchronized (audioFocusManager) {
            audioFocusManager.entries.remove(audioFocusEntry);
        }
        super.release();
    }

    @Override
    public final void start() {
        AudioFocusManager audioFocusManager = this.focusManager;
        if (audioFocusManager.focusState == 1) {
            super.start();
            return;
        }
        // without audio focus, ask for it first and let the manager decide what to do
        synchronized (audioFocusManager) {
            // The state is checked again under the lock, since another thread may have changed it
            // after the unlocked check, which avoids a second request.
            if (audioFocusManager.focusState != 1) {
                audioFocusManager.focusState = audioFocusManager.audioManager.requestAudioFocus(audioFocusManager.focusListener, 3, 1);
            }
            audioFocusManager.applyFocusState();
        }
    }
}
