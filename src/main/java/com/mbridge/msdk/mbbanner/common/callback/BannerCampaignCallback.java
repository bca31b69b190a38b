/*
 * Handles the JSON response of a banner campaign request and reports a loaded CampaignUnit or a
 * failure code and message to the subclass. onError turns a transport error into a message and
 * passes it to onRequestFailed. onSuccess reads an integer status field, and only status 1
 * continues. The campaign is then parsed on a cached-pool thread, and the outcome is posted back
 * to the main handler, where onCampaignLoaded or onRequestFailed runs. The bid token given to
 * setBidToken before the response arrives is passed to the parser and decides whether hb state is
 * saved.
 */
package com.mbridge.msdk.mbbanner.common.callback;

import static strings.StringDecoder.decode;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.same.net.BaseRequest;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.net.host.NetErrorMessages;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.util.List;

import org.json.JSONObject;

public abstract class BannerCampaignCallback extends  BaseRequest<JSONObject> {
	private static String logTag =decode("", "");
	/**
	 * Defaults to "" so the parsers never get null when setBidToken is never called; a non-empty
	 * token makes a successful load also call saveHbState(1).
	 */
	private String bidToken = "";

	static {
		logTag = "";
	}

	public abstract void onCampaignLoaded(CampaignUnit paramCampaignUnit);

	public abstract void onRequestFailed(int paramInt, String paramString);

	@Override
	public void onError(RequestError paramRequestError) {
		// Transport errors use their errorType as the failure code, so subclasses see the same
		// onRequestFailed path as for rejected responses.
		Logger2.log(logTag,decode("", "") + paramRequestError.errorType);
		String str = NetErrorMessages.getErrorMessage(paramRequestError);
		onRequestFailed(paramRequestError.errorType, str);
	}

	@Override
	public void onSuccess(Response<JSONObject> paramResponse) {
		super.onSuccess(paramResponse);
		List<StringPair> headers = paramResponse.networkResponse.headers;
		JSONObject paramJ = paramResponse.result;
		Logger2.log(logTag,decode("", "") + paramJ);
		// optInt yields 0 when the field is missing, so such a response takes the failure branch
		// with code 0.
		final int code = paramJ.optInt(decode("", ""));
		if (1 == code) {
			calcRequestTime(System.currentTimeMillis());
			final String unitType = paramJ.optString(decode("", ""));
			// Parse off the main thread, then report the result on the main thread.
			ExecutorPools.getCachedPool().execute(new Runnable() {
				public final void run() {
					CampaignUnit unit;
					// A string field of the response picks the parser: one value selects
					// parseV5CampaignUnit, anything else, including a missing field, selects
					// parseCampaignUnit.
					if (decode("", "").equals(unitType)) {
						unit = CampaignUnit.parseV5CampaignUnit(paramJ.optJSONObject(decode("", "")), BannerCampaignCallback.this.bidToken);
					} else {
						unit = CampaignUnit.parseCampaignUnit(paramJ.optJSONObject(decode("", "")), BannerCampaignCallback.this.bidToken);
					}
					ExecutorPools.getMainHandler().post(new Runnable() {
						public final void run() {
							// A unit counts as loaded only if it is non-null and holds at least
							// one ad; a unit with an empty ad list is reported as a failure with
							// code 1.
							if ((unit != null) && (unit.getAds() != null)
									&& (unit.getAds().size() > 0)) {
								onCampaignLoaded(unit);
								if (!TextUtils.isEmpty(BannerCampaignCallback.this.getBidToken(BannerCampaignCallback.this))) {
									saveHbState(1);
								}
								// The number of ads received is passed to saveRequestTime, e.g. 3
								// for a unit with three ads.
								saveRequestTime(unit.getAds().size());
							} else {
								String msg = null;
								if (unit != null) {
									msg = unit.getMsg();
								}
								// The unit's own message wins; if it is empty or there is no unit,
								// a field of the raw response is used instead, and optString gives
								// "" if that field is missing too.
								String errorMsg = msg;
								if (TextUtils.isEmpty(msg)) {
									errorMsg = paramJ.optString(decode("nqWd",
											"1268638b4a0cbfe7b734ba64d0525784"));
								}
								onRequestFailed(code, errorMsg);
							}
						}
					});
				}
			});
		} else {
			// Any status other than 1 fails at once with that status and a message field from the
			// response, and nothing is parsed.
			onRequestFailed(code, paramJ.optString(decode("", "")));
			return;
		}
	}

	public static String getBidToken(BannerCampaignCallback bi) {
		return bi.bidToken;
	}

	public final void setBidToken(String bidToken) {
		this.bidToken = bidToken;
	}
}
