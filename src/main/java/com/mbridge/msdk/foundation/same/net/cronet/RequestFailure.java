/*
 * Describes a failed request by its HTTP status code, the response if one arrived, and the
 * exception if one was thrown. toString joins all three into a single description that ends with a
 * closing brace. The class exposes the three values only through read-only getters.
 */
package com.mbridge.msdk.foundation.same.net.cronet;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.same.net.executor.HttpResponse;

public final class RequestFailure {
    private int statusCode;
    private Exception exception;
    private HttpResponse response;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("", ""));
        android.support.v4.media.a_2.s(builder, this.statusCode, "", "");
        builder.append(this.response);
        builder.append(StringDecoder.decode("", ""));
        builder.append(this.exception);
        builder.append('}');
        return builder.toString();
    }

    public final Exception getException() {
        return this.exception;
    }

    public final HttpResponse getResponse() {
        return this.response;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }
}
