/*
 * Turns a GlideUrl into Glide load data backed by an OkHttpFetcher that uses the shared call
 * factory.
 */
package net.misarex;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Sends every GlideUrl through OkHttp, since handles accepts all of them.
 */
public final class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream>
{
    public final Call.Factory callFactory;

    public OkHttpModelLoader(OkHttpClient client)
    {
        this.callFactory = client;
    }

    @Override
    public final LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options)
    {
        // Width, height and options are ignored. The GlideUrl itself is the source key, so the
        // same URL with the same headers maps to the same cache entry.
        return new LoadData<>(model, new OkHttpFetcher(this.callFactory, model));
    }

    @Override
    public final boolean handles(GlideUrl model)
    {
        return true;
    }
}
