// Stand-in for the app's ExoPlayer demo player under its R8 name (ExoPlayer r1 is not served): plays the source with android.media.MediaPlayer.
package com.google.android.exoplayer.c;

import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer.util.PlayerControl;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player: a(listener) listens, g() prepares the source, d() starts from the beginning, a(surface)
 * shows it, f() plays, c() clears the surface, h() releases. Listeners hear the ExoPlayer states
 * (b: 1 idle when the source cannot be opened, 2 preparing, 4 ready, 5 ended), the video size (a)
 * and playback errors (f).
 */
public class b {
    public interface b_2 {
        void b(int playbackState);

        void f();

        void a(int width, int height, float pixelWidthHeightRatio);
    }

    public final PlayerControl a;
    private final MediaPlayer player = new MediaPlayer();
    private final e source;
    private final CopyOnWriteArrayList<b_2> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;

    public b(e source) {
        this.source = source;
        this.a = new PlayerControl(player);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            for (b_2 l : listeners) {
                l.a(mp.getVideoWidth(), mp.getVideoHeight(), 1f);
                l.b(4);
            }
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            for (b_2 l : listeners) {
                l.b(5);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            for (b_2 l : listeners) {
                l.f();
            }
            return true;
        });
    }

    public void a(b_2 listener) {
        listeners.add(listener);
    }

    public void g() {
        try {
            player.setDataSource(source.context, source.uri);
            player.prepareAsync();
            for (b_2 l : listeners) {
                l.b(2);
            }
        } catch (Exception e) {
            // A source that cannot be opened leaves the player idle (state 1); a restart would fail alike.
            for (b_2 l : listeners) {
                l.b(1);
            }
        }
    }

    public void d() {
        if (prepared) {
            player.seekTo(0);
        }
    }

    public void a(Surface surface) {
        player.setSurface(surface);
    }

    public void f() {
        playWhenReady = true;
        if (prepared) {
            player.start();
        }
    }

    public void c() {
        player.setSurface(null);
    }

    public void h() {
        listeners.clear();
        player.release();
    }
}
