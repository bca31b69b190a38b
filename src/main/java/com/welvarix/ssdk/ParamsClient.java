/*
 * Fetches the params body once and keeps it in a static volatile string, so later requests answer
 * from memory until reset clears it. The request runs on the caller's thread. It appends the app
 * key to SdkConfig.paramsUrl and reads the whole body as UTF-8 text. Local failures go to onFailed
 * with negative codes, and HTTP failures with their status.
 */
package com.welvarix.ssdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches the SDK's parameters for the app key from the params server and keeps them until reset. */
public final class ParamsClient {
    public interface Callback {
        void onSuccess(String params);

        void onFailed(int code, String message);
    }

    private static volatile String params;

    public static String getParams() {
        return params;
    }

    public static void reset() {
        // The next request then goes back to the network.
        params = null;
    }

    /** Blocking: call it off the main thread. */
    public static void request(Context context, String appKey, Callback callback) {
        if (params != null) {
            callback.onSuccess(params);
            return;
        }
        // -1 separates a missing address from HTTP statuses, which are positive.
        if (TextUtils.isEmpty(SdkConfig.paramsUrl)) {
            callback.onFailed(-1, "no params address");
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(SdkConfig.paramsUrl + appKey).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code != 200) {
                callback.onFailed(code, connection.getResponseMessage());
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            }
            // Stored before onSuccess, so a callback that reads getParams sees the same value.
            params = body.toString("UTF-8");
            callback.onSuccess(params);
        } catch (Exception e) {
            // -2 covers IO failures and a malformed URL; the message may be null.
            callback.onFailed(-2, e.getMessage());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
