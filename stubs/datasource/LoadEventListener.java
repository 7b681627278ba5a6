// Stand-in for ExoPlayer r1's Loader.Callback as the app names it (ExoPlayer r1 is not served): hears how a load ended.
package datasource;

import java.io.IOException;

public interface LoadEventListener {
    void onSuccess(LoadEventSource loadable);

    void onFailure(LoadEventSource loadable, IOException error);

    void onCancel(LoadEventSource loadable);
}
