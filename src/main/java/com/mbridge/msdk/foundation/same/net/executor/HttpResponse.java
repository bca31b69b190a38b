/*
 * Carries a request's status code, its headers as name-value pairs and the unread body stream from
 * HttpStack to the code that reads the body; this holder never reads or closes the stream.
 */
package com.mbridge.msdk.foundation.same.net.executor;

import com.mbridge.msdk.foundation.same.net.pair.StringPair;

import java.io.InputStream;
import java.util.List;

/** An open HTTP response: status, headers and the body stream. */
public final class HttpResponse {
    private final int statusCode;
    private final List<StringPair> headers;
    /**
     * Null when the connection gave neither a body nor an error stream.
     */
    private final InputStream content;

    public HttpResponse(int statusCode, List<StringPair> headers, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<StringPair> getHeaders() {
        return headers;
    }

    public InputStream getContent() {
        return content;
    }
}
