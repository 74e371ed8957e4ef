/* Part of the OkGo replacement (see com.lzy.okgo.OkGo): the converted body, or the failure. */
package com.lzy.okgo.model;

/**
 * Unlike OkGo's Response, this keeps only the status code, not the raw response or headers.
 */
public final class Response<T> {
    private T body;
    private Throwable exception;
    private int code = -1;

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        Response<T> r = new Response<>();
        r.body = body;
        r.code = raw.code();
        return r;
    }

    public static <T> Response<T> error(Throwable e, okhttp3.Response raw) {
        Response<T> r = new Response<>();
        r.exception = e;
        r.code = raw == null ? -1 : raw.code();
        return r;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
