/*
 * Sends a string body and parses the response bytes into a JSONArray. The charset used for
 * decoding comes from the response headers through HeaderUtils. An unsupported charset and text
 * that is not a JSON array both become error type 8, logged with the exception message, so
 * listeners see one parse-failure code for either cause.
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

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends ByteBodyRequest<JSONArray> {
    private static String TAG = StringDecoder.decode("", "");

    static {
        TAG = "";
    }

    public JsonArrayRequest(int method, String url, String body, ResponseListener<JSONArray> listener) {
        super(method, url, body, listener);
    }

    @Override
    public final Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // An empty body gets no special handling here, so it fails JSON parsing and becomes
            // error type 8.
            String content = new String(response.data, HeaderUtils.getSessionValue(response.headers));
            return Response.success(new JSONArray(content), response);
        } catch (UnsupportedEncodingException encodingError) {
            Logger2.error(TAG, encodingError.getMessage());
            return Response.error(new RequestError(8, response));
        } catch (JSONException jsonError) {
            Logger2.error(TAG, jsonError.getMessage());
            return Response.error(new RequestError(8, response));
        }
    }


}
