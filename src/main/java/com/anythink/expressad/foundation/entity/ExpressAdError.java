package com.anythink.expressad.foundation.entity;

/** An error of the express ad SDK: its code and message. */
public class ExpressAdError {
    private final int code;
    private final String message;

    public ExpressAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final String getErrorMessage() {
        return message;
    }
}
