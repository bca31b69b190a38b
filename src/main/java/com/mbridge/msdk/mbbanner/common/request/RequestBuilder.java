/*
 * Assembles the key/value map for a banner ad request. buildRequest combines SDK-wide values from
 * the SdkController singleton, values looked up per unit id (screen orientation, a cached
 * material-request timestamp and banner close ids) and the fields of a RequestInfo. Required
 * entries are always put; placement id, sub id and token are added only when non-empty.
 */
package com.mbridge.msdk.mbbanner.common.request;

import android.content.Context;
import android.text.TextUtils;

import codec.StringDecoder;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.cache.UnitCache;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.mbbanner.common.util.BannerUtils;

public class RequestBuilder extends BaseRequest {

    private static String TAG;

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "";
    }

    /**
     * requestInfo must be non-null, because its getters are called unconditionally. The unitId
     * argument drives the orientation, timestamp and close-id lookups, while requestInfo's own
     * unit id is written under a separate key.
     */
    public static RequestParams buildRequest(boolean b, Context context, String unitId, String adUnit, int position,
                                   RequestInfo requestInfo) {

        String appId = SdkController.getInstance().getAppId();
        // The hash covers the app id followed directly by the app key with no separator; for
        // example, id 123 and key abc hash the string 123abc.
        String appKeyMD5 = SameMD5
                .getMD5(SdkController.getInstance().getAppId() + SdkController.getInstance().getAppKey());
        String openAdScreenOrientation = DensityUtils
                .getOrientation(context, unitId);
        // The cached timestamp is stored as given, so it may be null if UnitCache holds nothing
        // for this unit.
        String openAdMaterialRequestTs = UnitCache.get(unitId, StringDecoder.decode("", ""));
        String bannerCloseIds = BannerUtils.getCloseIds(unitId);

        RequestParams requestMap = new RequestParams();

        requestMap.put(StringDecoder.decode("", ""), appId);
        requestMap.put(StringDecoder.decode("", ""), unitId);
        // TextUtils.isEmpty treats null and "" alike, so an unset or blank pid leaves no entry
        // rather than an empty one.
        if (!TextUtils.isEmpty(requestInfo.getPid())) {
            requestMap.put(MBridgeConstans.PLACEMENT_ID, requestInfo.getPid());
        }
        requestMap.put(StringDecoder.decode("", ""), appKeyMD5);
        requestMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        requestMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        requestMap.put(RequestParams.KEY_ORIENTATION, openAdScreenOrientation);
        requestMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        requestMap.put(RequestParams.KEY_AD_UNIT, adUnit);
        requestMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Concatenation turns the int into text; for example, 2 becomes "2".
        requestMap.put(StringDecoder.decode("", ""), "" + position);
        requestMap.put(RequestParams.KEY_MATERIAL_REQUEST_TS, openAdMaterialRequestTs);
        requestMap.put(StringDecoder.decode("", ""), bannerCloseIds);

        // Prefixing with "" converts the value to a string; a null unit id would become the text
        // "null" rather than leaving the key out.
        requestMap.put(StringDecoder.decode("", ""), "" + requestInfo.getUnitId());
        requestMap.put(StringDecoder.decode("", ""), "" + requestInfo.getAdType());
        if (!TextUtils.isEmpty(requestInfo.getSubId())) {
            requestMap.put(StringDecoder.decode("", ""), "" + requestInfo.getSubId());
        }
        if (!TextUtils.isEmpty(requestInfo.getToken())) {
            requestMap.put(StringDecoder.decode("", ""), requestInfo.getToken());
        }
        // A new map is built on every call, so callers never share state between requests.
        return requestMap;
    }

}
