/*
 * Holds one FocusMediaPlayer that AudioFocusManager pauses or starts when audio focus changes.
 */
package audio;

import app.effect.FocusMediaPlayer;

/**
     * 音频焦点条目
     */
    public final class AudioFocusEntry {
        public FocusMediaPlayer player;


    }
