/*
 * Makes one HTTP call to a path under SdkCore.graphUrl and turns each outcome into a Response. GET
 * puts the parameters in the query string; other verbs send them in a JSON body merged with the
 * payload. Both execute methods run on the calling thread and hand the result to the callback.
 * Only a reply that is not JSON leaves send, as a JSONException, which executeQuietly turns into
 * an error response.
 */
package sdk;

import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import core.HttpVerb;

/** A request to the SDK's server: a path under {@link SdkCore#graphUrl}, parameters or a JSON payload. */
public class Request {
    public static final Factory COMPANION = new Factory();

    public final Object accessToken;
    public final String path;
    public final Bundle parameters;
    public final HttpVerb method;
    public final Callback callback;
    public JSONObject payload;
    public Object tag;

    /** The mask tells which trailing arguments were left to their defaults (method GET when null). */
    public Request(Object accessToken, String path, Bundle parameters, HttpVerb method, Callback callback, int mask) {
        this.accessToken = accessToken;
        this.path = path;
        // Null parameters become an empty Bundle and a null method becomes GET, so send never
        // checks either for null.
        this.parameters = parameters != null ? parameters : new Bundle();
        this.method = method != null ? method : HttpVerb.GET;
        this.callback = callback;
    }

    /**
     * Sends the request on the calling thread, hands the response to the callback and returns it.
     * An answer that is not JSON is thrown.
     */
    public Response execute() throws JSONException {
        Response response = send();
        if (callback != null) {
            // The callback runs on the thread that called execute; when send throws, the callback
            // is not called here.
            callback.onCompleted(response);
        }
        return response;
    }

    /** Like {@link #execute()}; an answer that is not JSON becomes an error response. */
    public Response executeQuietly() {
        try {
            return execute();
        } catch (JSONException e) {
            // As with send's client-side failures, the HTTP code is 0 and the error code is -1.
            Response response = new Response(this, 0, null, new SdkError(-1, "JSONException", e.getMessage()));
            if (callback != null) {
                callback.onCompleted(response);
            }
            return response;
        }
    }

    private Response send() throws JSONException {
        String base = SdkCore.graphUrl;
        if (base == null) {
            return new Response(this, 0, null, new SdkError(-1, "ClientError", "No server is set for requests"));
        }
        HttpURLConnection connection = null;
        try {
            Uri.Builder uri = Uri.parse(base).buildUpon().appendEncodedPath(path == null ? "" : path);
            boolean hasBody = method != HttpVerb.GET;
            if (!hasBody) {
                for (String key : parameters.keySet()) {
                    // String.valueOf turns every value into text, so a null value is sent as the
                    // text null.
                    uri.appendQueryParameter(key, String.valueOf(parameters.get(key)));
                }
            }
            connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            if (hasBody) {
                // The payload is copied through its text, so the parameters added below don't
                // change it; a parameter with the same name as a payload key replaces that key's
                // value.
                JSONObject body = payload != null ? new JSONObject(payload.toString()) : new JSONObject();
                for (String key : parameters.keySet()) {
                    body.put(key, String.valueOf(parameters.get(key)));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Error replies are read from the error stream; when it is null the text is empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            // Non-JSON text throws JSONException here, before the status check, so a non-JSON
            // error body also leaves send as an exception.
            JSONObject json = text.isEmpty() ? null : new JSONObject(text);
            if (code >= 400) {
                JSONObject error = json == null ? null : json.optJSONObject("error");
                // With an error object, its code (the HTTP status when it has none), type and
                // message are used: a 404 with {"error":{"type":"NotFound","message":"gone"}}
                // gives SdkError(404, NotFound, gone). Without one, the type is ServerError and
                // the message is the raw text.
                return new Response(this, code, null, new SdkError(error == null ? code : error.optInt("code", code),
                        error == null ? "ServerError" : error.optString("type"), error == null ? text : error.optString("message")));
            }
            return new Response(this, code, json, null);
        } catch (IOException | RuntimeException e) {
            // I/O and runtime failures become a response with code 0, error code -1 and the
            // exception's simple class name as its type.
            return new Response(this, 0, null, new SdkError(-1, e.getClass().getSimpleName(), String.valueOf(e.getMessage())));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after all of them are read, so a multi-byte character split
            // across two buffer reads stays whole.
            return out.toString("UTF-8");
        }
    }

    @Override
    public String toString() {
        return "{Request: path: " + path + ", method: " + method + ", parameters: " + parameters + "}";
    }

    /** Receives the response of a request. */
    public interface Callback {
        void onCompleted(Response response);
    }

    /** Makes requests and sends batches. */
    public static final class Factory {
        /** A POST of the parameters to the path. */
        public static Request create(String path, Bundle parameters, Callback callback) {
            return new Request(null, path, parameters, HttpVerb.POST, callback, 0);
        }

        /** A POST of a JSON payload to the path. */
        public static Request post(Object accessToken, String path, JSONObject payload, Callback callback) {
            Request request = new Request(accessToken, path, null, HttpVerb.POST, callback, 0);
            request.payload = payload;
            return request;
        }

        /** Sends the requests of the batch one after another on the SDK's executor. */
        public static void executeBatchAsync(t7.y batch) {
            SdkCore.getExecutor().execute(() -> {
                // Requests run one after another in a single executor task; send reports its
                // failures as responses, so a failed request does not stop the rest unless a
                // callback throws.
                for (Request request : batch.requests) {
                    request.executeQuietly();
                }
            });
        }
    }
}
