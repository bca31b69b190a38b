/*
 * Builds the query parameters for a campaign request. Values come from three sources: SDK-wide
 * settings (app id and key), per-unit data (cached value, density data, unit and placement ids),
 * and the paging values the caller supplies in CampaignRequestParams. Each value is put through
 * HeaderUtils.putParam into a new RequestParams, which is returned.
 */
package com.mbridge.msdk.advanced.callback;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.cache.UnitCache;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.net.host.HeaderUtils;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.out.MBridgeIds;

import strings.StringDecoder;

/**
 * 构建请求参数
 */
public final class RequestParamsBuilder extends RequestDefaults {
    public static RequestParams buildRequestParams(Context context, MBridgeIds mBridgeIds, CampaignRequestParams campaignRequestParams) {
        String appId = SdkController.getInstance().getAppId();
        // The signature is the MD5 of the app id followed by the app key, both read from the
        // SdkController singleton.
        String sign = SameMD5.getMD5(SdkController.getInstance().getAppId() + SdkController.getInstance().getAppKey());
        RequestParams params = new RequestParams();
        String cacheValue = UnitCache.get(mBridgeIds.getUnitId(), StringDecoder.decode("", ""));
        String unitData = DensityUtils.getUnitData(context, mBridgeIds.getUnitId());
        HeaderUtils.putParam(params, StringDecoder.decode("", ""), appId);
        HeaderUtils.putParam(params, StringDecoder.decode("", ""), mBridgeIds.getUnitId());
        // The placement id is added only when non-empty; the other values go to putParam without
        // such a check.
        if (!TextUtils.isEmpty(mBridgeIds.getPlacementId())) {
            HeaderUtils.putParam(params, MBridgeConstans.PLACEMENT_ID, mBridgeIds.getPlacementId());
        }
        HeaderUtils.putParam(params, StringDecoder.decode("", ""), sign);
        HeaderUtils.putParam(params, StringDecoder.decode("", ""), campaignRequestParams.getPageNum() + "");
        HeaderUtils.putParam(params, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        HeaderUtils.putParam(params, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        HeaderUtils.putParam(params, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        HeaderUtils.putParam(params, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        HeaderUtils.putParam(params, RequestParams.UNIT_CACHE_KEY, cacheValue);
        HeaderUtils.putParam(params, RequestParams.UNIT_DATA_KEY, unitData);
        HeaderUtils.putParam(params, RequestParams.SESSION_ID_KEY, campaignRequestParams.getSessionId());
        // This parameter is always the fixed text 298.
        HeaderUtils.putParam(params, StringDecoder.decode("", ""), "298");
        HeaderUtils.putParam(params, StringDecoder.decode("", ""), campaignRequestParams.getPageSize() + "");
        // Offset and ad count share one value, joined by a decoded separator; for example, offset
        // 10 and ad count 5 give 10, the separator, then 5.
        HeaderUtils.putParam(params, StringDecoder.decode("", ""), campaignRequestParams.getOffset() + StringDecoder.decode("", "") + campaignRequestParams.getAdCount());
        return params;
    }
}
