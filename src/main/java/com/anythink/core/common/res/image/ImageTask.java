/*
 * Base class for one HTTP GET of a resource. download wraps fetch in a Task2 handed to the
 * subclass's submit. fetch opens the connection with 15-second timeouts and the subclass's
 * headers, streams a 200 or 206 body to writeStream, and records its timings. Whatever happens,
 * fetch ends by disconnecting and calling reset. Exceptions and other status codes go to onError,
 * and an exception thrown after cancel has cleared the connection goes to onCancel.
 */
package com.anythink.core.common.res.image;

import com.anythink.core.common.task.Task2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** One GET of a resource URL run on a task thread; the body goes to {@link #writeStream}. */
public abstract class ImageTask {
    private static final int TIMEOUT_MILLIS = 15000;

    public final String url;
    public long totalLength;
    /** Time of the request, of the response headers, of the end of the body; and the body's read time. */
    public long startTime;
    public long readTime;
    public long endTime;
    public long downloadTime;
    private volatile HttpURLConnection connection;

    public ImageTask(String url) {
        this.url = url;
    }

    /** Starts the download through {@link #submit}. */
    public final void download() {
        submit(new Task2() {
            @Override
            public void execute() {
                fetch();
            }
        });
    }

    private void fetch() {
        startTime = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Kept in a volatile field so cancel on another thread can disconnect it. cancel sets
            // the field to null, which is how the catch below tells a cancel from a failure.
            connection = conn;
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            Map<String, String> headers = getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = conn.getResponseCode();
            readTime = System.currentTimeMillis();
            // Any other status code is passed to onError as text, and the body is not read.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                onError(String.valueOf(code), conn.getResponseMessage());
                return;
            }
            // getContentLength gives -1 when the server sends no length.
            totalLength = conn.getContentLength();
            InputStream in = conn.getInputStream();
            try {
                writeStream(in);
            } finally {
                in.close();
            }
            endTime = System.currentTimeMillis();
            // downloadTime runs from the response headers to the end of the body, so it excludes
            // connecting and waiting for the response.
            downloadTime = endTime - readTime;
        } catch (Throwable e) {
            // A cleared connection means cancel disconnected it, so the exception counts as a
            // cancel rather than an error.
            if (conn != null && connection == null) {
                onCancel();
            } else {
                onError("", String.valueOf(e.getMessage()));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            connection = null;
            // reset also runs after onError, onCancel and a successful body.
            reset();
        }
    }

    /** Stops a running download. */
    public final void cancel() {
        // The field is read and cleared before disconnecting, so fetch's catch sees null and
        // reports onCancel.
        HttpURLConnection conn = connection;
        connection = null;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public abstract boolean writeStream(InputStream inputStream);

    public abstract void onError(String code, String errorMsg);

    public abstract void onCancel();

    /** The task ended, however it ended. */
    public abstract void reset();

    public abstract Map<String, String> getHeaders();

    public abstract void submit(Task2 task);
}
