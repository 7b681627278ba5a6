package net.misarex;

import options.DecodeOptions;

import model.GlideUrlModel;
import model.ModelLoaderResult;
import model.ModelLoader;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Sends every model through OkHttp, since handles accepts all models.
 */
public final class OkHttpModelLoader implements ModelLoader
{
    public final Call.Factory callFactory;

    public OkHttpModelLoader(OkHttpClient client)
    {
        this.callFactory = client;
    }

    @Override
    public final ModelLoaderResult buildLoadData(Object model, int width, int height, DecodeOptions options)
    {
        // handles accepts anything, but this cast requires a GlideUrlModel.
        GlideUrlModel m = (GlideUrlModel)model;
        return new ModelLoaderResult(m, new OkHttpFetcher(this.callFactory, m));
    }

    @Override
    public final boolean handles(Object model)
    {
        return true;
    }
}
