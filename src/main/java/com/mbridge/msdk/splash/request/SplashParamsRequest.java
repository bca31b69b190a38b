/*
 * Fills the parameters of a splash request. It first keeps the base class's extra parameters, then
 * adds device, app, screen, locale, network and carrier details read through mContext and the
 * device helpers. It ends with the common parameter sets, the user agent and the version.
 */
package com.mbridge.msdk.splash.request;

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

public final class SplashParamsRequest extends BaseParams {

	@Override
	public final void addExtraParams(String network, RequestParams param) {
		super.addExtraParams(network, param);
		// uuid is never assigned again here, so its key is sent with an empty string.
		String uuid = "";
		String cbValue = StringDecoder.o("", "");
		param.put(StringDecoder.o("", ""), cbValue);
		param.put(StringDecoder.o("", ""), Build.VERSION.RELEASE);
		param.put(StringDecoder.o("", ""), DeviceUtils.getVersionName(this.mContext));
		param.put(StringDecoder.o("", ""), DeviceUtils.getAppName(this.mContext));
		// Screen sizes and the network type are appended to an empty string, which turns the int
		// results into text.
		param.put(StringDecoder.o("", ""), DeviceUtils.getScreenWidth(this.mContext) + "");
		param.put(StringDecoder.o("", ""), DeviceUtils.getScreenHeight(this.mContext) + "");
		param.put(StringDecoder.o("", ""), DeviceUtils.getLanguage());
		param.put(StringDecoder.o("", ""), DeviceUtils.getTimeZone());
		param.put(StringDecoder.o("", ""), uuid);
		param.put(StringDecoder.o("", ""), PhoneUtils.getPhoneModel());
		// The network type is read once and used for both the numeric value and its name, so the
		// two keys always describe the same type.
		int networkType = DeviceUtils.getNetworkType(this.mContext);
		param.put(StringDecoder.o("", ""), networkType + "");
		param.put(StringDecoder.o("", ""), DeviceUtils.getNetworkTypeName(
				this.mContext, networkType) + "");
		param.put(StringDecoder.o("", ""), DeviceUtils.getCarrierName(this.mContext));
		param.put(StringDecoder.o("", ""), DeviceUtils.getCpuAbi());
		param.put(StringDecoder.o("", ""), DeviceUtils.getBuildNumber());
		param.put(StringDecoder.o("", ""), StringDecoder.o("", ""));
		int px = DeviceUtils.getScreenWidth(this.mContext);
		int dy = DeviceUtils.getScreenHeight(this.mContext);
		// Width and height are read again and joined by a separator into one value, e.g. 1080 and
		// 2340 become the two numbers on either side of it.
		param.put(StringDecoder.o("", ""),
				px + StringDecoder.o("", "") + dy);
		param.put(StringDecoder.o("", ""),
				StringDecoder.o("", ""));
		// The connection type is added only when VersionFlags.isVersion2 returns true.
		if (VersionFlags.isVersion2()) {
			String headers = NetworkUtils.getConnectionType(this.mContext);
			param.put(StringDecoder.o("", ""), headers);
		}
		// Common parameters, the user agent and the version are added after all the
		// splash-specific keys, in that order.
		CommonParams.addAllParams(param, mContext);
		CommonParams.addUserAgent(param);
		CommonParams.addVersionParam(param);
	}

	public SplashParamsRequest(Context context) {
		super(context);
	}

}
