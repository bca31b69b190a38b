package com.mbridge.msdk.e.network;

/** A failed queued request, with the server's answer when there was one. */
public class RequestError extends Exception {
    public final NetworkResponse networkResponse;

    public RequestError(String message) {
        super(message);
        this.networkResponse = null;
    }

    public RequestError(NetworkResponse response) {
        super(response == null ? "no response" : "status " + response.statusCode);
        this.networkResponse = response;
    }

    public RequestError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }
}
