// Stand-in for OkGo's StringCallback (OkGo is not served): the body as text.
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        String body = response.body() == null ? null : response.body().string();
        response.close();
        return body;
    }
}
