package com.mbridge.msdk.e.network;

import com.mbridge.msdk.net.http.Header;

import java.util.List;

/** A fetched answer: status, body, whether it was "not modified", fetch time and headers. */
public final class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final boolean notModified;
    public final long networkTimeMs;
    public final List<Header> headers;

    public NetworkResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs, List<Header> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
        this.headers = headers;
    }
}
