/*
 * Adds device and app details to the query parameters of settings requests, after the fields the
 * BaseParams parent adds. addExtraParams fills in the OS release, package name, app version name
 * and code, orientation, model, brand, network type and its name, language, time zone, user agent
 * and screen size. It then picks identifier fields based on PrivacyChecker and finally hands the
 * parameters to CommonParams.addDeviceParams.
 */
package com.mbridge.msdk.videocommon.request;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.CommonParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.NetworkUtils;
import com.mbridge.msdk.foundation.tools.PhoneUtils;
import com.mbridge.msdk.foundation.controller.authoritycontroller.PrivacyChecker;

import decoder.StringDecoder;

public final class UnitRequest extends BaseParams {
    @Override
    public final void addExtraParams(String str, RequestParams requestParams) {
        // Everything sits in one try. An exception from any lookup stops the remaining puts but
        // keeps those already added, and the method still returns normally.
        try {
            super.addExtraParams(str, requestParams);
            requestParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            requestParams.put(StringDecoder.decode("", ""), Build.VERSION.RELEASE);
            Context context = this.mContext;
            requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getPackageName(context));
            context = this.mContext;
            requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getVersionName(context));
            requestParams.put(StringDecoder.decode("", ""), "" + DeviceUtils.getVersionCode(this.mContext));
            requestParams.put(StringDecoder.decode("", ""), "" + DeviceUtils.getOrientation(this.mContext));
            requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getModel());
            requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getBrand());
            // The network type is read once and reused, so the numeric type and its name describe
            // the same reading.
            int networkType = DeviceUtils.getNetworkType(this.mContext);
            requestParams.put(StringDecoder.decode("", ""), "" + networkType);
            requestParams.put(StringDecoder.decode("", ""), "" + DeviceUtils.getNetworkTypeName(this.mContext, networkType));
            requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getLanguage(this.mContext));
            requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getTimeZone());
            requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getUserAgent());
            requestParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // Width and height are joined with a decoded separator into a single value.
            requestParams.put(StringDecoder.decode("", ""), DeviceUtils.getScreenWidth(this.mContext) + StringDecoder.decode("", "") + DeviceUtils.getScreenHeight(this.mContext));
            // When isLimited() returns true, one key is sent empty and the identifiers come from
            // NetworkUtils and the CommonConstants default; otherwise only the PhoneUtils
            // identifier is sent.
            if (PrivacyChecker.isLimited()) {
                requestParams.put(StringDecoder.decode("", ""), "");
                requestParams.put(StringDecoder.decode("", ""), NetworkUtils.getIdentifier(this.mContext));
                requestParams.put(StringDecoder.decode("", ""), CommonConstants.DEFAULT_IDENTIFIER);
            } else {
                requestParams.put(StringDecoder.decode("", ""), PhoneUtils.getIdentifier());
            }
            CommonParams.addDeviceParams(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UnitRequest(Context context) {
        super(context);
    }
}
