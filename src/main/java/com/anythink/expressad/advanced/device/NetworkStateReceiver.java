/*
 * Listens for connectivity broadcasts and reports a network type code to a WebView through
 * WindVaneBridge. The code is 0 when no connectivity service, active network, telephony service or
 * enabled check is available. ConnectivityManager type 1 (TYPE_WIFI) gives 9, and any other type
 * gives the telephony network type after DeviceUtils.mapNetworkType. Calling release drops the
 * WebView so that later broadcasts send nothing.
 */
package com.anythink.expressad.advanced.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.WebView;

import com.anythink.expressad.atsignalcommon.windvane.WindVaneBridge;
import com.anythink.expressad.foundation.core.FoundationConfig;
import com.anythink.expressad.foundation.tools.DeviceUtils;

import org.json.JSONObject;

import strings.StringDecoder;

public class NetworkStateReceiver extends BroadcastReceiver {
	private static String tag;
	private int networkType;
	private WebView webView;

	static {
		tag = StringDecoder.decode("", "");
		tag = "";
	}

	public NetworkStateReceiver(WebView webView) {
		this.webView = webView;
	}
	/**
	 * After this, notifyNetworkType returns without sending, but the receiver itself stays
	 * registered.
	 */
	public final void release() {
		webView = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode("", ""));
			if (connectivityManager == null) {
				notifyNetworkType(webView, 0);
				return;
			}
			NetworkInfo networkInfo = null;
			// When this config flag is off, networkInfo stays null and 0 is always reported.
			if (FoundationConfig.networkCheckEnabled) {
				networkInfo = connectivityManager.getActiveNetworkInfo();
			}

			if (networkInfo == null) {
				notifyNetworkType(webView, 0);
				return;
			}

			// Transitional states send nothing, so the page keeps its last value until the state
			// settles.
			if (networkInfo.getState() == NetworkInfo.State.CONNECTING ||
					networkInfo.getState() == NetworkInfo.State.DISCONNECTING) {
				return;
			}
			int type = networkInfo.getType();
			if (type == 1) {
				notifyNetworkType(webView, 9);
			}else {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode("", ""));
				if (telephonyManager == null) {
					notifyNetworkType(webView, 0);
					return;
				}
				// The raw telephony value is overwritten by its mapped code before it is sent.
				networkType = telephonyManager.getNetworkType();
				networkType = DeviceUtils.mapNetworkType(networkType);
				notifyNetworkType(webView, networkType);
			}


		} catch (Throwable e) {
			e.getMessage();
		}
	}

	/**
	 * The payload is a one-key JSON object whose text bytes are Base64-encoded with NO_WRAP, so
	 * the event argument has no line breaks.
	 */
	private static void notifyNetworkType(WebView webView, int i) {
		if (webView != null) {
			try {
				JSONObject localJSONObject = new JSONObject();
				localJSONObject.put(StringDecoder.decode("", ""), i);
				WindVaneBridge.getInstance();
				WindVaneBridge.sendEvent(webView, StringDecoder.decode("", ""),
						Base64.encodeToString(localJSONObject.toString().getBytes(), Base64.NO_WRAP));
			} catch (Throwable e) {
				e.getMessage();
			}
		}
	}
}
