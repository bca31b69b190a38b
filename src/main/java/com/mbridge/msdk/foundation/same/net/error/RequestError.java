package com.mbridge.msdk.foundation.same.net.error;

import com.mbridge.msdk.foundation.same.net.executor.NetworkResponse;

/**
 * A failed request. Types: -2 canceled, 2 other status, 3 connect timeout, 4 bad URL or file,
 * 6 4xx, 7 5xx, 8 unreadable body, 9 unknown host, 10 read timeout, 11 SSL, 12 connect, 14 no
 * response, 15 no body.
 */
public class RequestError extends Exception {
    public final int errorType;
    public final String errorMessage;
    public final NetworkResponse networkResponse;

    public RequestError(int errorType, NetworkResponse networkResponse) {
        super("request error " + errorType);
        this.errorType = errorType;
        this.networkResponse = networkResponse;
        this.errorMessage = getMessage();
    }
}
