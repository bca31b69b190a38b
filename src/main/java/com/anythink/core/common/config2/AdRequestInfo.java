/*
 * Carries one ad record as plain public fields and converts it to and from a JSONObject. toJson
 * writes every string field except unitId, offerId and sessionId. It writes ecpmLevel, rank, ttl,
 * extraJson and config only when they differ from their unset value of -1 or null. parse reads a
 * JSON string back into a fresh instance and never fills unitId, offerId or sessionId. Both
 * directions catch any failure, print it and return what was built so far, so bad input gives a
 * partly or wholly default object instead of an error.
 */
package com.anythink.core.common.config2;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Overrides the toJson declared by BaseJsonInfo; parse is its static counterpart for reading.
 */
public final class AdRequestInfo extends BaseJsonInfo {
    public String unitId;
    public String offerId;
    public String requestId;
    public String sessionId;
    public String placementId;
    public String adSourceId;
    public String adType;
    public String networkName;
    public String adTag;
    public String price;
    public String currency;
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String videoUrl;
    public String clickUrl;
    public String downloadUrl;
    public String deepLink;
    public String packageName;
    public String appId;
    public String appKey;
    public String appSecret;
    public String trackingUrl;
    public String impressionUrl;
    public String notifyUrl;
    public String landingUrl;
    public String extraInfo;
    public String signature;
    public JSONObject extraJson;
    public String extraData;
    /**
     * ttl, ecpmLevel and rank use -1 as the unset marker that toJson tests before writing them.
     */
    public int ttl = -1;
    public int ecpmLevel = -1;
    public int rank = -1;
    public String sdkVersion;
    public String userAgent;
    public JSONObject config;
    public String extraPrice;
    public String zoneCode;

    /**
     * Used only by parse, which fills the fields afterwards, so unitId and offerId remain null on
     * every parsed instance.
     */
    private AdRequestInfo() {
    }

    /**
     * Only unitId and offerId are set here; every other field stays null or at its -1 default
     * until assigned directly.
     */
    public AdRequestInfo(String unitId, String offerId) {
        this.unitId = unitId;
        this.offerId = offerId;
    }

