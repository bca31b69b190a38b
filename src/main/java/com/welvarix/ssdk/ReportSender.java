/*
 * Sends a byte body to the report server with one blocking POST and returns the HTTP status code.
 * The report type and version travel as query parameters. Every failure is folded into -1, and the
 * connection is released on every path.
 */
package com.welvarix.ssdk;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts one encrypted report to the report server. */
public final class ReportSender {
    public final Context context;
    public final String url;

    public ReportSender(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** Returns the HTTP status, or -1 when the report could not be sent. */
    public int send(int type, int version, byte[] body) {
        HttpURLConnection connection = null;
        try {
            // The separator keeps an existing query intact: a url ending in "?k=1" with type 3 and
            // version 2 gets "&t=3&v=2" appended, and a url without "?" gets "?t=3&v=2".
            connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + "t=" + type + "&v=" + version).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            return connection.getResponseCode();
        } catch (Exception e) {
            // Any exception becomes -1, including a malformed url, a null body or a timeout, so
            // callers cannot tell the causes apart.
            return -1;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
