package app.network;

import android.app.Application;

import okhttp3.OkHttpClient;

/** The app's shared network settings: the application, its OkHttp client and the retry count. */
public final class ClientConfig {
    public Application application;
    public OkHttpClient client;
    public int retries;
}
