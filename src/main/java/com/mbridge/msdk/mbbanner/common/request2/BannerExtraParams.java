/*
 * Fills RequestParams for a banner request, in three stages. It starts with whatever
 * BaseParams.addExtraParams adds, then puts OS release, language, screen size and dimensions,
 * model, brand, phone info, network type and name, SIM operator, time zone, manufacturer and
 * display density. It ends with the shared common, user-agent and version parameters from
 * CommonParams.
 */
package com.mbridge.msdk.mbbanner.common.request2;

import static strings.StringDecoder.decode;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.compat.VersionFlags;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.CommonParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.NetworkUtils;
import com.mbridge.msdk.foundation.tools.PhoneUtils;

/**
 * Adds the device and SDK parameters sent with banner requests.
 */
public final class BannerExtraParams extends BaseParams {
	public BannerExtraParams(Context paramContext) {
		super(paramContext);
	}

	@Override
	public final void addExtraParams(String paramString,
			RequestParams paramRequestParams) {
		// The superclass entries go in before any banner-specific ones.
		super.addExtraParams(paramString, paramRequestParams);
		paramRequestParams.put(decode("", ""), decode("",
				""));
		paramRequestParams.put(decode("", ""), Build.VERSION.RELEASE);
		paramRequestParams.put(decode("", ""),
				DeviceUtils.getLanguage(this.mContext));
		paramRequestParams.put(decode("", ""),
				DeviceUtils.getScreenSizeInfo(this.mContext));
		// Screen width and height are put as strings by concatenating them with "".
		paramRequestParams.put(decode("", ""), ""
				+ DeviceUtils.getScreenWidth(this.mContext));
		paramRequestParams.put(decode("", ""), ""
				+ DeviceUtils.getScreenHeight(this.mContext));
		paramRequestParams.put(decode("", ""), DeviceUtils.getModel());
		paramRequestParams.put(decode("", ""), DeviceUtils.getBrand());
		paramRequestParams.put(decode("", ""), "");
		paramRequestParams.put(decode("", ""), PhoneUtils.getPhoneInfo());
		// The network type is read once, and that same reading feeds both the numeric code and its
		// name, so the two values cannot disagree.
		int networkType = DeviceUtils.getNetworkType(this.mContext);
		paramRequestParams.put(decode("", ""), networkType + "");
		paramRequestParams.put(decode("", ""),
				DeviceUtils.getNetworkTypeName(this.mContext, networkType) + "");
		paramRequestParams.put(decode("", ""),
				DeviceUtils.getSimOperator());
		paramRequestParams.put(decode("", ""), DeviceUtils.getTimeZone());
		paramRequestParams.put(decode("", ""), DeviceUtils.getManufacturer());
		paramRequestParams.put(decode("", ""), decode("",
				""));
		// Density and dpi are joined by a separator into one value rather than sent as two keys.
		paramRequestParams.put(decode("", ""), DeviceUtils.getDisplayDensity(this.mContext)
				+ decode("", "")
				+ DeviceUtils.getDisplayDpi(this.mContext));
		paramRequestParams.put(decode("", ""), decode("",
				""));
		// Network info is sent only when VersionFlags.isVersion2() is true.
		if (VersionFlags.isVersion2()) {
			paramRequestParams.put(decode("", ""), NetworkUtils.getNetworkInfo(this.mContext));
		}
		// These shared parameters are appended after all banner-specific ones.
		CommonParams.addAllParams(paramRequestParams, this.mContext);
		CommonParams.addUserAgent(paramRequestParams);
		CommonParams.addVersionParam(paramRequestParams);
	}
}
