// Stand-in for ExoPlayer r1's demo renderer builder as the app names it (ExoPlayer r1 is not served): what a source does for the player.
package listener;

public interface LoadCallback {
    /** Builds what the player plays and hands it over (BandwidthMeterListener.onSource). */
    void load(BandwidthMeterListener player);

    void cancel();
}
