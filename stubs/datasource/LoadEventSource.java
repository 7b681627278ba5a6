// Stand-in for ExoPlayer r1's Loader.Loadable as the app names it (ExoPlayer r1 is not served): what was loaded; MediaLoader only passes it on.
package datasource;

public interface LoadEventSource {
}
