/*
 * Fills a request parameter map with device, app and network details on top of what the base class
 * adds, then appends the shared common parameters. addExtraParams lets the base class put its
 * entries first. It then adds constant values and values read from the device: OS release, package
 * name and version, orientation, model, brand, carrier, network type, language, time zone, user
 * agent and screen size. The CommonParams helpers run last, after every device field is in place.
 */
package com.mbridge.msdk.reward.request;

import android.content.Context;
import android.os.Build;

import codec.StringDecoder;

import com.mbridge.msdk.compat.VersionFlags;
import com.mbridge.msdk.foundation.same.net.params.CommonParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.NetworkUtils;
import com.mbridge.msdk.foundation.tools.PhoneUtils;

/**
 * 在请求参数中追加设备与应用信息
 */
public final class DeviceInfoRequest extends BaseParams {
    @Override
    public final void addExtraParams(String key, RequestParams requestParams) {
        super.addExtraParams(key, requestParams);
        requestParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        requestParams.put(StringDecoder.decode("", ""), Build.VERSION.RELEASE);
        // Every context-based value reads mContext, which the constructor hands to the base class.
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getPackageName(this.mContext));
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getVersionName(this.mContext));
        // Integers are appended to an empty string so they can be passed as String values.
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getVersionCode(this.mContext) + "");
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getOrientation(this.mContext) + "");
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getModel());
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getBrand());
        // This key is always sent, and its value is always empty.
        requestParams.put(StringDecoder.decode("", ""), "");
        requestParams.put(StringDecoder.decode("", ""), PhoneUtils.getOperator());
        // The network type is read once, so the numeric type and the name derived from it describe
        // the same reading.
        int l = DeviceUtils.getNetworkType(this.mContext);
        requestParams.put(StringDecoder.decode("", ""), l + "");
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getNetworkTypeName(this.mContext, l) + "");
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getLanguage(this.mContext));
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getTimeZone());
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getUserAgent());
        requestParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Width and height are joined into a single value with a separator placed between them.
        requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getScreenWidth(this.mContext) + StringDecoder.decode("", "") + DeviceUtils.getScreenHeight(this.mContext));
        // Connection info is added only when VersionFlags.isVersion2 returns true.
        if (VersionFlags.isVersion2()) {
            requestParams.put(StringDecoder.decode("", ""), NetworkUtils.getConnectionInfo(this.mContext));
        }
        requestParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // The common parameters are added in a fixed order: all params, then user agent, package
        // and version.
        CommonParams.addAllParams(requestParams, this.mContext);
        CommonParams.addUserAgent(requestParams);
        CommonParams.addPackageParam(requestParams);
        CommonParams.addVersionParam(requestParams);
    }

    public DeviceInfoRequest(Context context) {
        super(context);
    }
}
