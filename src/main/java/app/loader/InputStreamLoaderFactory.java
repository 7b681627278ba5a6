/*
 * Builds the GlideUrlModel-to-InputStream loader from the options and wraps it in a
 * ModelLoaderWrapper of kind 1.
 */
package app.loader;

import app.model.GlideUrlModel;
import app.model.ModelLoader;
import app.model.ModelLoaderFactory;
import app.model.ModelLoaderOptions;
import app.model.ModelLoaderWrapper;

import java.io.InputStream;

public final class InputStreamLoaderFactory  implements ModelLoaderFactory {
    @Override
    public final ModelLoader build(ModelLoaderOptions options) {
        return new ModelLoaderWrapper(options.build(GlideUrlModel.class, InputStream.class), 1);
    }
}
