/*
 * Sends a string body and parses the response into a JSONObject. It uses the same header-derived
 * charset as the array request, and encoding or JSON failures likewise become error type 8. Status
 * 204 is answered with an empty object without parsing the text, so a success with no body still
 * reaches the listener as a success. The second constructor forwards an extra flag to the base.
 */
package com.mbridge.msdk.foundation.same.net.request;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.ResponseListener;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.executor.NetworkResponse;
import com.mbridge.msdk.foundation.same.net.host.HeaderUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends ByteBodyRequest<JSONObject> {
    private static String TAG = StringDecoder.decode("", "");

    static {
        TAG = "";
    }

    public JsonObjectRequest(int method, String url, String body, ResponseListener<JSONObject> listener) {
        super(method, url, body, listener);
    }

    @Override
    public final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The bytes are decoded before the status check, so even a 204 response fails with
            // error 8 if the header charset is unsupported.
            String content = new String(response.data, HeaderUtils.getSessionValue(response.headers));
            // 204 No Content yields an empty object
            return response.statusCode == 204 ? Response.success(new JSONObject(), response) : Response.success(new JSONObject(content), response);
        } catch (UnsupportedEncodingException encodingError) {
            Logger2.error(TAG, encodingError.getMessage());
            return Response.error(new RequestError(8, response));
        } catch (JSONException jsonError) {
            Logger2.error(TAG, jsonError.getMessage());
            return Response.error(new RequestError(8, response));
        }
    }

    public JsonObjectRequest(int method, String url, String body, ResponseListener<JSONObject> listener, boolean flag) {
        super(method, url, body, listener, flag);
    }


}
