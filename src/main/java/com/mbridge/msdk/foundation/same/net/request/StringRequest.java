/*
 * Sends a string body and returns the response text without parsing it. It extends the base
 * request directly rather than the byte-body base, so it keeps its own body field and getBody.
 * Their behaviour is the same: a null body gives null bytes, and an encoding failure is logged and
 * also gives null. The response is decoded with the charset taken from the response headers.
 */
package com.mbridge.msdk.foundation.same.net.request;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.same.net.BaseRequest2;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.ResponseListener;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.executor.NetworkResponse;
import com.mbridge.msdk.foundation.same.net.host.HeaderUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.UnsupportedEncodingException;

public class StringRequest extends BaseRequest2<String> {
    private static String TAG = StringDecoder.decode("", "");
    private String body;

    static {
        TAG = "";
    }

    public StringRequest(int method, String url, String body, ResponseListener<String> listener) {
        super(method, url, listener);
        this.body = body;
    }

    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String content = new String(response.data, HeaderUtils.getSessionValue(response.headers));
            // Any body that decodes, including an empty one, counts as a success, since no content
            // check follows.
            return Response.success(content, response);
        } catch (UnsupportedEncodingException encodingError) {
            // Only an unsupported charset fails here, and it is reported as error type 8, as in
            // the JSON requests.
            Logger2.error(TAG, encodingError.getMessage());
            return Response.error(new RequestError(8, response));
        }
    }

    @Override
    public final byte[] getBody() {
        try {
            return this.body != null ? this.body.getBytes(StringDecoder.decode("", "")) : null;
        } catch (UnsupportedEncodingException encodingError) {
            // On failure the full body text is written to the log.
            Logger2.error(TAG, StringDecoder.decode("", "") + this.body + StringDecoder.decode("", ""));
            return null;
        }
    }
}