    @Override
    public final JSONObject toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // Each key comes from codec.StringDecoder at the call. org.json's put removes the key
            // when the value is null, so string fields left null are absent from the output rather
            // than written as JSON null.
            jsonObject.put(codec.StringDecoder.decode("", ""), requestId);
            jsonObject.put(codec.StringDecoder.decode("", ""), placementId);
            jsonObject.put(codec.StringDecoder.decode("", ""), adSourceId);
            jsonObject.put(codec.StringDecoder.decode("", ""), adType);
            jsonObject.put(codec.StringDecoder.decode("", ""), networkName);
            jsonObject.put(codec.StringDecoder.decode("", ""), price);
            jsonObject.put(codec.StringDecoder.decode("", ""), currency);
            jsonObject.put(codec.StringDecoder.decode("", ""), title);
            jsonObject.put(codec.StringDecoder.decode("", ""), description);
            jsonObject.put(codec.StringDecoder.decode("", ""), iconUrl);
            // For example, an ecpmLevel of 5 is written as a number, while the default -1 leaves
            // the key out entirely.
            if (ecpmLevel != -1) {
                jsonObject.put(codec.StringDecoder.decode("", ""), ecpmLevel);
            }
            jsonObject.put(codec.StringDecoder.decode("", ""), imageUrl);
            jsonObject.put(codec.StringDecoder.decode("", ""), videoUrl);
            jsonObject.put(codec.StringDecoder.decode("", ""), clickUrl);
            jsonObject.put(codec.StringDecoder.decode("", ""), downloadUrl);
            jsonObject.put(codec.StringDecoder.decode("", ""), deepLink);
            jsonObject.put(codec.StringDecoder.decode("", ""), packageName);
            jsonObject.put(codec.StringDecoder.decode("", ""), appId);
            jsonObject.put(codec.StringDecoder.decode("", ""), appKey);
            jsonObject.put(codec.StringDecoder.decode("", ""), appSecret);
            jsonObject.put(codec.StringDecoder.decode("", ""), trackingUrl);
            jsonObject.put(codec.StringDecoder.decode("", ""), impressionUrl);
            jsonObject.put(codec.StringDecoder.decode("", ""), notifyUrl);
            jsonObject.put(codec.StringDecoder.decode("", ""), landingUrl);
            jsonObject.put(codec.StringDecoder.decode("", ""), extraInfo);
            jsonObject.put(codec.StringDecoder.decode("", ""), adTag);
            jsonObject.put(codec.StringDecoder.decode("", ""), signature);
            jsonObject.put(codec.StringDecoder.decode("", ""), sdkVersion);
            jsonObject.put(codec.StringDecoder.decode("", ""), userAgent);
            // A null object is skipped explicitly here, which matches what put would do with a
            // null value anyway.
            if (extraJson != null) {
                jsonObject.put(codec.StringDecoder.decode("", ""), extraJson);
            }
            jsonObject.put(codec.StringDecoder.decode("", ""), extraData);
            if (rank != -1) {
                jsonObject.put(codec.StringDecoder.decode("", ""), rank);
            }
            if (ttl != -1) {
                jsonObject.put(codec.StringDecoder.decode("", ""), ttl);
            }
            if (config != null) {
                jsonObject.put(codec.StringDecoder.decode("", ""), config);
            }
            jsonObject.put(codec.StringDecoder.decode("", ""), extraPrice);
            jsonObject.put(codec.StringDecoder.decode("", ""), zoneCode);
        } catch (final Exception exception) {
            // Any failure is only printed, and the partly filled object is still returned, so
            // callers get no signal that some keys were not written.
            exception.printStackTrace();
        }
        return jsonObject;
    }

    public static AdRequestInfo parse(String json) {
        // The instance is created before any checks and returned even when json is null, empty or
        // invalid, so callers never receive null.
        AdRequestInfo obtainFrom = new AdRequestInfo();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject adJson = new JSONObject(json);
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    // Each field in this block is assigned only when its key is present, so an
                    // absent key leaves the field null rather than "". optString coerces
                    // non-string values, so a number 12 becomes the text "12".
                    obtainFrom.requestId = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.placementId = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }

                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.adSourceId = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.adType = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.networkName = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.price = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.currency = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.title = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.description = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.iconUrl = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    // A present but non-numeric value falls back to 0 rather than to the -1 unset
                    // marker, so a later toJson would write 0 for it.
                    obtainFrom.ecpmLevel = adJson.optInt(codec.StringDecoder.decode("", ""), 0);
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.imageUrl = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.videoUrl = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.clickUrl = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.downloadUrl = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.deepLink = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.packageName = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.appId = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.appKey = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.appSecret = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.trackingUrl = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.impressionUrl = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.notifyUrl = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.landingUrl = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.extraInfo = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.adTag = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.signature = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.sdkVersion = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.userAgent = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    // optJSONObject yields null when the value is not a JSON object, and toJson
                    // later skips a null extraJson or config.
                    obtainFrom.extraJson = adJson.optJSONObject(codec.StringDecoder.decode("", ""));
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.config = adJson.optJSONObject(codec.StringDecoder.decode("", ""));
                }
                // These three are read without a has() check. A missing extraData becomes ""
                // rather than null. A missing rank or ttl falls back to -1, the unset marker
                // toJson tests, so a record without them round-trips with those keys still
                // omitted.
                obtainFrom.extraData = adJson.optString(codec.StringDecoder.decode("", ""), "");
                obtainFrom.rank = adJson.optInt(codec.StringDecoder.decode("", ""), -1);
                obtainFrom.ttl = adJson.optInt(codec.StringDecoder.decode("", ""), -1);
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.extraPrice = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
                if (adJson.has(codec.StringDecoder.decode("", ""))) {
                    obtainFrom.zoneCode = adJson.optString(codec.StringDecoder.decode("", ""), "");
                }
            } catch (Throwable e) {
                // Throwable is caught, so a failure midway keeps the fields already set and leaves
                // the rest at their defaults; for example, invalid JSON text fails in the
                // JSONObject constructor and yields an all-default instance.
                e.printStackTrace();
            }
        }
        return obtainFrom;
    }
}
