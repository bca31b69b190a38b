/*
 * Extends the base parameter set with app, device and network details before a request is sent.
 * addExtraParams first lets the base class add its own values. It then puts fixed and
 * device-derived values under decoded keys. It finishes with the shared common parameters, the
 * user agent and a version parameter.
 */
package com.mbridge.msdk.advanced.callback;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.compat.VersionFlags;
import com.mbridge.msdk.foundation.same.net.params.CommonParams;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.NetworkUtils;
import com.mbridge.msdk.foundation.tools.PhoneUtils;

import strings.StringDecoder;

/**
 * Adds device and network details to the request parameters.
 */
public final class ExtraParamsRequest extends BaseParams {
    public ExtraParamsRequest(Context context) {
        super(context);
    }

    @Override
    public final void addExtraParams(String url, RequestParams requestParams) {
        // Calling the base method first means the base class's values are added before any of this
        // class's.
        super.addExtraParams(url, requestParams);
        requestParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        requestParams.put(StringDecoder.decode("", ""), Build.VERSION.RELEASE);
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getPackageName(this.mContext));
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getVersionName(this.mContext));
        // Concatenating with a blank literal turns the int version code into its decimal text.
        requestParams.put(StringDecoder.decode("", ""), "" + DeviceUtils.getVersionCode(this.mContext));
        requestParams.put(StringDecoder.decode("", ""), "" + DeviceUtils.getOrientation(this.mContext));
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getModel());
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getBrand());
        requestParams.put(StringDecoder.decode("", ""), "");
        requestParams.put(StringDecoder.decode("", ""), PhoneUtils.getDeviceId());
        // The network type is read once and reused, so the numeric type and its name below come
        // from the same reading.
        int networkType = DeviceUtils.getNetworkType(this.mContext);
        requestParams.put(StringDecoder.decode("", ""), "" + networkType);
        requestParams.put(StringDecoder.decode("", ""), "" + DeviceUtils.getNetworkTypeName(this.mContext, networkType));
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getLanguage(this.mContext));
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getTimeZone());
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getUserAgent());
        requestParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Screen size goes in one value: width, then a decoded separator, then height.
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getScreenWidth(this.mContext) + StringDecoder.decode("", "") + DeviceUtils.getScreenHeight(this.mContext));
        requestParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Network info is added only when VersionFlags.isVersion2() is true.
        if (VersionFlags.isVersion2()) {
            requestParams.put(StringDecoder.decode("", ""), NetworkUtils.getNetworkInfo(this.mContext));
        }
        // Common parameters, the user agent and the version are added last, after all device
        // values.
        CommonParams.addAllParams(requestParams, this.mContext);
        CommonParams.addUserAgent(requestParams);
        CommonParams.addVersionParam(requestParams);
    }
}
