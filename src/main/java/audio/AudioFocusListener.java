/*
 * Receives system audio-focus changes, records each one on the manager and has the callback
 * manager apply it to its players.
 */
package audio;

/**
     * 音频焦点变化监听器
     */
    public final class AudioFocusListener implements
        android.media.AudioManager.OnAudioFocusChangeListener {
        public final AudioFocusManager callback;
        public final AudioFocusManager manager;

        public AudioFocusListener(AudioFocusManager manager, AudioFocusManager listener) {
            this.manager = manager;
            this.callback = listener;
        }

        @Override
        public final void onAudioFocusChange(int focus) {

            // On a permanent loss the listener abandons its own focus request through the
            // manager's AudioManager before the state is recorded.
            if (focus == android.media.AudioManager.AUDIOFOCUS_LOSS) {
                manager.audioManager.abandonAudioFocus(this);
            }
            // The focus argument is stored in the manager's focusState field, which
            // applyFocusState acts on.
            manager.focusState = focus;
            // Runs only after focusState is written, because applyFocusState reads that field
            // instead of taking the value as an argument.
            callback.applyFocusState();
        }

    }
