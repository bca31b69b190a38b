/*
 * Turns the JSON response of a campaign request into one of three abstract callbacks that
 * subclasses implement: campaigns loaded, frames loaded or load failed. Network errors from the
 * base request go through onError, which logs the error type and reports it through onLoadFailed.
 * On success, the requestType field picks the branch to run. Each branch reads a status code,
 * parses a CampaignUnit only when that code is 1, and passes the unit on only if it holds at least
 * one item. The unit id from setUnitId goes into the parser, so it must be set before a response
 * arrives.
 */
package com.mbridge.msdk.advanced.callback;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.BaseRequest;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.net.host.NetErrorMessages;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.out.Frame;

import java.util.List;

import org.json.JSONObject;

import strings.StringDecoder;

public abstract class CampaignRequest extends BaseRequest<JSONObject> {
    private static String TAG;
    /**
     * Selects the branch in onSuccess; any value other than 0 or 1 makes onSuccess end without
     * calling any callback.
     */
    private int requestType;
    private String unitId;

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "";
    }

    /**
     * Receives the response headers and a parsed unit that holds at least one ad.
     */
    public abstract void onCampaignsLoaded(List<StringPair> headers, CampaignUnit campaignUnit);

    public abstract void onFramesLoaded(List<Frame> frames);

    /**
     * Receives either the server status code or the RequestError type, plus a message; each
     * failure path in onError and onSuccess ends here.
     */
    public abstract void onLoadFailed(int code, String message);

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onError(RequestError error) {
        Logger2.e(TAG, StringDecoder.decode("", "") + error.errorType);
        // Network failures reuse onLoadFailed, passing the error type as the code and a readable
        // message looked up by NetErrorMessages.
        onLoadFailed(error.errorType, NetErrorMessages.getErrorMessage(error));
    }

    public final void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void onSuccess(Response<JSONObject> response) {
        super.onSuccess(response);
        // A null response or a missing network response ends silently, so none of the three
        // callbacks fires.
        if (response != null && response.networkResponse != null) {
            int type = this.requestType;
            // Type 0 loads a campaign list, type 1 loads frames
            if (type == 0) {
                List<StringPair> headers = response.networkResponse.headers;
                JSONObject json = response.result;
                // optInt returns 0 when the key is absent, so a response without a status takes
                // the failure branch below.
                int code = json.optInt(StringDecoder.decode("", ""));
                if (1 == code) {
                    // Request timing is recorded only for status 1, before any parsing.
                    calcRequestTime(System.currentTimeMillis());
                    CampaignUnit campaignUnit;
                    // A marker field in the response chooses the V5 parser or the older one; both
                    // read the same nested object and receive the unit id.
                    if (StringDecoder.decode("", "").equals(json.optString(StringDecoder.decode("", "")))) {
                        campaignUnit = CampaignUnit.parseV5CampaignUnit(json.optJSONObject(StringDecoder.decode("", "")), this.unitId);
                    } else {
                        campaignUnit = CampaignUnit.parseCampaignUnit(json.optJSONObject(StringDecoder.decode("", "")), this.unitId);
                    }
                    // Success needs a non-null unit with at least one ad; saveRequestTime gets the
                    // ad count after the callback, and the return skips the failure path.
                    if (campaignUnit != null && campaignUnit.getAds() != null && campaignUnit.getAds().size() > 0) {
                        onCampaignsLoaded(headers, campaignUnit);
                        saveRequestTime(campaignUnit.getAds().size());
                        return;
                    }
                    // The failure message falls back in order: the unit's own message, then a
                    // message field from the top-level JSON. Example: a unit parsed with zero ads
                    // and no message reports code 1 with the JSON message.
                    String message = null;
                    if (campaignUnit != null) {
                        message = campaignUnit.getMsg();
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = json.optString(StringDecoder.decode("", ""));
                    }
                    onLoadFailed(code, message);
                } else {
                    // Any status other than 1 fails with that code and the JSON message, without
                    // parsing.
                    onLoadFailed(code, json.optString(StringDecoder.decode("", "")));
                }
            } else if (type == 1) {
                JSONObject json = response.result;
                int code = json.optInt(StringDecoder.decode("", ""));
                if (1 == code) {
                    calcRequestTime(System.currentTimeMillis());
                    CampaignUnit campaignUnit;
                    if (StringDecoder.decode("", "").equals(json.optString(StringDecoder.decode("", "")))) {
                        campaignUnit = CampaignUnit.parseV5CampaignUnit(json.optJSONObject(StringDecoder.decode("", "")), this.unitId);
                    } else {
                        campaignUnit = CampaignUnit.parseCampaignUnit(json.optJSONObject(StringDecoder.decode("", "")), this.unitId);
                    }
                    // Same rule as type 0, but the check is on the frame list rather than the ad
                    // list, and the frame count is saved.
                    if (campaignUnit != null && campaignUnit.getListFrames() != null && campaignUnit.getListFrames().size() > 0) {
                        List<Frame> listFrames = campaignUnit.getListFrames();
                        onFramesLoaded(listFrames);
                        saveRequestTime(listFrames.size());
                        return;
                    }
                    String message = null;
                    if (campaignUnit != null) {
                        message = campaignUnit.getMsg();
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = json.optString(StringDecoder.decode("", ""));
                    }
                    onLoadFailed(code, message);
                    // Returning here keeps the non-1 failure call below from also firing.
                    return;
                }
                onLoadFailed(code, json.optString(StringDecoder.decode("", "")));
            }
        }
    }
}
