/*
 * Turns an ad server response into one VideoOffer. It takes the DATA object, or the root object
 * when the root itself has the offer array. It reads the first element of that array and copies
 * its fields into the offer's setters, with TrackingConfig parsing the tracking text. The cache
 * type decides the source flag and, for type 66 with a download URL, an install status for the
 * offer's package. Any exception returns null, so callers treat null as "no usable offer".
 */
package com.anythink.core.common.cache;

import static strings.StringDecoder.decode;

import android.text.TextUtils;

import com.anythink.core.common.config.AdConfig;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.TrackingConfig;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.device.AndroidUtils;

import org.json.JSONObject;

/**
 * Parse offer from JSONObject
 */
public final class OfferParser {

    /**
     * Same as the public overload with isDownloadSuccess false, so the input JSON is left
     * unchanged.
     */
    private static VideoOffer parseOffer(String ownerId, JSONObject jSONObject, int cacheType) {
        return parseOffer(ownerId, jSONObject, cacheType, false);
    }

    public static VideoOffer parseOffer(String ownerId, JSONObject jSONObject, int cacheType, boolean isDownloadSuccess) {
        try {
            JSONObject optJSONObject = jSONObject.optJSONObject(AdConfig.ConfigKeyTable.DATA);
            // The root object is used only when it holds the offer array key itself. A response
            // with neither DATA nor that key gives null.
            if (optJSONObject == null) {
                if (!jSONObject.has(decode("", ""))) {
                    return null;
                }
                optJSONObject = jSONObject;
            }
            // Only the first array element is read. A missing array, or an empty one, leads to a
            // NullPointerException, and the catch below turns that into null.
            JSONObject optJSONObject2 = optJSONObject.optJSONArray(decode("", "")).optJSONObject(0);
            VideoOffer videoOffer = new VideoOffer();
            // The request id comes from the caller's ownerId, not from the JSON.
            videoOffer.setRequestId(ownerId);
            videoOffer.setAdId(optJSONObject2.optString(decode("", "")));
            videoOffer.setAdTitle(optJSONObject2.optString(decode("", "")));
            videoOffer.setName(optJSONObject2.optString(decode("", "")));
            videoOffer.setDescription(optJSONObject2.optString(decode("", "")));
            videoOffer.setIconUrl(optJSONObject2.optString(decode("", "")));
            videoOffer.setCacheTime(optJSONObject2.optInt(decode("", "")));
            videoOffer.setImageUrl(optJSONObject2.optString(decode("", "")));
            videoOffer.setVideoUrl(optJSONObject2.optString(decode("", "")));
            videoOffer.setWidth(optJSONObject2.optInt(decode("", "")));
            videoOffer.setClickUrl(optJSONObject2.optString(decode("", "")));
            videoOffer.setDeepLink(optJSONObject2.optString(decode("", "")));
            videoOffer.setLandingUrl(optJSONObject2.optString(decode("", "")));
            videoOffer.setHeight(optJSONObject2.optInt(decode("", "")));
            videoOffer.setPackageName(optJSONObject2.optString(decode("", "")));
            videoOffer.setAppId(optJSONObject2.optString(decode("", "")));
            videoOffer.setAppKey(optJSONObject2.optString(decode("", "")));
            videoOffer.setAdFormat(optJSONObject2.optInt(decode("", "")));
            videoOffer.setAppSecret(optJSONObject2.optString(decode("", "")));
            videoOffer.setClickTrackUrl(optJSONObject2.optString(decode("", "")));
            // The ad source type defaults to 1 when its key is absent. The other int fields
            // default to 0 and the string fields to "".
            videoOffer.setAdSourceType(optJSONObject2.optInt(decode("", ""), 1));
            videoOffer.setImpressionTrackUrl(optJSONObject2.optString(decode("", "")));
            videoOffer.setNotifyUrl(optJSONObject2.optString(decode("", "")));
            videoOffer.setOfferType(optJSONObject2.optInt(decode("", "")));
            videoOffer.setTrackingUrl(optJSONObject2.optString(decode("", "")));
            videoOffer.setResourceId(optJSONObject2.optString(decode("", "")));
            videoOffer.setCreativeUrl(optJSONObject2.optString(decode("", "")));
            videoOffer.setStatus(optJSONObject2.optString(decode("", "")));
            videoOffer.setExtraInfo(optJSONObject2.optString(decode("", "")));
            videoOffer.setVideoType(optJSONObject2.optInt(decode("", "")));
            videoOffer.setWindowWidth(optJSONObject2.optInt(decode("", "")));
            // Example: cacheType 67 gives source flag 2; 66 or any other value gives 1.
            if (cacheType == 67) {
                videoOffer.setSourceFlag(2);
            } else {
                videoOffer.setSourceFlag(1);
            }
            videoOffer.setTrackingConfig(TrackingConfig.parse(optJSONObject2.optString(decode("", ""))));
            videoOffer.setResponseJson(optJSONObject2.optString(decode("", "")));
            videoOffer.setContent(optJSONObject2.optString(decode("", "")));
            // Only an exact value of 1 counts as true, here and for the GP verify flag below.
            videoOffer.setMraid(optJSONObject2.optInt(decode("", "")) == 1);
            videoOffer.setDownloadUrl(optJSONObject2.optString(decode("", "")));
            videoOffer.getAdSetting().setGpVerify(optJSONObject2.optInt(decode("", "")) == 1);
            // Writes 1 into the caller's own JSON element, so the change is visible outside.
            // Fields already copied above keep their values.
            if (isDownloadSuccess) {
                optJSONObject2.put(decode("", ""), 1);
            }
            // Install status, stored through setNetworkType: 3 when the package name is empty, 2
            // when the package is not installed on the device, 1 when it is. Example: a name given
            // but not installed gives 2.
            if (cacheType == 66
                    && !TextUtils.isEmpty(videoOffer.getDownloadUrl())) {

                String packageName = optJSONObject2.optString(decode("", ""), "");
                int dlStatus = 1;
                if (TextUtils.isEmpty(packageName)) {
                    dlStatus = 3;
                } else if (!AndroidUtils.isPackageInstalled(SdkManager.getInstance().getAppContext(), packageName)) {
                    dlStatus = 2;
                }
                videoOffer.setNetworkType(dlStatus);
            }
            return videoOffer;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
