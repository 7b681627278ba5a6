/*
 * Accepts media URIs on Android 10 and later. Each one becomes load data keyed by a UriKey, with a
 * UriFetcher carrying both delegate loaders, the requested size, the options and the data class.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.key.UriKey;
import app.model.ModelLoader;
import app.model.ModelLoaderResult;
import app.options.DecodeOptions;

import subtitle.AppUtils;

public final class UriModelLoader implements ModelLoader {
    public final Context appContext;
    public final ModelLoader fileLoader;
    public final ModelLoader streamLoader;
    public final Class dataClass;

    public UriModelLoader(Context context,
                                   ModelLoader fileLoader,
                                   ModelLoader streamLoader,
                                   Class dataClass) {
        // Only the application context is kept, so a loader built from an Activity context does
        // not hold that Activity.
        this.appContext = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.streamLoader = streamLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final ModelLoaderResult buildLoadData(Object model, int width, int height, DecodeOptions options) {
        Uri uri = (Uri) model;
        Context appContext = this.appContext;
        ModelLoader fileLoader = this.fileLoader;
        ModelLoader streamLoader = this.streamLoader;
        Class dataClass = this.dataClass;
        return new ModelLoaderResult(new UriKey(uri),
                new UriFetcher(appContext, fileLoader, streamLoader, uri, width, height, options, dataClass));
    }

    @Override
    public final boolean handles(Object model) {
        final Uri uri = (Uri) model;
        // Both conditions must hold: below API level 29 no URI is handled, whatever isMediaUri
        // returns.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.isMediaUri(uri);
    }
}
