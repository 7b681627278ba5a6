/*
 * Glide data fetcher that downloads a GlideUrl asynchronously with OkHttp. loadData builds a
 * request from the URL and its headers, stores Glide's callback and enqueues the call with this
 * object as OkHttp's callback; onResponse or onFailure then report back through that stored
 * callback. cancel stops the in-flight call, and cleanup closes the stream and body and drops the
 * callback once Glide is done with the data.
 */
package net.misarex;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

public final class OkHttpFetcher
        implements DataFetcher<InputStream>, Callback
{
    public final Call.Factory callFactory;
    public DataFetcher.DataCallback<? super InputStream> callback;
    /**
     * volatile so that cancel, which may run on another thread, sees the call assigned in
     * loadData.
     */
    public volatile Call call;
    public ResponseBody responseBody;
    public InputStream stream;
    public final GlideUrl glideUrl;

    public OkHttpFetcher(Call.Factory factory, GlideUrl url)
    {
        this.callFactory = factory;
        this.glideUrl = url;
    }

    @Override
    public final Class<InputStream> getDataClass()
    {
        return InputStream.class;
    }

    @Override
    public final void cleanup()
    {
        // An IOException from closing the stream is ignored so the body still gets closed; each
        // resource is closed only if it was created.
        try {
            InputStream inputStream = this.stream;
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException unused) {

        }
        ResponseBody responseBody = this.responseBody;
        if (responseBody != null) {
            responseBody.close();
        }
        this.callback = null;
    }

    @Override
    public final void cancel()
    {
        // Reads the volatile field once so the null check and cancel act on the same call.
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public final DataSource getDataSource()
    {
        return DataSource.REMOTE;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback)
    {
        Request.Builder builder = new Request.Builder().url(this.glideUrl.toStringUrl());
        // Copies every header from the GlideUrl; addHeader appends, so repeated names are all
        // kept.
        for (Map.Entry headerEntry : (Set<Map.Entry>) (Set) this.glideUrl.getHeaders().entrySet()) {
            builder.addHeader((String) headerEntry.getKey(), (String) headerEntry.getValue());
        }

        Request request = builder.build();
        // callback is stored before enqueue so a fast response or failure never finds it null.
        this.callback = callback;
        this.call = this.callFactory.newCall(request);
        this.call.enqueue(this);
    }

    // okhttp3.Callback
    @Override
    public final void onFailure(Call call, IOException cause)
    {
        if (Log.isLoggable("OkHttpFetcher", 3)) {
        }
        this.callback.onLoadFailed(cause);
    }

    // okhttp3.Callback
    @Override
    public final void onResponse(Call call, Response response) {
        // The body is kept before the status check so cleanup closes it even when the request
        // failed.
        this.responseBody = response.body();
        if (!response.isSuccessful()) {
            // A status outside 200 to 299, such as 404, reports an HttpException with the message
            // and code, and no stream is created.
            this.callback.onLoadFailed(new HttpException(response.message(), response.code()));
            return;
        }
        ResponseBody responseBody = this.responseBody;
        Preconditions.checkNotNull(responseBody, "Argument must not be null");
        // Wraps the byte stream with the length the body reports, which is -1 when unknown.
        long contentLength = responseBody.contentLength();
        this.stream = ContentLengthInputStream.obtain(this.responseBody.byteStream(), contentLength);
        this.callback.onDataReady(this.stream);
    }
}
