package com.mbridge.msdk.foundation.same.net.executor;

import com.mbridge.msdk.foundation.same.net.pair.StringPair;

import java.util.List;

/** The raw result of a request: status, body and headers. */
public final class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final List<StringPair> headers;

    public NetworkResponse(int statusCode, byte[] data, List<StringPair> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
