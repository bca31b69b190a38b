/*
 * Runs each request as a task on a shared two-thread pool. The task calls request up to one plus
 * the policy's retry count times in a row, without a pause, and stops at the first body that
 * parses as JSON. The success, or the last error, is then posted to the main looper, so callbacks
 * run on the main thread and may be null. request builds the url or body, opens a new
 * HttpURLConnection and returns the body text only for status 200.
 */
package com.anythink.expressad.foundation.net.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.expressad.foundation.net.http.Response;
import com.anythink.expressad.foundation.net.http.RetryPolicy;
import com.anythink.expressad.foundation.net.http.error.LoadError;
import com.anythink.expressad.page.callback.BaseCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends express server requests off the main thread (method 0 GET with the parameters in the query,
 * 1 POST with them as the body), tries again as the retry policy allows, and answers the JSON on the
 * main thread.
 */
public class RequestExecutor {
    /**
     * Static, so every executor shares these two threads and at most two requests run at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    protected final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestExecutor(Context context) {
        this.context = context;
    }

    public final void execute(final int method, final String url, final RequestParams params,
                              final RetryPolicy policy, final BaseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LoadError error = null;
                // With 2 retries a request is tried 3 times; a null policy gives a single try.
                int attempts = 1 + (policy == null ? 0 : Math.max(0, policy.getRetries()));
                for (int i = 0; i < attempts; i++) {
                    try {
                        // A body that is no JSON throws here and is retried like a network
                        // failure.
                        final JSONObject json = new JSONObject(request(method, url, params));
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(new Response<>(json));
                                }
                            }
                        });
                        return;
                    } catch (LoadError e) {
                        error = e;
                    } catch (Exception e) {
                        // Anything other than LoadError, such as a timeout, an IO failure or a
                        // JSON parse error, is reported with code 10 and the exception's message.
                        error = new LoadError(10, e.getMessage());
                    }
                }
                // Only the last attempt's error is reported; earlier ones are dropped.
                final LoadError failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        });
    }

    private static String request(int method, String url, RequestParams params) throws Exception {
        String query = params == null ? "" : params.encode();
        boolean post = method == 1;
        // POST and an empty query leave the url as it is. Otherwise the query is appended after &
        // when the url already has a ?, and after ? when it has none.
        String target = post || query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            // The connect and each read wait at most 15 seconds.
            connection.setConnectTimeout(RetryPolicy.TIMEOUT_MS);
            connection.setReadTimeout(RetryPolicy.TIMEOUT_MS);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Only 200 succeeds. Any other status, including 204, becomes a LoadError carrying
            // that status, and the retry loop keeps it.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new LoadError(code, connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                // The body is read in 4096-byte chunks and decoded as UTF-8 only once all of it is
                // in, so a multi-byte character split between chunks decodes correctly.
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every throw, so no connection is left open between retries.
            connection.disconnect();
        }
    }
}
