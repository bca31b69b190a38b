/*
 * Performs one HTTP request per call with HttpURLConnection. It builds the URL, folding the body
 * of method-0 requests into it, merges the headers, optionally rewrites the URL, opens and
 * configures the connection, sets the method and writes any body, then wraps the result in a
 * NetworkResponse. When the response has a body, the connection stays open and is handed to the
 * caller inside a ConnectionInputStream, which disconnects on close. Otherwise the connection is
 * disconnected before performRequest returns.
 */
package com.mbridge.msdk.net.http;

import android.text.TextUtils;

import com.mbridge.msdk.net.http.Header;
import com.mbridge.msdk.e.network.Request;

import decoder.StringDecoder;
import text.TextFormatter;

import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HurlStack extends BaseHttpStack {

    /**
     * An interface for transforming URLs before use.
     */
    public interface ProxyUrlRewriter extends UrlRewriter {

    }

    /**
     * When null, connections keep their default socket factory; it is only applied to connections
     * for one decoded protocol.
     */
    private final SSLSocketFactory sslSocketFactory;

    /**
     * The only public constructor leaves both the URL rewriter and the socket factory null, so
     * URLs go out unchanged and no custom factory is set.
     */
    public HurlStack() {
        this(null);
    }

    public static InputStream getStream(HttpURLConnection connection) {
        return openStream(connection);
    }

    /**
     * getInputStream throws IOException for error status codes, so the error stream is used
     * instead; getErrorStream can itself return null when there is no error body, so callers may
     * receive null.
     */
    private static InputStream openStream(HttpURLConnection connection) {
        InputStream errorStream = null;
        try {
            errorStream = connection.getInputStream();
        } catch (IOException exception) {
            errorStream = connection.getErrorStream();
        }

        return errorStream;
    }


    /**
     * Input stream that disconnects its connection when it is closed.
     */
    public static final class ConnectionInputStream extends FilterInputStream {

        /**
         * Kept so close() can release the connection once the caller has finished with the body.
         */
        private final HttpURLConnection connection;

        public ConnectionInputStream(HttpURLConnection connection) {
            super(HurlStack.getStream(connection));
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            // Closes the wrapped stream first and disconnects after it; an IOException from close
            // propagates before disconnect runs.
            super.close();

            connection.disconnect();
        }
    }


    /**
     * Optional hook applied to the final URL just before the connection opens; null means no
     * rewriting.
     */
    private final ProxyUrlRewriter urlRewriter;

    private HurlStack(ProxyUrlRewriter urlRewriter) {
        this(urlRewriter, null);
    }

    private HurlStack(ProxyUrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        this.urlRewriter = urlRewriter;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException {

        String url;

        // Method code 0 does not send the body as content but appends it to the URL as text in the
        // platform charset. If the URL already ends with one decoded string, the body follows
        // directly; otherwise another decoded string is inserted first. An empty or null URL
        // becomes "", which new URL below rejects with a MalformedURLException.
        if (request.getMethod() == 0) {
            url = request.getUrl();
            if (TextUtils.isEmpty(url)) {
                url = "";
            } else {
                byte[] body = request.getBody();
                if (body != null && body.length != 0) {
                    if (url.endsWith(StringDecoder.decode("", ""))) {
                        url = new StringBuilder(url).append(new String(body)).toString();
                    } else {
                        url = new StringBuilder(url).append(StringDecoder.decode("", "")).append(new String(body)).toString();
                    }
                }
            }
        } else {
            url = request.getUrl();
        }
        // Request headers are copied after additionalHeaders, so for a name present in both, the
        // request's own value wins.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(additionalHeaders);
        map.putAll(request.getHeaders());
        if (urlRewriter != null) {
            String rewritten = urlRewriter.rewriteUrl(url);
            // A null from the rewriter aborts the request with an IOException before any
            // connection is opened.
            if (rewritten == null) {
                throw new IOException(TextFormatter.concat("", "", new StringBuilder(), url));
            }
            url = rewritten;
        }
        URL parsedUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();
        // Uses the process-wide HttpURLConnection redirect default rather than a per-request
        // setting.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        // One timeout bounds both connecting and each read, so a 10000 ms request can wait up to
        // 10 s to connect and up to 10 s on every blocking read.
        int i = request.getTimeoutMs();
        connection.setConnectTimeout(i);
        connection.setReadTimeout(i);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        // use the caller-provided custom SSLSocketFactory, if any
        if (StringDecoder.decode("", "").equals(parsedUrl.getProtocol()) && sslSocketFactory != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        // Becomes true only once the body stream has been handed off; the finally block reads it
        // to decide whether to disconnect, including when an exception escapes.
        boolean keepConnectionOpen = false;
        try {
            for (String headerName : map.keySet()) {
                connection.setRequestProperty(headerName, map.get(headerName));
            }

            // Only codes 1, 2 and 7 write a body; any code outside 0 to 7 throws
            // IllegalStateException, and the finally block still disconnects.
            switch (request.getMethod()) {
                case 0:
                    connection.setRequestMethod(StringDecoder.decode("", ""));
                    break;
                case 1:
                    connection.setRequestMethod(StringDecoder.decode("", ""));
                    addBodyIfPresent(connection, request);
                    break;
                case 2:
                    connection.setRequestMethod(StringDecoder.decode("", ""));
                    addBodyIfPresent(connection, request);
                    break;
                case 3:
                    connection.setRequestMethod(StringDecoder.decode("", ""));
                    break;
                case 4:
                    connection.setRequestMethod(StringDecoder.decode("", ""));
                    break;
                case 5:
                    connection.setRequestMethod(StringDecoder.decode("", ""));
                    break;
                case 6:
                    connection.setRequestMethod(StringDecoder.decode("", ""));
                    break;
                case 7:
                    connection.setRequestMethod(StringDecoder.decode("", ""));
                    addBodyIfPresent(connection, request);
                    break;
                default:
                    throw new IllegalStateException(StringDecoder.decode("", ""));
            }
            // getResponseCode sends the request, so the headers, method and body must all be in
            // place before this call.
            final int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                // -1 is returned by getResponseCode() if the response code could not be retrieved.
                // Signal to the caller that something was wrong with the connection.
                throw new IOException(StringDecoder.decode("", ""));
            }

            // Responses with a body keep the connection open until their stream is closed.
            if (request.getMethod() != 4 && (100 > responseCode || responseCode >= 200)
                    && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                    && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
                // Methods other than 4 with a status outside 100 to 199 that is not 204 or 304
                // carry a body: a 200 gets a streaming response, while a 204 takes the else branch
                // with headers only.
                keepConnectionOpen = true;
                List<Header> headerList = convertHeaders(connection.getHeaderFields());
                final int contentLength = connection.getContentLength();

                // Ownership of the connection passes to the caller here; it is disconnected only
                // when this stream is closed.
                final InputStream inputStream = new ConnectionInputStream(connection);

                return new NetworkResponse(responseCode, headerList, contentLength, inputStream);

            } else {
                // Headers-only response; keepConnectionOpen is still false, so the finally block
                // disconnects.
                return new NetworkResponse(responseCode, convertHeaders(connection.getHeaderFields()));
            }
        } finally {
            if (!keepConnectionOpen) {
                connection.disconnect();
            }
        }
    }

    /**
     * Flattens the multi-valued map so that each value becomes its own Header; a name with three
     * values yields three entries with the same name.
     */
    private static List<Header> convertHeaders(Map<String, List<String>> headers) {
        List<Header> result = new ArrayList<>(headers.size());

        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // HttpURLConnection includes a null key for the status line which we don't need.
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    result.add(new Header(entry.getKey(), value));
                }
            }
        }

        return result;
    }

    private void addBodyIfPresent(HttpURLConnection connection, Request<?> request)
            throws IOException {
        byte[] body = request.getBody();
        // A null body writes nothing, but an empty array still enables output and sends zero
        // bytes.
        if (body != null) {
            writeRequestBody(connection, request, body);
        }
    }

    private void writeRequestBody(HttpURLConnection connection, Request<?> request, byte[] body)
            throws IOException {
        // Output must be enabled before getOutputStream is called, or that call throws a
        // ProtocolException.
        connection.setDoOutput(true);
        // Set the body header only if the caller has not already set it.
        if (!connection.getRequestProperties().containsKey(StringDecoder.decode("", ""))) {
            connection.setRequestProperty(StringDecoder.decode("", ""), request.getBodyHeaderValue());
        }
        final int contentLength = body.length;

        final OutputStream out = connection.getOutputStream();
        final DataOutputStream dataOut = new DataOutputStream(out);
        dataOut.write(body);
        // Closing the DataOutputStream also closes the connection's output stream, which completes
        // the body before the response code is read.
        dataOut.close();

    }
}
