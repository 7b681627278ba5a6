/*
 * Builds a UriModelLoader for the given model class. It first gets loaders from the options for
 * File and Uri sources to that class, and the Uri loader becomes the result's stream loader.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import app.model.ModelLoader;
import app.model.ModelLoaderFactory;
import app.model.ModelLoaderOptions;

import java.io.File;

public final class UriLoaderFactory implements ModelLoaderFactory {
    public final Class modelClass;
    public final Context context;

    public UriLoaderFactory(Context context, Class modelClass) {
        this.context = context;
        this.modelClass = modelClass;
    }

    @Override
    public final ModelLoader build(ModelLoaderOptions options) {
        ModelLoader fileLoader = options.build(File.class, this.modelClass);
        ModelLoader uriLoader = options.build(Uri.class, this.modelClass);
        return new UriModelLoader(this.context, fileLoader, uriLoader, this.modelClass);
    }
}
