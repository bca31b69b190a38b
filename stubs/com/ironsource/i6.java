package com.ironsource;

/** Stand-in for the ironSource SDK's file-operation error. */
public class i6 {
    public final int code;
    public final String message;

    public i6(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String b() {
        return message;
    }
}
