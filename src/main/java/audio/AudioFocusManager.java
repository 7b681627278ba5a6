/*
 * Keeps a process-wide set of player entries and pauses or starts them as audio focus changes. The
 * static initializer builds the single instance, its AudioFocusListener and the system
 * AudioManager. The listener writes focusState and then calls applyFocusState, which walks a
 * snapshot of the entries.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;

import app.singleton.MediaRepository;

import com.camera.function.main.ui.CameraApplication;

import java.util.HashSet;
import java.util.Iterator;

/**
     * 音频焦点管理器 - 提供全局音频焦点管理功能
     */
    public final class AudioFocusManager {

        /**
         * Built once in the static initializer, so the AudioManager lookup happens when the class
         * is first used.
         */
        public static final AudioFocusManager instance;
        // 使用HashSet避免重复添加监听
        public HashSet<AudioFocusEntry> entries;
        // 当前音频焦点状态
        public int focusState;
        public AudioManager audioManager;
        // 音频焦点变化监听
        public AudioFocusListener focusListener;

        static {
            AudioFocusManager manager = new AudioFocusManager();
            manager.entries = new HashSet<>();
            // Starts at a transient loss, so an applyFocusState call before any focus change
            // pauses playing entries rather than starting them.
            manager.focusState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
            manager.focusListener = new AudioFocusListener(manager, manager);
            try {
                // Takes the context from the repository, creating and filling the repository first
                // if none exists; any exception falls back to the application instance's context.
                MediaRepository repository = MediaRepository.instance;
                if (repository == null) {
                    (MediaRepository.instance = new MediaRepository()).context = CameraApplication.instance;
                    repository = MediaRepository.instance;
                }
                manager.audioManager = (AudioManager) repository.context.getSystemService(Context.AUDIO_SERVICE);
            } catch (Exception e) {
                manager.audioManager = (AudioManager) CameraApplication.instance.getSystemService(Context.AUDIO_SERVICE);
            }
            instance = manager;
        }

        public final void applyFocusState() {
            HashSet<AudioFocusEntry> entries;
            synchronized (this) {
                // The set is copied under the manager's lock, so players are driven outside the
                // lock and changes made under it during the loop do not disturb iteration.
                entries = new HashSet<>(this.entries);
            }
            Iterator<AudioFocusEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                AudioFocusEntry entry = iterator.next();
                // Read again for each entry, so a change arriving mid-loop applies to the
                // remaining entries; other values, such as a duckable loss, leave players
                // untouched.
                int focusState = this.focusState;
                if (focusState != AudioManager.AUDIOFOCUS_LOSS) {
                    if (focusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        if (entry.player.isPlaying()) {
                            entry.player.videoPlayer.pause();
                        }
                    } else if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
                        entry.player.start();
                    }
                } else if (entry.player.isPlaying()) {
                    entry.player.videoPlayer.pause();
                }
            }
        }


    }
