/*
 * Holds request parameters and turns them into a form-encoded body, URL-encoding each key and
 * value as UTF-8 and joining the pairs with '&'.
 */
package com.anythink.expressad.foundation.net.http.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** The parameters of an express request, sent form-encoded. */
public class RequestParams {
    private final Map<String, String> params;

    public RequestParams(Map<String, String> params) {
        // A null map becomes an empty one, so encode then returns an empty string.
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public final String encode() {
        StringBuilder body = new StringBuilder();
        // Pairs come out in the map's own iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The '&' goes only between pairs, so the body never starts or ends with one.
            if (body.length() > 0) {
                body.append('&');
            }
            try {
                // A null value is encoded as empty text, so a key "a" with value null gives "a=".
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return body.toString();
    }
}
