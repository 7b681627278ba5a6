package app.camera.ui;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Network interceptor of the image client: hands every response body on in a ResponseBodyWrapper. */
public final class NetworkInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ResponseBodyWrapper(response.body())).build();
    }
}
