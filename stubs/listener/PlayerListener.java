// Stand-in for ExoPlayer r1's demo player listener as the app names it (ExoPlayer r1 is not served): hears the player's state.
package listener;

public interface PlayerListener {
    /** 1 idle (nothing opened), 2 building the source, 3 built (ready to play). */
    default void onStateChanged(int state) {
    }
}
