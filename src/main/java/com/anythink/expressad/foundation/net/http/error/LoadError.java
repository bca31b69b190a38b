package com.anythink.expressad.foundation.net.http.error;

/** A failed express request: its code (the HTTP status, or 10 when the server could not be reached) and why. */
public class LoadError extends Exception {
    public final int errorCode;

    public LoadError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
