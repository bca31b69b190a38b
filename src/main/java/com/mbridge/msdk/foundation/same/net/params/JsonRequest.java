/*
 * Turns a JSON network result into exactly one call to the subclass's onData or onFailure.
 * onSuccess sends a 204 reply straight to onData with an empty object and passes every other
 * reply, with or without a network response, to handleResponse. handleResponse reads an integer
 * status field from the body to decide between success and failure. onError turns transport errors
 * into a readable message via NetErrorMessages and reports it through onFailure.
 */
package com.mbridge.msdk.foundation.same.net.params;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.net.BaseRequest;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.executor.NetworkResponse;
import com.mbridge.msdk.foundation.same.net.host.NetErrorMessages;
import com.mbridge.msdk.foundation.tools.Logger2;

import decoder.StringDecoder;

import org.json.JSONObject;

public abstract class JsonRequest extends BaseRequest<JSONObject> {
    private static String TAG = StringDecoder.decode("", "");

    public abstract void onData(JSONObject data);

    public abstract void onFailure(String message);

    static {
        TAG = "";
    }

    private void handleResponse(Response<JSONObject> response) {
        // A response without a body fails at once, before any field is read.
        if (response.data == null) {
            onFailure(StringDecoder.decode("", ""));
            return;
        }
        // -9999 means the response carries no status field; it is passed on whole
        int optInt = response.data.optInt(StringDecoder.decode("", ""), -9999);
        String message;
        if (optInt == -9999) {
            onData(response.data);
            return;
        }
        String failureMessage;
        // Status 1 or 200 counts as success, but only the nested object under a decoded key is
        // handed on; optJSONObject yields null if that key is missing or not an object.
        if (optInt == 1 || optInt == 200) {
            onData(response.data.optJSONObject(StringDecoder.decode("", "")));
            return;
        }
        // Any other status, such as 0 or 500, fails with the body's message field; optString gives
        // an empty string when it is absent, so the fallback message is used instead.
        message = response.data.optString(StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(message)) {
            failureMessage = StringDecoder.decode("", "");
        } else {
            failureMessage = message;
        }
        onFailure(failureMessage);
    }

    @Override
    public void onError(RequestError requestError) {
        Logger2.w(TAG, StringDecoder.decode("", "") + requestError.errorMessage);
        onFailure(NetErrorMessages.getErrorMessage(requestError));
    }

    @Override
    public void onSuccess(Response<JSONObject> response) {
        // A null response is reported as a failure rather than dereferenced.
        if (response == null) {
            onFailure(StringDecoder.decode("", ""));
            return;
        }
        NetworkResponse networkResponse = response.networkResponse;
        if (networkResponse == null) {
            handleResponse(response);
        } else if (networkResponse.statusCode == 204) {
            onData(new JSONObject());
        } else {
            handleResponse(response);
        }
    }
}
