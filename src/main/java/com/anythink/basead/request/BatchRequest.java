/*
 * Builds one ad request for a set of ad sources and checks the server's reply, on top of
 * HttpLoader. The constructor copies values from an AdCacheInfo and adds the requested size,
 * source ids and session id. getDeepLink turns getAdId into the request body, and getAdId embeds
 * encoded copies of getSource and getLandingUrl, so each body build runs both of them.
 * notifyLoadFinish parses the reply as JSON and hands it to the base class only if one required
 * key is non-empty; otherwise it reports error code -10001, -10002 or -99999.
 */
package com.anythink.basead.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.AdInfoHelper;
import com.anythink.core.common.PlacementCache;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.core.common.device.DeviceInfo;
import com.anythink.core.common.request.HttpLoader;
import com.anythink.core.common.request.RequestDataBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BatchRequest extends HttpLoader {

    public String presetValue = a3.a_2.o("", "");

    public String appKey;
    public String placementId;
    public String adSourceId;
    public int    adFormat;
    public String sessionId;

    public int networkType;
    public int sourceType;
    public int sourceLevel;

    public int    width;
    public int    height;
    public String[] sourceIds;

    /**
     * Values land under other names: networkName becomes appKey, sortOrder becomes networkType,
     * width becomes sourceType and height becomes sourceLevel. getSource and getAdId send these
     * fields, so a change here must be matched there. adCacheInfo must not be null, and adSourceId
     * must hold a decimal integer because getAdId parses it.
     */
    public BatchRequest(AdCacheInfo adCacheInfo, int width, int height, String[] sourceIds, String sessionId) {
        this.appKey = adCacheInfo.networkName;
        this.placementId = adCacheInfo.placementId;
        this.adSourceId = adCacheInfo.adSourceId;
        this.adFormat = adCacheInfo.type;
        this.networkType = adCacheInfo.sortOrder;
        this.sourceType = adCacheInfo.width;
        this.sourceLevel = adCacheInfo.height;

        this.width = width;
        this.height = height;
        this.sourceIds = sourceIds;
        this.sessionId = sessionId;
    }

    @Override
    public final String getAdFormat() {
        return AdInfoHelper.getInstance().getAppId();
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
    public final void notifyLoadFinish(int responseCode, Object result) {
        // A null result means there is no body to parse, so the request fails with -10001 and an
        // empty detail string.
        if (result == null) {
            notifyLoadError(responseCode, -10001, a3.a_2.o("", ""),
                    ErrorCode.getErrorCode(a3.a_2.o("", ""), "", ""));
            return;
        } else {
            JSONObject response = null;
            try {
                // Text that is not a JSON object throws here and is reported below as -99999.
                // optString returns "" for a missing key, so an absent key and an empty one both
                // lead to -10002, with the raw reply as the message.
                response = new JSONObject(result.toString());

                if (TextUtils.isEmpty(response.optString(a3.a_2.o("", "")))) {
                    notifyLoadError(responseCode, -10002,
                            result.toString(),
                            ErrorCode.getErrorCode(a3.a_2.o("", ""), "", result.toString()));
                    return;
                }

            } catch (Throwable th) {
                notifyLoadError(responseCode, -99999, result.toString(),
                        ErrorCode.getErrorCode(a3.a_2.o("", ""), "", result.toString()));
                return;
            }

            // Only a parsed JSONObject reaches the base class; parseResponse then passes it on
            // unchanged.
            super.notifyLoadFinish(responseCode, response);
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
    public final byte[] getDeepLink() {
        // The body is encoded with the charset named by the first argument. If that name is not
        // supported, getBytes throws and the fallback uses the platform default charset. The
        // fallback calls getAdId again, which rebuilds the source and landing JSON, so values such
        // as uptime can differ from the first attempt.
        try {
            return getAdId().getBytes(a3.a_2.o("", ""));
        } catch (Exception e) {
            return getAdId().getBytes();
        }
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
        return 2;
    }

    @Override
    public final String getAdId() {
        Map<String, Object> map = new HashMap<>();
        String sourceMsg = ActionNameCodec.encode(getSource().toString());
        String landingMsg = ActionNameCodec.encode(getLandingUrl().toString());
        map.put(a3.a_2.o("", ""), sourceMsg);
        map.put(a3.a_2.o("", ""), landingMsg);
        map.put(a3.a_2.o("", ""), appKey);
        // This line is outside any try block. A null or non-numeric adSourceId throws
        // NumberFormatException to the caller; for example, "123" is sent as the number 123, but
        // "abc" throws.
        map.put(a3.a_2.o("", ""), Integer.parseInt(adSourceId));
        map.put(a3.a_2.o("", ""), adFormat);
        // A null or empty sourceIds array leaves the key out entirely instead of sending [].
        if (sourceIds != null && sourceIds.length > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String id : sourceIds) {
                jsonArray.put(id);
            }
            map.put(a3.a_2.o("", ""), jsonArray);
        }
        // getTrackingData is called twice; the value that is encoded comes from the second call.
        if (SdkManager.getInstance().getTrackingData() != null) {
            map.put(a3.a_2.o("", ""), ActionNameCodec.encode(SdkManager.getInstance().getTrackingData().toString()));
        }
        // Both dimensions must be positive to be sent. For example, width 320 with height 0 sends
        // neither.
        if (width > 0 && height > 0) {
            map.put(a3.a_2.o("", ""), width);
            map.put(a3.a_2.o("", ""), height);
        }


        JSONObject jsonObject = new JSONObject(map);

        try {
            // only the four matching levels get the extra array
            String level = String.valueOf(sourceLevel);
            if (level.equals(a3.a_2.o("", ""))
                    || level.equals(a3.a_2.o("", ""))
                    || level.equals(a3.a_2.o("", ""))
                    || level.equals(a3.a_2.o("", ""))) {
                jsonObject.put(a3.a_2.o("", ""), new JSONArray(a3.a_2.o("", "")));
            }
        } catch (Throwable e) {
        }

        return jsonObject.toString();
    }

    @Override
    public final JSONObject getSource() {
        // A failing put stops any further keys from being added, but the keys already added stay,
        // so callers can receive a partly filled object.
        JSONObject source = super.getSource();
        try {
            source.put(a3.a_2.o("", ""), SdkManager.getInstance().getAppId());
            source.put(a3.a_2.o("", ""), placementId);
            source.put(a3.a_2.o("", ""), SdkManager.getInstance().getOrGenerateId(placementId));
            source.put(a3.a_2.o("", ""), networkType);
            source.put(a3.a_2.o("", ""), sourceType);

            String userId = SdkManager.getInstance().getUserName();
            if (!TextUtils.isEmpty(userId)) {
                source.put(a3.a_2.o("", ""), userId);
            }

            // With no stored user token, the device id is saved as the token and also sent. Later
            // calls therefore take the first branch, so building a body has this lasting side
            // effect.
            String uid = SdkManager.getInstance().getUserToken();
            if (!TextUtils.isEmpty(uid)) {
                source.put(a3.a_2.o("", ""), uid);
            } else {
                SdkManager.getInstance().setUserToken(SdkManager.getInstance().getDeviceId());
                source.put(a3.a_2.o("", ""), SdkManager.getInstance().getDeviceId());
            }

            // Screen density is sent only while an ex handler is registered; the same check gates
            // uptime in getLandingUrl.
            if (SdkManager.getInstance().getExHandler() != null) {
                source.put(a3.a_2.o("", ""),
                        DeviceInfo.getScreenDensity(SdkManager.getInstance().getAppContext()));
            }

            source.put(a3.a_2.o("", ""), PlacementCache.getInstance().getPlacementIds());

            JSONObject placementInfo = RequestDataBuilder.getPlacementInfo(placementId);
            if (placementInfo != null) {
                source.put(a3.a_2.o("", ""), placementInfo);
            }
            // Consent info is added only if every earlier put succeeded, because an exception
            // above skips this call.
            RequestDataBuilder.putConsentInfo(source);
        } catch (Exception exception) {
        }
        return source;
    }

    @Override
    public final JSONObject getLandingUrl() {
        // A JSONException is ignored, so the base object is returned without uptime.
        JSONObject landing = super.getLandingUrl();
        try {
            if (SdkManager.getInstance().getExHandler() != null) {
                landing.put(a3.a_2.o("", ""), DeviceInfo.getUptime());
            }

        } catch (JSONException e) {
        }
        return landing;
    }
}
