/*
 * Turns one unit's fixed data plus per-call options into the network library's RequestParams; the
 * fully qualified name is needed because that class shares this one's simple name.
 */
package com.mbridge.msdk.reward.adapter;

import android.text.TextUtils;

import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;

import codec.StringDecoder;

/** Builds the query of a rewarded / interstitial-video campaign request. */
public final class RequestParams {
    private final String placementId;
    private final String unitId;
    private final boolean interstitial;
    private final VideoUnitSettings unitSetting;
    private final String localRequestId;

    public RequestParams(String placementId, String unitId, boolean interstitial, VideoUnitSettings unitSetting, String localRequestId) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.interstitial = interstitial;
        this.unitSetting = unitSetting;
        this.localRequestId = localRequestId;
    }

    /** The query, or null without a unit id. */
    public com.mbridge.msdk.foundation.same.net.params.RequestParams buildQueryString(boolean refresh, String userId, int offset,
            String sessionId, String excludeIds, String extraData, String bidToken, boolean preload, int ivRewardMode) {
        // A null or empty unit id yields null instead of a query, so callers must check the result
        // before sending.
        if (TextUtils.isEmpty(unitId)) {
            return null;
        }
        com.mbridge.msdk.foundation.same.net.params.RequestParams params = new com.mbridge.msdk.foundation.same.net.params.RequestParams();
        params.put(StringDecoder.decode("", ""), unitId);
        // Optional keys such as the placement and, further down, the bid token are left out
        // entirely when empty instead of being sent blank.
        if (!TextUtils.isEmpty(placementId)) {
            params.put(StringDecoder.decode("", ""), placementId);
        }
        // Request type is 287 for interstitial units and 94 otherwise, the same pair
        // RewardController uses for its reports and cache reloads.
        params.put(StringDecoder.decode("", ""), String.valueOf(interstitial ? 287 : 94));
        params.put(StringDecoder.decode("", ""), refresh ? "1" : "0");
        params.put(StringDecoder.decode("", ""), String.valueOf(offset));
        // Without unit settings the fetch limit defaults to 1.
        params.put(StringDecoder.decode("", ""), String.valueOf(unitSetting == null ? 1 : unitSetting.getFetchLimit()));
        // Null strings become empty ones, so these five keys are always present in the query.
        params.put(StringDecoder.decode("", ""), userId == null ? "" : userId);
        params.put(StringDecoder.decode("", ""), sessionId == null ? "" : sessionId);
        params.put(StringDecoder.decode("", ""), excludeIds == null ? "" : excludeIds);
        params.put(StringDecoder.decode("", ""), extraData == null ? "" : extraData);
        params.put(StringDecoder.decode("", ""), localRequestId == null ? "" : localRequestId);
        if (!TextUtils.isEmpty(bidToken)) {
            params.put(StringDecoder.decode("", ""), bidToken);
        }
        params.put(StringDecoder.decode("", ""), preload ? "1" : "0");
        // The reward mode is sent only for interstitial requests and ignored otherwise.
        if (interstitial) {
            params.put(StringDecoder.decode("", ""), String.valueOf(ivRewardMode));
        }
        return params;
    }
}
