/*
 * Adds device and app descriptors to an outgoing request's parameters after the base class has
 * added its own. It adds the OS release, language, package name, version code, orientation, model,
 * brand, carrier code, network type and subtype, version name, time zone, manufacturer and screen
 * size. The operator name is added only when VersionFlags.isVersion2() is true. CommonParams then
 * appends its shared fields, the user agent and a version parameter, in that order.
 */
package com.mbridge.msdk.mbnative.loader.request;

import android.content.Context;
import android.os.Build;

import codec.StringDecoder;

import com.mbridge.msdk.compat.VersionFlags;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.CommonParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.NetworkUtils;
import com.mbridge.msdk.foundation.tools.PhoneUtils;

public final class NativeDeviceRequest extends BaseParams {
    public NativeDeviceRequest(Context context) {
        super(context);
    }

    @Override
    public final void addExtraParams(String endpoint, RequestParams params) {
        // The base parameters are put before any device fields.
        super.addExtraParams(endpoint, params);
        params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        params.put(StringDecoder.decode("", ""), Build.VERSION.RELEASE);
        params.put(StringDecoder.decode("", ""), DeviceUtils.getLanguage(this.mContext));
        params.put(StringDecoder.decode("", ""), DeviceUtils.getPackageName(this.mContext));
        // Numeric values go through String.valueOf so every parameter value is a string.
        params.put(StringDecoder.decode("", ""), String.valueOf(DeviceUtils.getVersionCode(this.mContext)));
        params.put(StringDecoder.decode("", ""), String.valueOf(DeviceUtils.getOrientation(this.mContext)));
        params.put(StringDecoder.decode("", ""), DeviceUtils.getModel());
        params.put(StringDecoder.decode("", ""), DeviceUtils.getBrand());
        params.put(StringDecoder.decode("", ""), "");
        params.put(StringDecoder.decode("", ""), PhoneUtils.getCarrierCode());
        // The type is read once and reused, so the subtype lookup describes the same reading as
        // the reported type.
        int networkType = DeviceUtils.getNetworkType(this.mContext);
        params.put(StringDecoder.decode("", ""), String.valueOf(networkType));
        params.put(StringDecoder.decode("", ""), String.valueOf(DeviceUtils.getNetworkSubtype(this.mContext, networkType)));
        params.put(StringDecoder.decode("", ""), DeviceUtils.getVersionName(this.mContext));
        params.put(StringDecoder.decode("", ""), DeviceUtils.getTimeZone());
        params.put(StringDecoder.decode("", ""), DeviceUtils.getManufacturer());
        params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Width comes first, then a decoded separator, then height, for example 1080, the
        // separator and 2340.
        params.put(StringDecoder.decode("", ""), DeviceUtils.getScreenWidth(this.mContext) + StringDecoder.decode("", "") + DeviceUtils.getScreenHeight(this.mContext));
        // When the flag is false, no operator-name parameter is sent at all.
        if (VersionFlags.isVersion2()) {
            params.put(StringDecoder.decode("", ""), NetworkUtils.getOperatorName(this.mContext));
        }
        // The common, user-agent and version parameters come last, after every device-specific
        // field.
        CommonParams.addAllParams(params, this.mContext);
        CommonParams.addUserAgent(params);
        CommonParams.addVersionParam(params);
    }
}
