package com.google.firebase.remoteconfig.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the remote-config real-time client: its state and the steps that the stream's handler
 * (the privacy-sandbox dispatcher's then()) calls. Plain: it opens no stream by itself.
 */
public class d_2 {
    /** Whether a stream is open. */
    public boolean b;
    /** Retries left. */
    public int c = 8;
    public final c_2 o = new c_2();
    public final Clock n = System::currentTimeMillis;
    public volatile zc.h lastError;
    public volatile Date retryAfter;
    public volatile int retriesScheduled;

    /** Reads the time. */
    public interface Clock {
        long currentTimeMillis();
    }

    public static void b(HttpURLConnection connection) {
        if (connection == null) {
            return;
        }
        connection.disconnect();
        try {
            connection.getInputStream().close();
        } catch (IOException ignored) {
            // Already closed.
        }
    }

    /** Whether a failed stream with this status is tried again. */
    public static boolean c(Integer code) {
        return code == 408 || code == 429 || code == 502 || code == 503 || code == 504;
    }

    /** The error message in a JSON error body, or the body itself. */
    public static String e(InputStream stream) {
        if (stream == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line);
            }
        } catch (IOException e) {
            return text.toString();
        }
        try {
            JSONObject error = new JSONObject(text.toString()).optJSONObject("error");
            return error == null ? text.toString() : error.optString("message", text.toString());
        } catch (JSONException e) {
            return text.toString();
        }
    }

    /** The reader of the open stream. */
    public Listener i(HttpURLConnection connection) {
        return new Listener(connection);
    }

    /** Keeps the time before which no new stream is opened. */
    public synchronized void j(Date until) {
        retryAfter = until;
        o.d(o.realtimeFailures + 1, until);
    }

    /** Counts a retry while retries are left. */
    public synchronized void g() {
        if (c > 0) {
            c--;
            retriesScheduled++;
        }
    }

    public void f(zc.h error) {
        lastError = error;
    }

    /** Reads the stream's messages until it ends. */
    public static final class Listener {
        private final HttpURLConnection connection;
        public int messages;

        Listener(HttpURLConnection connection) {
            this.connection = connection;
        }

        public void c() throws IOException {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                while (reader.readLine() != null) {
                    messages++;
                }
            }
        }
    }
}
