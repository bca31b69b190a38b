package com.mbridge.msdk.mbbanner.common.request;

import android.content.Context;
import android.text.TextUtils;

import codec.StringDecoder;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.net.util.ParamsUtils;
import com.mbridge.msdk.foundation.same.store.UnitDataStore;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.mbbanner.common.util.BannerUtils;

public class RequestBuilder extends BaseRequest {

    private static String TAG;

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "";
    }

    public static RequestParams buildRequest(boolean b, Context context, String unitId, String adUnit, int position,
                                   RequestInfo requestInfo) {

        String appId = SdkController.getInstance().getAppId();
        String appKeyMD5 = SameMD5
                .getMD5(SdkController.getInstance().getAppId() + SdkController.getInstance().getAppKey());
        String openAdScreenOrientation = DensityUtils
                .getOrientation(context, unitId);
        String openAdMaterialRequestTs = UnitDataStore.get(unitId, StringDecoder.decode("", ""));
        String bannerCloseIds = BannerUtils.getCloseIds(unitId);

        RequestParams requestMap = new RequestParams();

        ParamsUtils.put(requestMap, StringDecoder.decode("", ""), appId);
        ParamsUtils.put(requestMap, StringDecoder.decode("", ""), unitId);
        if (!TextUtils.isEmpty(requestInfo.getPid())) {
            ParamsUtils.put(requestMap, MBridgeConstans.PLACEMENT_ID, requestInfo.getPid());
        }
        ParamsUtils.put(requestMap, StringDecoder.decode("", ""), appKeyMD5);
        ParamsUtils.put(requestMap, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        ParamsUtils.put(requestMap, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        ParamsUtils.put(requestMap, RequestParams.KEY_ORIENTATION, openAdScreenOrientation);
        ParamsUtils.put(requestMap, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        ParamsUtils.put(requestMap, RequestParams.KEY_AD_UNIT, adUnit);
        ParamsUtils.put(requestMap, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        ParamsUtils.put(requestMap, StringDecoder.decode("", ""), "" + position);
        ParamsUtils.put(requestMap, RequestParams.KEY_MATERIAL_REQUEST_TS, openAdMaterialRequestTs);
        ParamsUtils.put(requestMap, StringDecoder.decode("", ""), bannerCloseIds);

        ParamsUtils.put(requestMap, StringDecoder.decode("", ""), "" + requestInfo.getUnitId());
        ParamsUtils.put(requestMap, StringDecoder.decode("", ""), "" + requestInfo.getAdType());
        if (!TextUtils.isEmpty(requestInfo.getSubId())) {
            ParamsUtils.put(requestMap, StringDecoder.decode("", ""), "" + requestInfo.getSubId());
        }
        if (!TextUtils.isEmpty(requestInfo.getToken())) {
            ParamsUtils.put(requestMap, StringDecoder.decode("", ""), requestInfo.getToken());
        }
        return requestMap;
    }

}
