/*
 * Turns a GlideUrlModel into load data fetched over HTTP with a configurable timeout. When a cache
 * is given, the model is first swapped for an equal one already held in the model cache.
 */
package app.loader;

import app.model.GlideUrlModel;
import app.model.ModelCache;
import app.model.ModelKey;
import app.model.ModelLoader;
import app.model.ModelLoaderResult;
import app.options.DecodeOptions;
import app.options.Option;
import app.util.TypeDispatcher;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.util.ArrayDeque;

public final class TimeoutUrlLoader implements ModelLoader {
    /**
     * Defaults to 2500 and is read on each load from the decode options under the
     * HttpGlideUrlLoader timeout key.
     */
    public static final Option TIMEOUT = Option.memory(
            2500,
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

    public final TypeDispatcher cache;

    public TimeoutUrlLoader(TypeDispatcher cache) {
        this.cache = cache;
    }

    @Override
    public final ModelLoaderResult buildLoadData(
            final Object model,
            final int width,
            final int height,
            final DecodeOptions options) {
        GlideUrlModel url = (GlideUrlModel) model;
        final TypeDispatcher cache = this.cache;
        if (cache != null) {
            final ModelKey cacheKey = ModelKey.of(url);
            ModelCache modelCache = (ModelCache) cache.delegate;
            Object cached = modelCache.get(cacheKey);
            // return the lookup key to the shared pool
            ArrayDeque keyQueue = ModelKey.KEY_QUEUE;
            // The pool is shared, so each offer is made under its lock.
            synchronized (keyQueue) {
                keyQueue.offer(cacheKey);
            }
            GlideUrlModel resultUrl = (GlideUrlModel) cached;
            // On a miss, the model is stored under a newly obtained key, because the lookup key
            // has already been handed back to the pool.
            if (resultUrl == null) {
                modelCache.put(ModelKey.of(url), url);
            } else {
                url = resultUrl;
            }
        }

        int timeout = (Integer) options.get(TIMEOUT);
        return new ModelLoaderResult(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public final boolean handles(Object model) {
        // Every model is accepted, and buildLoadData casts it to GlideUrlModel.
        return true;
    }
}
