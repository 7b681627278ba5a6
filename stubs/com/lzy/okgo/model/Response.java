// Stand-in for OkGo's result wrapper (OkGo is not served): the converted body or the failure.
package com.lzy.okgo.model;

public class Response<T> {
    public T body;
    public Throwable exception;
    public okhttp3.Response rawResponse;

    public T body() {
        return body;
    }
}
