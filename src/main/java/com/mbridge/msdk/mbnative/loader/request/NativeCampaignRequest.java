/*
 * Turns a JSON network response into ad or frame results for a subclass that supplies the three
 * abstract callbacks. setRequestType chooses the branch in onSuccess, and the field defaults to 0,
 * the ads branch. A status field equal to 1 means success. Anything else goes to onLoadFailed with
 * that status and a message read from the response. The ads branch parses on a cached pool and
 * delivers on the main handler. The frames branch parses and delivers on whichever thread called
 * onSuccess. Transport errors arrive through onError and also end in onLoadFailed.
 */
package com.mbridge.msdk.mbnative.loader.request;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.same.net.BaseRequest;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.net.host.NetErrorMessages;
import com.mbridge.msdk.out.Frame;

import codec.StringDecoder;

import java.util.List;

import org.json.JSONObject;

public abstract class NativeCampaignRequest extends BaseRequest<JSONObject> {
    private static String tag;
    private int requestType;
    private String unitId;

    static {
        tag = StringDecoder.decode("", "");
        tag = "";
    }

    public abstract void onFramesLoaded(List<Frame> list);

    public abstract void onLoadFailed(int i, String str);

    public abstract void onLoadSuccess(List<StringPair> list, CampaignUnit campaignUnit);

    public final void setRequestType(int i) {
        this.requestType = i;
    }

    public final void setUnitId(String str) {
        this.unitId = str;
    }

    public final int getRequestType() {
        return this.requestType;
    }

    public final String getUnitId() {
        return this.unitId;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onError(RequestError error) {
        // Maps a transport failure onto the same failure callback, using the error type as the
        // code.
        onLoadFailed(error.errorType, NetErrorMessages.getErrorMessage(error));
    }

    // Request type 0 parses ads off the main thread; request type 1 parses frames directly.
    @Override
    public void onSuccess(Response<JSONObject> response) {
        super.onSuccess(response);
        // A null response or networkResponse fires no callback at all; so does any request type
        // other than 0 or 1.
        if (response != null && response.networkResponse != null) {
            int i = this.requestType;
            if (i == 0) {
                // Captured as final locals so the anonymous runnables below can read them.
                final List<StringPair> list = response.networkResponse.headers;
                final JSONObject jSONObject = response.result;
                // optInt yields 0 when the field is missing, so a response without it is treated
                // as a failure.
                final int optInt = jSONObject.optInt(StringDecoder.decode("", ""));
                if (1 == optInt) {
                    // Timing is recorded as soon as the status says success, before parsing.
                    calcRequestTime(System.currentTimeMillis());
                    final String optString = jSONObject.optString(StringDecoder.decode("", ""));
                    ExecutorPools.getCachedPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            // The string read above picks between the v5 parser and the older one;
                            // parsing runs on the cached pool to keep JSON work off the calling
                            // thread.
                            final CampaignUnit parseV5CampaignUnit = StringDecoder.decode("", "").equals(optString) ? CampaignUnit.parseV5CampaignUnit(jSONObject.optJSONObject(StringDecoder.decode("", ""))) : CampaignUnit.parseCampaignUnit(jSONObject.optJSONObject(StringDecoder.decode("", "")));
                            // Results are posted back so both success and failure callbacks run on
                            // the main thread.
                            ExecutorPools.getMainHandler().post(new Runnable() {
                                @Override
                                public final void run() {
                                    // A null unit, null ads list or empty list is a failure
                                    // reported with the status code, which is 1 here; for example,
                                    // status 1 with zero ads gives onLoadFailed(1, message).
                                    if (parseV5CampaignUnit == null || parseV5CampaignUnit.getAds() == null || parseV5CampaignUnit.getAds().size() <= 0) {
                                        NativeCampaignRequest.this.onLoadFailed(optInt, jSONObject.optString(StringDecoder.decode("nqWd", "1268638b4a0cbfe7b734ba64d0525784")));
                                        return;
                                    }
                                    NativeCampaignRequest.this.onLoadSuccess(list, parseV5CampaignUnit);
                                    // Stores the ad count after the success callback, for example
                                    // 3 ads gives saveRequestTime(3).
                                    NativeCampaignRequest.this.saveRequestTime(parseV5CampaignUnit.getAds().size());
                                }
                            });
                        }
                    });
                    return;
                }
                onLoadFailed(optInt, jSONObject.optString(StringDecoder.decode("", "")));
            } else if (i == 1) {
                List<StringPair> list2 = response.networkResponse.headers;
                JSONObject jSONObject2 = response.result;
                int optInt2 = jSONObject2.optInt(StringDecoder.decode("", ""));
                if (1 == optInt2) {
                    calcRequestTime(System.currentTimeMillis());
                    String optString2 = jSONObject2.optString(StringDecoder.decode("", ""));
                    // Parsed synchronously, unlike the ads branch.
                    CampaignUnit parseV5CampaignUnit = StringDecoder.decode("", "").equals(optString2) ? CampaignUnit.parseV5CampaignUnit(jSONObject2.optJSONObject(StringDecoder.decode("", ""))) : CampaignUnit.parseCampaignUnit(jSONObject2.optJSONObject(StringDecoder.decode("", "")));
                    // Success here depends on the frames list rather than the ads list.
                    if (parseV5CampaignUnit == null || parseV5CampaignUnit.getListFrames() == null || parseV5CampaignUnit.getListFrames().size() <= 0) {
                        onLoadFailed(optInt2, jSONObject2.optString(StringDecoder.decode("", "")));
                        return;
                    }
                    onFramesLoaded(parseV5CampaignUnit.getListFrames());
                    // The saved count is the number of frames delivered.
                    saveRequestTime(parseV5CampaignUnit.getListFrames().size());
                    return;
                }
                onLoadFailed(optInt2, jSONObject2.optString(StringDecoder.decode("", "")));
            }
        }
    }
}
