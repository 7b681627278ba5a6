// Stand-in for OkGo's GET request (OkGo is not served), run with OkHttp on a background thread.
// A host ending in ".example" (the code's placeholder servers) is sent to the address in the
// system property "stub.server" (e.g. http://127.0.0.1:8080) when that property is set.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import app.download.Downloads;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> {
    public final String url;
    public Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    protected Request.Builder builder() {
        return new Request.Builder().get();
    }

    public static String resolve(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        String server = System.getProperty("stub.server");
        if (parsed == null || server == null || !parsed.host().endsWith(".example")) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    public void execute(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        callback.onStart();
        Response<T> result = new Response<>();
        Call call;
        try {
            call = OkGo.getInstance().client.newCall(builder().url(resolve(url)).tag(tag).build());
        } catch (IllegalArgumentException e) {
            // As in OkGo, an address that is no URL fails the request
            result.exception = e;
            main.post(() -> {
                callback.onError(result);
                callback.onFinish();
            });
            return;
        }
        Downloads.registry.put(tag, call);
        new Thread(() -> {
            try (okhttp3.Response raw = call.execute()) {
                result.rawResponse = raw;
                if (!raw.isSuccessful()) {
                    throw new IOException("HTTP " + raw.code());
                }
                result.body = callback.convertResponse(raw);
            } catch (Throwable e) {
                result.exception = e;
            }
            Downloads.registry.done(tag, call);
            main.post(() -> {
                if (result.exception == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            });
        }).start();
    }
}
