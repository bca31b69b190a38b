package com.anythink.expressad.foundation.net.http;

/** A parsed answer of an express server request. */
public class Response<T> {
    public final T result;

    public Response(T result) {
        this.result = result;
    }
}
