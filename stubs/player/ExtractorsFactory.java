// Stand-in for the DRM callback that the app's SmoothStreaming source takes (ExoPlayer r1 is not served): the stand-in source plays without DRM, so it holds nothing.
package player;

public final class ExtractorsFactory {
}
