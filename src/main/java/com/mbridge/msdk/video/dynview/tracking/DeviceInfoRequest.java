/*
 * Builds the parameter set for a device-information request. addExtraParams lets the base class
 * add its entries, then writes the OS release, brand, model, screen size, language, time zone,
 * phone type, network type and subtype, orientation, time zone offset and Android ID under decoded
 * keys. It finishes by appending the shared parameters from CommonParams. Numeric values become
 * strings by concatenation with "", so every value put here is a String.
 */
package com.mbridge.msdk.video.dynview.tracking;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.CommonParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.PhoneUtils;

public final class DeviceInfoRequest extends BaseParams {
  @Override
  public final void addExtraParams(String s, RequestParams requestParams) {
    // The base class adds its own entries before any of the device fields below.
    super.addExtraParams(s, requestParams);

    requestParams.put(codec.StringDecoder.decode("", ""),
        codec.StringDecoder.decode("", ""));
    requestParams.put(codec.StringDecoder.decode("", ""), Build.VERSION.RELEASE);
    requestParams.put(codec.StringDecoder.decode("", ""),
        DeviceUtils.getBrand());
    requestParams.put(codec.StringDecoder.decode("", ""),
        DeviceUtils.getModel());
    requestParams.put(codec.StringDecoder.decode("", ""),
        "" + DeviceUtils.getScreenWidth(mContext));
    requestParams.put(codec.StringDecoder.decode("", ""),
        "" + DeviceUtils.getScreenHeight(mContext));
    requestParams.put(codec.StringDecoder.decode("", ""),
        DeviceUtils.getLanguage());
    requestParams.put(codec.StringDecoder.decode("", ""),
        DeviceUtils.getTimeZone());
    requestParams.put(codec.StringDecoder.decode("", ""), "");
    requestParams.put(codec.StringDecoder.decode("", ""),
        "" + PhoneUtils.getPhoneType());

    // The network type is read once, so the subtype is computed from the same type value that is
    // sent.
    int networkType = DeviceUtils.getNetworkType(mContext);
    requestParams.put(codec.StringDecoder.decode("", ""), "" + networkType);
    requestParams.put(codec.StringDecoder.decode("", ""),
        "" + DeviceUtils.getNetworkSubtype(mContext, networkType));
    requestParams.put(codec.StringDecoder.decode("", ""),
        "" + DeviceUtils.getOrientation(mContext));
    requestParams.put(codec.StringDecoder.decode("", ""),
        "" + DeviceUtils.getTimeZoneOffset());
    requestParams.put(codec.StringDecoder.decode("", ""),
        DeviceUtils.getAndroidId());
    requestParams.put(codec.StringDecoder.decode("", ""),
        codec.StringDecoder.decode("", ""));

    // The shared parameters, user agent and version are appended after all device fields;
    // addAllParams needs mContext, like the screen, network and orientation lookups above.
    CommonParams.addAllParams(requestParams, mContext);
    CommonParams.addUserAgent(requestParams);
    CommonParams.addVersionParam(requestParams);
  }

  /**
   * The context is passed to BaseParams, which keeps it as the mContext that addExtraParams reads.
   */
  public DeviceInfoRequest(Context context) {
    super(context);
  }
}
