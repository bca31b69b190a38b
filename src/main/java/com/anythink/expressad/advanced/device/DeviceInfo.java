/*
 * Collects a one-time snapshot of device, app, screen, network, locale and time zone details as
 * strings, then turns them into a JSON object for a request. The constructor reads everything once
 * into public fields. toJson writes those fields and adds more values that it reads from
 * SdkManager at call time. Two fields come from the optional ex handler's text, split into parts.
 */
package com.anythink.expressad.advanced.device;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.IExHandler;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.DeviceSnapshot;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.expressad.foundation.controller.SdkController;
import com.anythink.expressad.foundation.tools.DeviceUtils;
import com.anythink.expressad.foundation.tools.ScreenUtils;
import com.anythink.expressad.foundation.tools.CallbackId;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public final class DeviceInfo {
	public String osVersion;
	public String model;
	public String platform;
	public String mediaInfoFirst;
	public String identifier;
	public String manufacturer;
	public String mediaInfoThird;
	public String networkType;
	public String networkTypeName;
	public String language;
	public String appId;
	public String appKey;
	public String screenWidth;
	public String screenHeight;
	public String orientation;
	public String screenDensity;
	public String timeZone;
	public String callbackId;

	/**
	 * Every field is read here once and never refreshed, so a long-lived instance can hold stale
	 * network, orientation or screen values.
	 */
	public DeviceInfo(Context context) {
		platform = StringDecoder.decode("", "");
		osVersion = DeviceUtils.getOsVersion();
		model = DeviceUtils.getModel();
		identifier = com.anythink.core.common.device.DeviceInfo.getAndroidId(context);
		manufacturer = com.anythink.core.common.device.DeviceInfo.getManufacturer();
		// The network type is read once and passed to the name lookup, so both fields describe the
		// same reading.
		int type = DeviceUtils.getNetworkType();
		networkType = String.valueOf(type);
		networkTypeName = DeviceUtils.getNetworkTypeName(context, type);
		language = com.anythink.core.common.device.DeviceInfo.getLanguage(context);
		appId = SdkController.getInstance().getAppId();
		appKey = SdkController.getInstance().getAppKey();
		screenWidth = String.valueOf(ScreenUtils.getScreenWidth(context));
		screenHeight = String.valueOf(ScreenUtils.getScreenHeight(context));
		screenDensity = String.valueOf(ScreenUtils.getScreenDensity(context));
		// Only ORIENTATION_LANDSCAPE selects the first constant; portrait, undefined and any other
		// value fall to the second.
		if (context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
			orientation = StringDecoder.decode("", "");
		}else {
			orientation = StringDecoder.decode("", "");
		}
		String str;
		str = StringDecoder.decode("", "");
		String localMediaInfo="";
		// With no ex handler, localMediaInfo stays "" and both media fields end up "".
		IExHandler exhandler= SdkManager.getInstance().getExHandler();
		if (exhandler != null) {
			localMediaInfo=exhandler.fillCDataParam(str);
			// the results of these replacements are not used
			localMediaInfo.replace(StringDecoder.decode("", ""), "");
			localMediaInfo.replace(StringDecoder.decode("", ""), "");
			localMediaInfo.replace(StringDecoder.decode("", ""), "");
		}
		// TextUtils.isEmpty also treats a null result from fillCDataParam as empty.
		if (TextUtils.isEmpty(localMediaInfo)) {
			mediaInfoFirst = "";
			mediaInfoThird = "";
		} else {
			// The first and third parts are read in separate try blocks, so missing parts leave
			// only those fields null. For example, a two-part result sets mediaInfoFirst, and
			// index 2 throws, so mediaInfoThird stays null.
			String[] localMediaInfoArray = localMediaInfo.split(StringDecoder.decode("", ""));
			try {
				mediaInfoFirst = localMediaInfoArray[0];
			} catch (Throwable e) {

			}
			try {
				mediaInfoThird = localMediaInfoArray[2];
			} catch (Throwable e) {

			}
		}
		timeZone = DeviceUtils.getTimeZone();
		callbackId = CallbackId.getId();
	}

	/**
	 * Builds a new object on each call. With org.json, putting a null value removes the key, so
	 * null fields are left out rather than written as null.
	 */
	public final JSONObject toJson() {
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put(StringDecoder.decode("", ""), this.osVersion);
			localJSONObject.put(StringDecoder.decode("", ""), this.model);
			localJSONObject.put(StringDecoder.decode("", ""), this.networkType);
			localJSONObject.put(StringDecoder.decode("", ""), this.networkTypeName);
			localJSONObject.put(StringDecoder.decode("", ""), this.language);
			// This snapshot is read when toJson runs, not in the constructor; if it is null, all
			// four of its keys are omitted.
			DeviceSnapshot deviceParams = SdkManager.getInstance().getDeviceInfo();
			if (deviceParams != null) {
				localJSONObject.put(StringDecoder.decode("", ""), deviceParams.getPrimary());
				localJSONObject.put(StringDecoder.decode("", ""), deviceParams.getSecondary());
				// The numbers are stored as strings through concatenation with "".
				localJSONObject.put(StringDecoder.decode("", ""), "" + deviceParams.getPrimaryNumber());
				localJSONObject.put(StringDecoder.decode("", ""), "" + deviceParams.getSecondaryNumber());
			}
			// The version name and code come from the SDK's app context at call time, not from the
			// context given to the constructor.
			localJSONObject.put(StringDecoder.decode("", ""),
					com.anythink.core.common.device.DeviceInfo.getVersionName(SdkManager.getInstance().getAppContext()));
			localJSONObject.put(StringDecoder.decode("", ""),
					com.anythink.core.common.device.DeviceInfo.getVersionCode(SdkManager.getInstance().getAppContext()));
			localJSONObject.put(StringDecoder.decode("", ""), this.platform);
			localJSONObject.put(ActionNameCodec.convert(StringDecoder.decode("", "")), this.mediaInfoFirst);
			localJSONObject.put(StringDecoder.decode("", ""), this.identifier);
			localJSONObject.put(StringDecoder.decode("", ""), this.manufacturer);
			localJSONObject.put(StringDecoder.decode("", ""), this.mediaInfoThird);

			localJSONObject.put(StringDecoder.decode("", ""), this.appId);
			localJSONObject.put(StringDecoder.decode("", ""), this.appKey);

			localJSONObject.put(StringDecoder.decode("", ""), this.screenWidth);
			localJSONObject.put(StringDecoder.decode("", ""), this.screenHeight);
			localJSONObject.put(StringDecoder.decode("", ""), this.orientation);
			localJSONObject.put(StringDecoder.decode("", ""), this.screenDensity);
			// This key is added only for a non-zero flag; getLimitFlag is called again to get the
			// value.
			if (DeviceUtils.getLimitFlag() != 0) {
				localJSONObject.put(StringDecoder.decode("", ""), DeviceUtils.getLimitFlag());
			}
			localJSONObject.put(StringDecoder.decode("", ""), this.timeZone);
			// This constant entry is added only when the SDK is not the CN build.
			if (!ATSDK.isCnSDK()){
				localJSONObject.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return localJSONObject;
	}
}
