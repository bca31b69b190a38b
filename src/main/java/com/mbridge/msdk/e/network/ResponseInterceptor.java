package com.mbridge.msdk.e.network;

/** Decides whether a cached answer may be used for the request. */
public interface ResponseInterceptor {
    boolean intercept(RequestCallbacks<?> response, Request<?> request);
}
