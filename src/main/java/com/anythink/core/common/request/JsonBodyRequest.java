/*
 * Extends the server request by nesting the placement's JSON payload into the request body and, on
 * success, adding the inherited extras map to the returned JSON. Its getAdFormat yields the SDK
 * version.
 */
package com.anythink.core.common.request;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdInfoHelper;
import com.anythink.core.common.config2.PlacementInfo;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class JsonBodyRequest extends ServerRequest {

    private static String logTag;

    static {
        logTag = StringDecoder.decode("", "");
        logTag = "";
    }

    public JSONObject payload;

    public JsonBodyRequest(Context context, PlacementInfo params) {
        super(context, params);
        // Read once here; getSource sends whatever this public field holds at send time.
        payload = params.getPayload();
    }

    public final JSONObject getSource() {
        JSONObject json = super.getSource();
        try {
            json.put(StringDecoder.decode("", ""), payload);
        } catch (JSONException e) {
            //Ignored
        }
        return json;
    }


    @Override
    public final void handleFailure(AdError error) {
    }

    public final Object parseResponse(Object response) {
        try {
            // A non-JSON response throws ClassCastException and yields null, as does any failure
            // converting extras.
            JSONObject json = (JSONObject) response;
            if (extras != null) {
                json.put(StringDecoder.decode("", ""), new JSONObject(extras));
            }
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    public final String getAdFormat() {
        return AdInfoHelper.getInstance().getSdkVersion();
    }

}
