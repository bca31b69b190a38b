/*
 * Sends one signed, gzip-compressed HTTP request for a single ad unit on top of HttpLoader.
 * getSource merges several inputs into one JSON object: the base source fields, the app id, the
 * fields of getLandingUrl and the SDK tracking data. getAdId encodes that object and signs it with
 * a digest over the app key, encoded body, unit id and ad type. It wraps body and digest in a
 * payload, which getDeepLink compresses into the request bytes. handleFailure allows one delayed
 * reload that reuses the listener of the first load, guarded by hasRetried.
 */
package com.anythink.core.common.adrequest;

import android.content.Context;
import android.support.v4.media.f_2;
import android.support.v4.media.j;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.AdError;
import com.anythink.core.common.AdInfoHelper;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.core.common.device.DigestUtil;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.common.request.Callback;
import com.anythink.core.common.request.HttpLoader;

import codec.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdLoadRequest extends HttpLoader {

    /**
     * App id and key are read from SdkManager once, here, so getSource, getEcpmLevel, getBidToken
     * and the digest keep these values for the life of the instance.
     */
    public AdLoadRequest(Context context, int adType, String unitId, OfferInfo offerInfo, PlacementConfig2 placementConfig2, String placementId, String alternativeId) {
        this.context = context;
        this.appId = SdkManager.getInstance().getAppId();
        this.appKey = SdkManager.getInstance().getAppKey();
        this.adType = adType;
        this.requestInfo = offerInfo;
        this.placementConfig = placementConfig2;
        this.placementId = placementId;
        this.alternativeId = alternativeId;
        this.unitId = unitId;
    }

    @Override
    public final Object parseResponse(Object response) {
        return response;
    }

    @Override
    public final JSONObject getSource() {
        // Starts from the base class's source object and adds to it in place; that same object is
        // returned whether or not the later steps succeed.
        JSONObject sourceJSON = super.getSource();
        JSONObject consent = super.getLandingUrl();
        final Map<String, Object> extra;
        try {
            sourceJSON.put(StringDecoder.decode("", ""), appId);

            // Every key of the getLandingUrl object is copied across, so a key already present in
            // the source is overwritten by the copied value.
            final Iterator<String> keys = consent.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                sourceJSON.put(key, consent.opt(key));
            }

            extra = SdkManager.getInstance().getTrackingData();
        } catch (JSONException e) {
            // A JSONException returns the object with whatever was put before the failure, and no
            // tracking data is added.
            return sourceJSON;
        }
        try {
            // Tracking data is nested as one object with each value turned into a string. Null
            // values are dropped, and a null or empty map adds nothing. Errors here are swallowed
            // so the source is still returned.
            if (extra != null && extra.size() > 0) {
                JSONObject extraJO = new JSONObject();
                for (String key : extra.keySet()) {
                    final Object extraObj = extra.get(key);
                    if (extraObj != null) {
                        extraJO.put(key, extraObj.toString());
                    }
                }
                sourceJSON.put(StringDecoder.decode("", ""), extraJO);
            }
        } catch (Throwable ignored) {
        }
        return sourceJSON;
    }

    @Override
    public final String getCacheKey() {
        // A decoded constant, so every instance shares the same cache key.
        return StringDecoder.decode("", "");
    }

    @Override
    public final byte[] getDeepLink() {
        // The request body is the JSON payload from getAdId, compressed by the gzip method this
        // class calls but does not define.
        return gzip(getAdId());
    }

    @Override
    public final String getEcpmLevel() {
        return appId;
    }

    @Override
    public final Context getSortOrder() {
        return context;
    }

    @Override
    public final String getAdFormat() {
        // The getInstance result is discarded; the returned value comes from the static
        // getDeviceModel.
        AdInfoHelper.getInstance();
        return AdInfoHelper.getDeviceModel();
    }

    @Override
    public final int getOfferId() {
        return 1;
    }

    @Override
    public final Map<String, Object> getPrice() {
        return null;
    }

    @Override
    public final String getBidToken() {
        return appKey;
    }

    @Override
    public final boolean isSuccessCode(int i) {
        // No response code counts as success here, whatever its value.
        return false;
    }

    /**
     * Errors passed here are ignored; reporting and retrying happen only in handleFailure.
     */
    @Override
    public final void handleError(AdError errorCode) {
    }

    // Retries once after 5 seconds; a second failure or the matching code is reported
    @Override
    public final void handleFailure(AdError errorCode) {
        try {
            // Trace for any other code: the first failure sets hasRetried and posts a reload 5000
            // ms later. If that reload fails too, hasRetried is already true, so the error is
            // reported and nothing more is posted.
            if (!StringDecoder.decode("", "").equals(errorCode.getCode())) {
                if (hasRetried) {
                    EventTracker.reportAdDetails(placementId, alternativeId, requestInfo, placementConfig, errorCode.getPlatformCode(), errorCode.getPlatformMSG());
                    return;
                }
                hasRetried = true;
                TaskScheduler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // The reload passes on the listener held by this instance, so the first
                        // caller's callback receives the retried result.
                        load(0, getLoadListener(AdLoadRequest.this));
                    }
                }, 5000L);
                return;
            }
            EventTracker.reportAdDetails(placementId, alternativeId, requestInfo, placementConfig, errorCode.getPlatformCode(), errorCode.getPlatformMSG());
        } catch (Throwable ignored) {

        }
    }

    @Override
    public final Map<String, String> getStatus() {
        // One entry: its key is computed by f_2.g, which is also handed the map itself, and its
        // value is a decoded constant.
        HashMap<String, String> status = new HashMap<>();

        status.put(f_2.g("", "", status,
                StringDecoder.decode("", ""), "",
                ""),
                StringDecoder.decode("", ""));

        return status;
    }

    @Override
    public final String getAdId() {
        JSONObject payload = new JSONObject();
        // The source JSON is rebuilt on every call. The same encoded string goes into both the
        // digest input and the payload, so the two carry identical text.
        String encode = ActionNameCodec.encode(getSource().toString());
        StringBuilder md5BaseString = new StringBuilder();
        md5BaseString.append(appKey);
        md5BaseString.append(StringDecoder.decode("", ""));
        md5BaseString.append(encode);
        md5BaseString.append(StringDecoder.decode("", ""));

        j.l(md5BaseString, unitId, "", "");

        // Digest input order is app key, separator, encoded body, separator, whatever j.l appends
        // with unitId, then adType as decimal text. Changing any part or its order changes
        // md5String.
        String md5String = DigestUtil.digest(md5BaseString.append(adType).toString());
        try {
            payload.put(StringDecoder.decode("", ""), encode);
            payload.put(StringDecoder.decode("", ""), adType);
            payload.put(StringDecoder.decode("", ""), unitId);
            payload.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            payload.put(StringDecoder.decode("", ""), md5String);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload.toString();
    }

    private Context context;
    private String appId;
    private int adType;
    private String appKey;
    /**
     * Set on the first retried failure and never cleared in this class, so each instance reloads
     * at most once.
     */
    public boolean hasRetried = false;

    private OfferInfo requestInfo;
    private String unitId;
    private PlacementConfig2 placementConfig;
    private String alternativeId;
    private String placementId;

    /**
     * Static accessor for the inherited listener field, used by the delayed reload in
     * handleFailure to pass on the same callback.
     */
    public static Callback getLoadListener(AdLoadRequest adLoadRequest) {
        return adLoadRequest.listener;
    }
}
