/*
 * Turns the answer of a header-bid request into one of two abstract callbacks. A successful HTTP
 * response is still checked: only a status of 1 with a bid that carries a token reaches
 * onBidLoaded. Any other body, and every network error, goes to onBidFailed.
 */
package com.mbridge.msdk.mbbid.common.bid;

import com.mbridge.msdk.foundation.same.net.BaseRequest;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.host.NetErrorMessages;
import com.mbridge.msdk.mbbid.common.BidResponsedEx;

import org.json.JSONObject;

import codec.StringDecoder;

/** The answer of a header-bid request: status 1 with a bid, or the failure. */
public abstract class BidCallback extends BaseRequest<JSONObject> {
    private String placementId;
    private String unitId;

    public BidCallback(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public abstract void onBidLoaded(BidResponsedEx response);

    public abstract void onBidFailed(int code, String message);

    public final void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void onSuccess(Response<JSONObject> response) {
        // The base class handles the response before the body is inspected.
        super.onSuccess(response);
        JSONObject body = response == null ? null : response.result;
        // A missing response or body fails with code -1 and an empty message.
        if (body == null) {
            onBidFailed(-1, "");
            return;
        }
        // The nested data object is parsed only when the status is 1. parse returns null for
        // absent data or a missing token, so such bodies also take the failure branch.
        BidResponsedEx bid = body.optInt(StringDecoder.decode("", "")) == 1
                ? BidResponsedEx.parse(body.optJSONObject(StringDecoder.decode("", ""))) : null;
        if (bid == null) {
            // The failure passes on the body's own code and message fields, which read as 0 and ""
            // when absent.
            onBidFailed(body.optInt(StringDecoder.decode("", "")), body.optString(StringDecoder.decode("", "")));
        } else {
            onBidLoaded(bid);
        }
    }

    @Override
    public void onError(RequestError error) {
        // Network errors report the error type as the code, with a message built from the error.
        onBidFailed(error.errorType, NetErrorMessages.getErrorMessage(error));
    }
}
