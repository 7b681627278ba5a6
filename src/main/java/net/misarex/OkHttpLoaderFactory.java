/*
 * Glide model loader factory for OkHttp: each build returns a new OkHttpModelLoader sharing the
 * one client passed to the constructor, and teardown has nothing to release.
 */
package net.misarex;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream>
{
    public static volatile OkHttpClient client;
    public final Call.Factory callFactory;

    public OkHttpLoaderFactory(OkHttpClient factory)
    {
        callFactory = factory;
    }

    @Override
    public final ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory options)
    {
        // The cast always succeeds because the constructor accepts only an OkHttpClient.
        return new OkHttpModelLoader((OkHttpClient)this.callFactory);
    }

    @Override
    public final void teardown()
    {
    }
}
