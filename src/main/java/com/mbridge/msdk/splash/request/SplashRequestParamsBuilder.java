/*
 * Builds the RequestParams of a splash campaign request. It adds the app id, the unit id, the
 * placement when there is one, a sign made from the app id and key, and the ad type. After those
 * come several fixed pairs, the unit's cached value, its setting, the request id, orientation and
 * size. Most keys, and some values, come from StringDecoder.o. Each pair is added through
 * HeaderUtils.putParam.
 */
package com.mbridge.msdk.splash.request;

import android.content.Context;
import android.text.TextUtils;

import codec.StringDecoder;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.net.host.HeaderUtils;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.cache.UnitCache;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.out.MBridgeIds;

public final class SplashRequestParamsBuilder extends SplashConstants {
	
	public static RequestParams buildParams(Context context, MBridgeIds ids, SplashRequestInfo splashRequestInfo){
		String appId = SdkController.getInstance().getAppId();
		String appKey = SdkController.getInstance().getAppKey();
		// The MD5 is taken over the app id followed by the app key, so the order of the two
		// matters.
		String sign = SameMD5.getMD5(appId + appKey);
		RequestParams params = new RequestParams();
		String unitId = ids.getUnitId();
		// This is the value UnitCache holds for the unit id, sent below under unitValueKey. The
		// second argument also comes from StringDecoder.o.
		String encryptUnitId = UnitCache.get(unitId, StringDecoder.o("", ""));
        String unitInfo = DensityUtils.getUnitSetting(context, ids.getUnitId());
        HeaderUtils.putParam(params, StringDecoder.o("", ""), appId);
        HeaderUtils.putParam(params, StringDecoder.o("", ""), ids.getUnitId());
        // The placement pair is left out when the placement id is null or empty.
        if (!TextUtils.isEmpty(ids.getPlacementId())) {
        	HeaderUtils.putParam(params, MBridgeConstans.PLACEMENT_ID, ids.getPlacementId());
        }
        HeaderUtils.putParam(params, StringDecoder.o("", ""), sign);
        // Number values are turned into strings by concatenating them with an empty string.
        HeaderUtils.putParam(params, StringDecoder.o("", ""), splashRequestInfo.getAdType() + "");
        HeaderUtils.putParam(params, StringDecoder.o("", ""), StringDecoder.o("", ""));
		HeaderUtils.putParam(params, StringDecoder.o("", ""), StringDecoder.o("", ""));
        HeaderUtils.putParam(params, StringDecoder.o("", ""), StringDecoder.o("", ""));
        HeaderUtils.putParam(params, StringDecoder.o("", ""), StringDecoder.o("", ""));
        HeaderUtils.putParam(params, RequestParams.unitValueKey, encryptUnitId);
        HeaderUtils.putParam(params, RequestParams.unitSettingKey, unitInfo);
        HeaderUtils.putParam(params, RequestParams.requestIdKey, splashRequestInfo.getRequestId());
		HeaderUtils.putParam(params, StringDecoder.o("", ""), "297");
		HeaderUtils.putParam(params, StringDecoder.o("", ""), splashRequestInfo.getOrientation() + "");
		// Width and height are sent as one value, joined by a separator from StringDecoder.o.
		HeaderUtils.putParam(params, StringDecoder.o("", ""), splashRequestInfo.getWidth() + StringDecoder.o("", "") + splashRequestInfo.getHeight());
		return params;
	}

}
