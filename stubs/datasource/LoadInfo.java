// Stand-in for the timed result of an ExoPlayer r1 manifest load as the app names it (ExoPlayer r1 is not served): when, on the elapsedRealtime clock, the next load is due.
package datasource;

public final class LoadInfo {
    public long timestamp;
}
