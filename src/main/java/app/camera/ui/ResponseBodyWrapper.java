/*
 * Wraps an OkHttp ResponseBody and passes content type, length, source and close straight through
 * to it, adding no behavior. Closing the wrapper closes the wrapped body.
 */
package app.camera.ui;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class ResponseBodyWrapper extends ResponseBody {
    public final ResponseBody body;

    public ResponseBodyWrapper(ResponseBody body) {
        this.body = body;
    }

    @Override
    public final MediaType contentType() {
        return body.contentType();
    }

    @Override
    public final long contentLength() {
        return body.contentLength();
    }

    @Override
    public final BufferedSource source() {
        return body.source();
    }

    @Override
    public final void close() {
        body.close();
    }
}
