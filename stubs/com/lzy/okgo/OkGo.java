// Stand-in for OkGo's entry point (OkGo is not served): one OkHttp client, GET requests, cancel by tag.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import app.download.Downloads;

import okhttp3.OkHttpClient;

public final class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    public final OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public void cancelTag(Object tag) {
        Downloads.registry.remove(tag);
    }
}
