/*
 * Extends the base request parameters with details of the device and the running app: OS release,
 * package name, version name and code, orientation, model, brand, device id, network type and its
 * name, language, time zone, user agent, screen size and advertising id, plus two fixed decoded
 * values. Each value goes under a decoded key. The common parameters are added last.
 */
package com.mbridge.msdk.settings.net;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.CommonParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.PhoneUtils;

import strings.StringDecoder;

public final class DeviceInfoRequest extends BaseParams {
    @Override
    public final void addExtraParams(String url, RequestParams params) {
        // The base class adds its parameters first, and the device fields are then added to the
        // same params object.
        super.addExtraParams(url, params);
        params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        params.put(StringDecoder.decode("", ""), Build.VERSION.RELEASE);
        params.put(StringDecoder.decode("", ""), DeviceUtils.getPackageName(this.mContext));
        params.put(StringDecoder.decode("", ""), DeviceUtils.getVersionName(this.mContext));
        // Concatenating with an empty string turns the integer into text, as RequestParams takes
        // string values here.
        params.put(StringDecoder.decode("", ""), "" + DeviceUtils.getVersionCode(this.mContext));
        params.put(StringDecoder.decode("", ""), "" + DeviceUtils.getOrientation(this.mContext));
        params.put(StringDecoder.decode("", ""), DeviceUtils.getModel());
        params.put(StringDecoder.decode("", ""), DeviceUtils.getBrand());
        params.put(StringDecoder.decode("", ""), PhoneUtils.getDeviceId());
        // The network type is read once and reused for the name lookup, so the code and the name
        // describe the same reading.
        int networkType = DeviceUtils.getNetworkType(this.mContext);
        params.put(StringDecoder.decode("", ""), "" + networkType);
        params.put(StringDecoder.decode("", ""), DeviceUtils.getNetworkTypeName(this.mContext, networkType));
        params.put(StringDecoder.decode("", ""), DeviceUtils.getLanguage(this.mContext));
        params.put(StringDecoder.decode("", ""), DeviceUtils.getTimeZone());
        params.put(StringDecoder.decode("", ""), DeviceUtils.getUserAgent());
        params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Width and height are joined by a decoded separator, width first.
        params.put(StringDecoder.decode("", ""), DeviceUtils.getScreenWidth(this.mContext) + StringDecoder.decode("", "") + DeviceUtils.getScreenHeight(this.mContext));
        String advertisingId;
        Exception error;
        // If the advertising id lookup throws, that parameter is left out, and the message is
        // logged only when DEBUG is on.
        try {
            advertisingId = PhoneUtils.getAdvertisingId();
            params.put(StringDecoder.decode("", ""), advertisingId);
        } catch (Exception e) {
            error = e;
            if (MBridgeConstans.DEBUG) {
                Logger2.debug(StringDecoder.decode("", ""), error.getMessage());
            }
        }

        CommonParams.addAllParams(params, this.mContext);
    }

    public DeviceInfoRequest(Context context) {
        super(context);
    }
}
