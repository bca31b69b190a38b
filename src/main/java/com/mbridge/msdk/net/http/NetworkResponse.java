/*
 * Holds what the HTTP stack returns before the body is read. ResponseParser reads getContent into
 * bytes, uses getContentLength as the size hint, and treats a negative length as 0.
 */
package com.mbridge.msdk.net.http;

import java.io.InputStream;
import java.util.List;

/** An open HTTP answer: status, headers, and (when there is a body) its length and stream. */
public final class NetworkResponse {
    private final int statusCode;
    private final List<Header> headers;
    private final int contentLength;
    private final InputStream content;

    /**
     * Used for an answer without a body: the length is -1 and the stream is null, so
     * ResponseParser uses an empty byte array.
     */
    public NetworkResponse(int statusCode, List<Header> headers) {
        this(statusCode, headers, -1, null);
    }

    public NetworkResponse(int statusCode, List<Header> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }

    public int getStatusCode() { return statusCode; }
    public List<Header> getHeaders() { return headers; }
    public int getContentLength() { return contentLength; }
    public InputStream getContent() { return content; }
}
