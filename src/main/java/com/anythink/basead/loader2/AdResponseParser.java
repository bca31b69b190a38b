/*
 * Builds a CachedAdOffer from a JSON ad response. It takes the first element of an array inside
 * the top-level data object and copies its fields onto the offer one at a time. Missing keys fall
 * back to JSON defaults, an empty string or 0, except display type, which defaults to 1. Every
 * failure returns null instead of throwing, and AdLoader treats null as a cache miss or a request
 * error.
 */
package com.anythink.basead.loader2;

import com.anythink.core.common.config.AdConfig;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdStrategy;
import com.anythink.core.common.config2.CachedAdOffer;
import com.anythink.core.common.config2.StrategyConfig2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdResponseParser {
    /**
     * Name of the top-level key read for the offer's timestamp. It is set once by the static
     * initializer below.
     */
    public static String timestampKey = "";

    static {
        timestampKey = a3.a_2.o("", "");
    }


    /**
     * Returns null when the data object is absent. A missing or empty info array makes the later
     * field reads throw, and the catch turns that into null. Fetch priority comes from
     * adCacheInfo, not from the response.
     */
    public static final CachedAdOffer parseAdInfo(AdCacheInfo adCacheInfo, JSONObject jsonObject) {
        CachedAdOffer adOffer = null;
        try {
            JSONObject dataJsonObject = jsonObject.optJSONObject(AdConfig.ConfigKeyTable.DATA);
            if (dataJsonObject == null) {
                return null;
            }

            JSONArray infoArray = dataJsonObject.optJSONArray(a3.a_2.o("", ""));
            // Only the first entry is read; any further offers in the array are ignored.
            JSONObject dataObject = infoArray.optJSONObject(0);

            adOffer = new CachedAdOffer();
            adOffer.setFetchPriority(adCacheInfo.priority);
            adOffer.setName(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setDescription(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setAppSecret(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setIconUrl(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setImageUrl(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setSource(dataObject.optInt(a3.a_2.o("", "")));
            adOffer.setVideoUrl(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setClickUrl(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setCacheLevel(dataObject.optInt(a3.a_2.o("", "")));
            adOffer.setDownloadUrl(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setPackageUrl(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setNetworkName(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setExpireTime(dataObject.optInt(a3.a_2.o("", "")));
            adOffer.setTitle(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setSubtitle(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setNetworkPlacementId(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setType(dataObject.optInt(a3.a_2.o("", "")));
            adOffer.setAppKey(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setAppId(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setCacheMode(dataObject.optInt(a3.a_2.o("", "")));
            adOffer.setCreateTime(dataObject.optLong(a3.a_2.o("", "")));
            adOffer.setLandingUrl(dataObject.optString(a3.a_2.o("", "")));
            // The only field with an explicit fallback: a missing display type gives 1 instead of
            // 0.
            adOffer.setDisplayType(dataObject.optInt(a3.a_2.o("", ""), 1));
            adOffer.setBidUnit(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setSessionId(dataObject.optString(a3.a_2.o("", "")));
            // Unlike the other fields, the timestamp is read from the outer response object and
            // not from the array element.
            adOffer.setTimestamp(jsonObject.optLong(timestampKey));
            adOffer.setBidMode(dataObject.optInt(a3.a_2.o("", "")));
            adOffer.setPackageName(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setParentUnitId(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setPlacementId(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setClickTrackUrl(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setImpressionTrackUrl(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setNotifyUrl(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setAdId(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setExtraData(dataObject.optString(a3.a_2.o("", "")));
            // Both nested configurations are stored in the element as strings and parsed
            // separately. Any exception from these parsers reaches the catch below and discards
            // the whole offer.
            adOffer.setStrategyConfig(StrategyConfig2.parse(dataObject.optString(a3.a_2.o("", ""))));
            adOffer.setCacheConfig(AdStrategy.parse(dataObject.optString(a3.a_2.o("", ""))));
            adOffer.setStatus(dataObject.optInt(a3.a_2.o("", "")));
            adOffer.setCacheKey(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setScene(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setBidToken(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setPrice(dataObject.optString(a3.a_2.o("", "")));
            adOffer.setEcpmLevel(dataObject.optInt(a3.a_2.o("", "")));
            adOffer.setSortOrder(dataObject.optInt(a3.a_2.o("", "")));
        } catch (Throwable e) {
            // A half-built offer is never returned: any exception during field copying yields
            // null.
            return null;
        }

        return adOffer;
    }
}
