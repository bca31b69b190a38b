/*
 * Wraps a URLConnection. Default and extra headers are set first, then connect sends the request,
 * and response headers can be read afterwards.
 */
package http;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/** One request: its connection, headers set before and read after connecting. */
public final class HttpRequest {
    public final URLConnection connection;

    public HttpRequest(URL url, Map<String, String> defaultHeaders) throws IOException {
        connection = url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // setRequestProperty replaces any value of the same name, so a later setHeader overrides a
        // default, and both must come before connect.
        for (Map.Entry<String, String> header : defaultHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    public void setHeader(String name, String value) {
        connection.setRequestProperty(name, value);
    }

    public void connect() throws IOException {
        connection.connect();
        // Asking for the response code makes an HTTP connection send the request and read the
        // status, so getHeader then finds the response headers.
        if (connection instanceof java.net.HttpURLConnection) {
            ((java.net.HttpURLConnection) connection).getResponseCode();
        }
    }

    public String getHeader(String name) {
        return connection.getHeaderField(name);
    }
}
