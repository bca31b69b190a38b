package com.mbridge.msdk.net.http;

import com.mbridge.msdk.e.network.Request;

import java.io.IOException;
import java.util.Map;

/** Sends one request and opens its answer. */
public abstract class BaseHttpStack {
    public abstract NetworkResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException;
}
