package net.misarex;

import model.ModelLoaderOptions;
import model.ModelLoader;
import model.ModelLoaderFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Builds OkHttp model loaders that all share the client passed in.
 */
public final class OkHttpLoaderFactory implements ModelLoaderFactory
{
    public static volatile OkHttpClient client;
    public final Call.Factory callFactory;

    public OkHttpLoaderFactory(OkHttpClient factory)
    {
        callFactory = factory;
    }

    @Override
    public final ModelLoader build(ModelLoaderOptions options)
    {
        // The cast holds because the constructor only accepts an OkHttpClient.
        return new OkHttpModelLoader((OkHttpClient)this.callFactory);
    }
}
