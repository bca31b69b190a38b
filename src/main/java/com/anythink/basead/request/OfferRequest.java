/*
 * Builds a request for a single offer, following the same path as BatchRequest. The constructor
 * copies values from an AdCacheInfo. getDeepLink encodes getAdId, which embeds encoded copies of
 * getSource and getLandingUrl, and notifyLoadFinish checks the JSON reply before passing it to the
 * base class. A non-empty fallbackUrl replaces the default target, the body holds only four string
 * entries, and the source JSON carries no placement id list or consent info.
 */
package com.anythink.basead.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.AdInfoHelper;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.core.common.device.DeviceInfo;
import com.anythink.core.common.request.HttpLoader;
import com.anythink.core.common.request.RequestDataBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OfferRequest extends HttpLoader {


    public String appKey;
    public String placementId;
    public String adSourceId;
    public int    adFormat;
    public String sessionId;
    public int sourceType;

    public String fallbackUrl;

    /**
     * requestId becomes appKey, networkName becomes placementId, placementId becomes adSourceId,
     * sortOrder becomes adFormat, width becomes sourceType, title becomes sessionId and
     * description becomes fallbackUrl. getSource sends adSourceId in the placement slots, so
     * change this mapping together with getSource.
     */
    public OfferRequest(AdCacheInfo adCacheInfo) {
        this.appKey = adCacheInfo.requestId;
        this.placementId = adCacheInfo.networkName;
        this.adSourceId = adCacheInfo.placementId;
        this.adFormat = adCacheInfo.sortOrder;
        this.sourceType = adCacheInfo.width;
        this.sessionId = adCacheInfo.title;
        this.fallbackUrl = adCacheInfo.description;
    }

    @Override
    public final String getAdFormat() {
        // A null or empty description falls back to AdInfoHelper.getUserAgent().
        if (!TextUtils.isEmpty(fallbackUrl)) {
            return fallbackUrl;
        } else {
            return AdInfoHelper.getInstance().getUserAgent();
        }
    }

    @Override
    public final boolean isSuccessCode(int requestCode) {
        return false;
    }

    @Override
    public final int getOfferId() {
        return 1;
    }

    @Override
    public final void notifyLoadFinish(int requestId, Object object) {
        // A null reply fails with -10001.
        if (object == null) {
            notifyLoadError(requestId, -10001, a3.a_2.o("", ""),
                    ErrorCode.getErrorCode(a3.a_2.o("", ""), "", ""));
            return;
        } else {
            JSONObject jsonObject = null;
            try {
                // Parse failures are reported as -99999 and a missing or empty required key as
                // -10002. Unlike BatchRequest, the message is a fixed string, and the raw reply
                // goes only into the ErrorCode detail.
                jsonObject = new JSONObject(object.toString());

                if (TextUtils.isEmpty(jsonObject.optString(a3.a_2.o("", "")))) {
                    notifyLoadError(requestId, -10002,
                            a3.a_2.o("", ""),
                            ErrorCode.getErrorCode(a3.a_2.o("", ""), "", object.toString()));
                    return;
                }

            } catch (Throwable th) {
                notifyLoadError(requestId, -99999, a3.a_2.o("", ""),
                        ErrorCode.getErrorCode(a3.a_2.o("", ""), "", object.toString()));
                return;
            }

            // Reached only with a parsed JSONObject, which parseResponse returns unchanged.
            super.notifyLoadFinish(requestId, jsonObject);
        }
    }

    @Override
    public final Object parseResponse(Object requestResult) {
        return requestResult;
    }

    @Override
    public final void handleError(AdError error) {

    }

    @Override
    public final void handleFailure(AdError error) {

    }

    @Override
    public final Map<String, String> getStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put(android.support.v4.media.f_2.g("", "", map,
                a3.a_2.o("", ""), "",
                ""),
                a3.a_2.o("", ""));
        return map;
    }

    @Override
    public final String getBidToken() {
        return null;
    }

    @Override
    public final String getEcpmLevel() {
        return null;
    }

    @Override
    public final Context getSortOrder() {
        return null;
    }

    @Override
    public final Map<String, Object> getPrice() {
        return null;
    }

    @Override
    public final int isReady() {
        return 34;
    }

    @Override
    public final String getAdId() {
        Map<String, String> map = new HashMap<>();
        String sourceMsg = ActionNameCodec.encode(getSource().toString());
        String landingMsg = ActionNameCodec.encode(getLandingUrl().toString());
        map.put(a3.a_2.o("", ""), sourceMsg);
        map.put(a3.a_2.o("", ""), landingMsg);
        map.put(a3.a_2.o("", ""), placementId);
        map.put(a3.a_2.o("", ""), appKey);
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

    @Override
    public final byte[] getDeepLink() {
        // An unsupported charset name makes getBytes throw. The fallback then rebuilds the body
        // and encodes it with the platform default charset.
        try {
            return getAdId().getBytes(a3.a_2.o("", ""));
        } catch (Exception e) {
            return getAdId().getBytes();
        }
    }

    @Override
    public final JSONObject getSource() {
        // If a put throws, keys added so far stay and later ones are skipped. adSourceId is used
        // as the placement key, for getOrGenerateId and for the placement info lookup.
        JSONObject source = super.getSource();
        try {
            source.put(a3.a_2.o("", ""), SdkManager.getInstance().getAppId());
            source.put(a3.a_2.o("", ""), adSourceId);
            source.put(a3.a_2.o("", ""), SdkManager.getInstance().getOrGenerateId(adSourceId));
            source.put(a3.a_2.o("", ""), adFormat);
            source.put(a3.a_2.o("", ""), sourceType);

            String userId = SdkManager.getInstance().getUserName();
            if (!TextUtils.isEmpty(userId)) {
                source.put(a3.a_2.o("", ""), userId);
            }

            // Without a stored token, the device id is saved as the token and sent, so later
            // requests find it stored.
            String uid = SdkManager.getInstance().getUserToken();
            if (!TextUtils.isEmpty(uid)) {
                source.put(a3.a_2.o("", ""), uid);
            } else {
                SdkManager.getInstance().setUserToken(SdkManager.getInstance().getDeviceId());
                source.put(a3.a_2.o("", ""), SdkManager.getInstance().getDeviceId());
            }

            if (SdkManager.getInstance().getExHandler() != null) {
                source.put(a3.a_2.o("", ""),
                        DeviceInfo.getScreenDensity(SdkManager.getInstance().getAppContext()));
            }

            JSONObject placementInfo = RequestDataBuilder.getPlacementInfo(adSourceId);
            if (placementInfo != null) {
                source.put(a3.a_2.o("", ""), placementInfo);
            }

        } catch (Exception exception) {
        }
        return source;
    }

    @Override
    public final JSONObject getLandingUrl() {
        JSONObject landing = super.getLandingUrl();
        try {
            // Uptime is added only while an ex handler is registered; a JSONException leaves the
            // base object as it is.
            if (SdkManager.getInstance().getExHandler() != null) {
                landing.put(a3.a_2.o("", ""), DeviceInfo.getUptime());
            }

        } catch (JSONException e) {
        }
        return landing;
    }
}
