/*
 * Handles the JSON response of a splash ad request as a BaseRequest, leaving three abstract
 * callbacks for subclasses to implement. onSuccess reads a status code from the body. When the
 * code is 1, it parses a CampaignUnit, picking the V5 parser or the default one from a format
 * field. Any other code goes to onLoadError together with the body's message. requestType selects
 * the path: 0 parses on a cached pool thread and posts the ad result to the main handler, while 1
 * parses on the calling thread and reports frames.
 */
package com.mbridge.msdk.splash.request;

import android.text.TextUtils;

import codec.StringDecoder;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.same.net.BaseRequest;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.net.host.NetErrorMessages;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.out.Frame;

import java.util.List;

import org.json.JSONObject;

public abstract class SplashLoadCallback extends BaseRequest<JSONObject> {

	/**
	 * Chooses the onSuccess branch: 0 for the ad path, 1 for the frame path; any other value
	 * leaves a successful response without a callback.
	 */
	private int requestType;

	private static String TAG = StringDecoder.o("", "");
	/**
	 * Passed to both CampaignUnit parsers, so setUnitId has to run before the response is parsed
	 * for the id to reach them.
	 */
	private String unitId;

	static {
		TAG = "";
	}

	/**
	 * Lets the background Runnable in onSuccess read unitId through the enclosing instance.
	 */
	public static String getUnitId(SplashLoadCallback splashLoadCallback) {
		return splashLoadCallback.unitId;
	}

	public abstract void onLoadError(int erroCode, String msg);

	/**
	 * Called on the thread that runs onSuccess, with a non-empty frame list, only when requestType
	 * is 1.
	 */
	public abstract void onFramesLoaded(List<Frame> frames);

	/**
	 * Only called from the Runnable posted to the main handler, with a unit whose ad list holds at
	 * least one ad.
	 */
	public abstract void onCampaignUnit(List<StringPair> headers,
			CampaignUnit data);

	public SplashLoadCallback() {
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public void onError(final RequestError e) {
		// Logs the error type, then reports that same type as the error code, with a message built
		// from the error.
		Logger2.error(TAG, StringDecoder.o("", "") + e.errorType);
		onLoadError(e.errorType, NetErrorMessages.getErrorMessage(e));
	}

	@Override
	public void onSuccess(Response<JSONObject> response) {
		super.onSuccess(response);
		// A null response, or one without a network response, ends the call with no callback of
		// either kind.
		if (response == null) {
			return;
		}
		if (response.networkResponse == null) {
			return;
		}
		if (requestType == 0) {
			final List<StringPair> headers = response.networkResponse.headers;
			final JSONObject data = response.data;
			// Only a code of 1 counts as success; any other value, including the 0 that optInt
			// returns for a missing field, becomes a load error.
			final int code = data.optInt(StringDecoder.o("", ""));
			if (1 == code) {
				//request time
				calcRequestTime(System.currentTimeMillis());
				// The format field picks the parser: a match with the expected marker uses
				// parseV5CampaignUnit, and any other value uses parseCampaignUnit.
				final String formatType = data.optString(StringDecoder.o("", ""));
				// Parsing runs on a cached pool thread, so onSuccess returns at once; headers,
				// data, code and formatType are final so the anonymous Runnable can capture them.
				ExecutorPools.getCachedPool().execute(new Runnable() {
					@Override
					public void run() {
						final CampaignUnit campaignUnit;
						if (StringDecoder.o("", "").equals(formatType)) {
							campaignUnit = CampaignUnit.parseV5CampaignUnit(data.optJSONObject(StringDecoder.o("", "")),getUnitId(SplashLoadCallback.this));
						} else {
							campaignUnit =  CampaignUnit.parseCampaignUnit(data.optJSONObject(StringDecoder.o("", "")),getUnitId(SplashLoadCallback.this));
						}

						ExecutorPools.getMainHandler().post(new Runnable() { // deliver on the main thread
							@Override
							public void run() {
								// Success needs a non-null unit with a non-empty ad list;
								// otherwise the unit's own message is used, and a field of the
								// body fills in when it is null or empty.
								if (campaignUnit != null && campaignUnit.getAds()!=null && campaignUnit.getAds().size() > 0) {
									//call back campaignUnit;
									onCampaignUnit(headers,campaignUnit);
									//hit time event
									saveRequestTime(campaignUnit.getAds().size());
								} else {
									String msg = null;
									if(campaignUnit != null) {
										msg = campaignUnit.getMsg();
									}
									if (TextUtils.isEmpty(msg)) {
										msg = data.optString(StringDecoder.o("nqWd", "1268638b4a0cbfe7b734ba64d0525784"));
									}
									// The code here is always 1, because the server reported
									// success even though no ads came back.
									onLoadError(code,msg);
								}
							}
						});

					}});
			}else{
				onLoadError(code,data.optString(StringDecoder.o("", "")));
			}
		}else if(requestType == 1){
			final List<StringPair> headers = response.networkResponse.headers;
			final JSONObject data = response.data;
			final int code = data.optInt(StringDecoder.o("", ""));
			if (1 == code) {
				//request time
				calcRequestTime(System.currentTimeMillis());
				final String formatType = data.optString(StringDecoder.o("", ""));
				// The parser choice is the same as on the ad path, but here it runs on the current
				// thread and success depends on frames, not ads.
				final CampaignUnit campaignUnit;
				if (StringDecoder.o("", "").equals(formatType)) {
					campaignUnit = CampaignUnit.parseV5CampaignUnit(data.optJSONObject(StringDecoder.o("", "")),unitId);
				} else {
					campaignUnit =  CampaignUnit.parseCampaignUnit(data.optJSONObject(StringDecoder.o("", "")),unitId);
				}
				if(campaignUnit != null && campaignUnit.getListFrames() != null && campaignUnit.getListFrames().size() > 0){
					List<Frame> frames = campaignUnit.getListFrames();
					// Frames are delivered first, and then their count is passed to
					// saveRequestTime, so three frames record 3.
					onFramesLoaded(frames);
					//hit time event
					saveRequestTime(frames.size());
				}else{
					String msg = null;
					if(campaignUnit != null) {
						msg = campaignUnit.getMsg();
					}
					if (TextUtils.isEmpty(msg)) {
						msg = data.optString(StringDecoder.o("", ""));
					}
					onLoadError(code,msg);
				}
			}else{
				onLoadError(code,data.optString(StringDecoder.o("", "")));
			}
		}

	}

	public final void setUnitId(String unitId){
		this.unitId = unitId;
	}

}
