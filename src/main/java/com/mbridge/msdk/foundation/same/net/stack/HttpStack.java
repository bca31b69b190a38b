/*
 * Turns one request into an open HttpResponse. It counts the call against the URL's host, opens
 * the connection with the retry policy's timeout, and sends the headers and, for POST, the body.
 * It then collects the status, the headers and the body stream, which it leaves open for the
 * caller to read and close.
 */
package com.mbridge.msdk.foundation.same.net.stack;

import com.mbridge.msdk.foundation.same.net.BaseRequest2;
import com.mbridge.msdk.foundation.same.net.executor.HttpResponse;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.settings.RequestCounter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sends a request over HttpURLConnection and opens its response. */
public class HttpStack {
    public HttpResponse performRequest(BaseRequest2<?> request) throws IOException {
        URL url = new URL(request.getUrl());
        RequestCounter.getInstance().increment(url.getHost());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // One value serves as both the connect and the read timeout; with no policy it is 10 s.
        int timeout = request.getRetryPolicy() == null ? BaseRequest2.DEFAULT_TIMEOUT_MS : request.getRetryPolicy().getTimeout();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
        byte[] body = request.getBody();
        if (request.getMethod() == BaseRequest2.POST) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Form encoding is set only when the caller gave no Content-Type under exactly that
            // key.
            if (!request.getHeaders().containsKey("Content-Type")) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            try (OutputStream out = conn.getOutputStream()) {
                if (body != null) out.write(body);
            }
        } else {
            conn.setRequestMethod("GET");
        }
        int code = conn.getResponseCode();
        List<StringPair> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            // The null key holds the status line, which is not a header.
            if (e.getKey() == null) continue;
            for (String v : e.getValue()) headers.add(new StringPair(e.getKey(), v));
        }
        InputStream in;
        // For a status of 400 or above, getInputStream throws, so the error stream supplies the
        // body; it can be null when there is none.
        try {
            in = conn.getInputStream();
        } catch (IOException e) {
            in = conn.getErrorStream();
        }
        return new HttpResponse(code, headers, in);
    }
}
