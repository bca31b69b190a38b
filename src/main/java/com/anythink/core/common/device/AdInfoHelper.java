/*
 * Builds and enriches the OfferInfo record that follows one ad request through loading.
 * createRequestInfo creates the record from the ids, the placement config and the extras.
 * fillOfferInfo later copies one AdCandidate's pricing, bidding and tracking fields into it.
 * applyAdapterInfo ties the record to the adapter that loads the ad. The class keeps no fields;
 * config, retry count and frequency records come from singletons.
 */
package com.anythink.core.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.basead.adx.api.ATAdxSetting;
import com.anythink.core.common.AdLoadManager;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCache2;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.AdPlacement;
import com.anythink.core.common.config2.AdRequest;
import com.anythink.core.common.config2.BaseBid;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.frequency.FrequencyManager;

import decoder.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

public final class AdInfoHelper {

    /**
     * i becomes the priority and i2 the request index; the caller's AdPlacement becomes the bid
     * info as given, after the config fields and the extras.
     */
    public static OfferInfo createRequestInfo(String str, String str2, PlacementConfig2 placementConfig, int i, int i2, Map<String, Object> map, AdPlacement adPlacement) {
        OfferInfo offerInfo = new OfferInfo();
        offerInfo.setPlacementId(str2);
        offerInfo.setAdUnitId(str);
        offerInfo.setPriority(i);
        offerInfo.showPosition = 0;
        offerInfo.clickPosition = 2;
        offerInfo.flowLevel = 0;
        // A null config leaves every config-derived field unset, including the network firm id
        // string that fillOfferInfo and updateFrequencyCounts parse later.
        fillFromUnitConfig(offerInfo, placementConfig);
        offerInfo.markStarted();
        offerInfo.setRetryCount(SdkManager.getInstance().getRetryCount());
        offerInfo.setRequestIndex(i2);
        // With a config this repeats the type fillFromUnitConfig already set; without one, type 2
        // is used so the record always has a placement type.
        if (placementConfig != null) {
            offerInfo.setPlacementType(placementConfig.getPlacementType());
        } else {
            offerInfo.setPlacementType(2);
        }
        fillExtraParams(map, offerInfo);
        offerInfo.setBidInfo(adPlacement);
        // Adx network mode is looked up by the placement id (str2), not by the ad unit id.
        offerInfo.setAdxNetworkMode(ATAdxSetting.getInstance().isAdxNetworkMode(str2));
        return offerInfo;
    }

    /**
     * Reads optional values from the extras map: one stored as text, one taken only when it is an
     * Integer (a Long is skipped), one raw object, and a JSONObject that ExtrasParser extracts; a
     * null map or missing key leaves the field untouched.
     */
    public static void fillExtraParams(Map<String, Object> map, OfferInfo offerInfo) {
        if (map != null) {
            Object obj = map.get(StringDecoder.decode("", ""));
            if (obj != null) {
                offerInfo.setExtraString(obj.toString());
            }
            Object obj2 = map.get(StringDecoder.decode("", ""));
            if (obj2 instanceof Integer) {
                offerInfo.setExtraInt(Integer.parseInt(obj2.toString()));
            }
            Object obj3 = map.get(StringDecoder.decode("", ""));
            if (obj3 != null) {
                offerInfo.setExtraObject(obj3);
            }
            JSONObject extractJsonObject = ExtrasParser.extractJsonObject(map);
            if (extractJsonObject != null) {
                offerInfo.setExtraJson(extractJsonObject);
            }
        }
    }

    /**
     * Only offerInfo is null-checked, so adRequest must be non-null.
     */
    private static void fillFromAdRequest(OfferInfo offerInfo, AdRequest adRequest) {
        if (offerInfo != null) {
            offerInfo.setBidPrice2(adRequest.getBidPrice());
            offerInfo.setBidRate(adRequest.getBidRate());
        }
    }

    /**
     * Replaces the bid info only when the stored config for str exists and has a unit context;
     * otherwise the record is unchanged.
     */
    public static void attachRequestContext(String str, OfferInfo offerInfo) {
        if (offerInfo != null) {
            PlacementConfig2 placementConfig = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext()).getPlacementConfig(str);
            if (placementConfig != null && placementConfig.hasUnitContext()) {
                attachUnitConfigContext(str, placementConfig, offerInfo);
            }
        }
    }

    /**
     * Builds a fresh AdPlacement from str and the config's unit group key and template type,
     * overwriting any earlier bid info such as the one set by createRequestInfo.
     */
    public static void attachUnitConfigContext(String str, PlacementConfig2 placementConfig, OfferInfo offerInfo) {
        if (placementConfig != null && offerInfo != null) {
            AdPlacement adPlacement = new AdPlacement();
            adPlacement.setUnitInfo(str, placementConfig.getUnitGroupKey(), placementConfig.getTemplateType());
            offerInfo.setBidInfo(adPlacement);
        }
    }

    /**
     * Fills the record from the adapter (SDK version, network name, class name), hands the adapter
     * the candidate and the record, and requires a non-null candidate.
     */
    public static OfferInfo applyAdapterInfo(ATBaseAdAdapter aTBaseAdAdapter, OfferInfo offerInfo, AdCandidate candidate) {
        BaseBid bid = candidate.getBidResult();
        if (bid != null) {
            offerInfo.setSlotId(candidate.getSlotId());
            offerInfo.setOriginPrice(bid.originPrice);
        }
        aTBaseAdAdapter.setUnitGroupInfo(candidate);
        // The adapter counts as a refresh only when the second retry count is exactly 1.
        aTBaseAdAdapter.setRefresh(offerInfo.getRetryCount2() == 1);
        // A failure reading the SDK version is swallowed, leaving the version unset so loading
        // continues.
        try {
            offerInfo.networkSdkVersion = aTBaseAdAdapter.getInternalNetworkSDKVersion();
        } catch (Throwable unused) {
        }
        // An app id already set is kept; only an empty one takes the adapter's network name.
        if (TextUtils.isEmpty(offerInfo.getAppId())) {
            offerInfo.setAppId(aTBaseAdAdapter.getInternalNetworkName());
        }
        offerInfo.setAdapterClassName(aTBaseAdAdapter.getClass().getName());
        aTBaseAdAdapter.setTrackingInfo(offerInfo);
        return offerInfo;
    }

    /**
     * i becomes the offer index; loadUnitRecord decides whether FrequencyManager is asked for a
     * cached unit record.
     */
    public static void fillOfferInfo(OfferInfo offerInfo, AdCandidate candidate, int i, boolean loadUnitRecord) {
        // The firm id is a decimal string from fillFromUnitConfig; if it is missing, parseInt
        // throws before anything is copied.
        int parseInt = Integer.parseInt(offerInfo.getNetworkFirmId());
        AdCache2.CacheEntry cacheEntry = null;
        if (loadUnitRecord) {
            cacheEntry = FrequencyManager.getInstance(SdkManager.getInstance().getAppContext()).getUnitRecord(offerInfo.getRequestId(), candidate.getUnitId(), parseInt);
        }
        AdCache2.CacheEntry cacheEntry2 = cacheEntry;
        offerInfo.setLevel(candidate.getLevel());
        offerInfo.setAdSourceName(candidate.getAdSourceType());
        offerInfo.setPlacementId3(candidate.getNetworkFirmId());
        offerInfo.setOfferId(candidate.getUnitId());
        offerInfo.setPlayed2(candidate.getPlayedFlag());
        offerInfo.setClosed2(candidate.getClosedFlag());
        offerInfo.setSortKey(candidate.getSortKey());
        offerInfo.setOfferIndex(i);
        offerInfo.setAdSourceId2(candidate.getAdSourceInfo());
        // Without a unit record both counts are 0; sortOrder feeds the extra count and adType the
        // cache count.
        offerInfo.setExtraCount(cacheEntry2 != null ? cacheEntry2.sortOrder : 0);
        offerInfo.setCacheCount(cacheEntry2 != null ? cacheEntry2.adType : 0);
        boolean headerBidding = candidate.isHeaderBidding();
        // Header-bidding candidates bring threshold, payout and price; others get payout and price
        // of 0, with the threshold left as it was.
        if (headerBidding) {
            offerInfo.setBidThreshold(candidate.getBidThreshold());
            offerInfo.setPayout(candidate.getPayout());
            offerInfo.setBidPrice(candidate.getBidPrice());
        } else {
            offerInfo.setPayout(0.0d);
            offerInfo.setBidPrice(0.0d);
        }
        // For bidding candidates the ecpm already in the record is scaled, not replaced: ecpm 2.0
        // with an instant ecpmRate of 0.8 gives 1.6, and a costRate of 0.5 then gives a cost price
        // of 0.8. Offer type 2 skips the scaling but still gets a cost price.
        if (candidate.isBidding()) {
            if (candidate.getOfferType() != 2) {
                if (candidate.isInstant()) {
                    BidResponse bidResponse = candidate.getBidResult();
                    if (bidResponse != null) {
                        double rate = bidResponse.ecpmRate;
                        offerInfo.setEcpm(offerInfo.getEcpm() * rate);
                        offerInfo.setLandingUrl(bidResponse.landingUrl);
                    }
                } else {
                    double payout = candidate.getPayout();
                    offerInfo.setEcpm(offerInfo.getEcpm() * payout);
                    offerInfo.setLandingUrl(StringDecoder.decode("", ""));
                }
            }
            double costRate = candidate.getCostRate();
            offerInfo.setCostPrice(offerInfo.getEcpm() * costRate);
        } else {
            // Non-bidding candidates supply the ecpm directly, and an empty landing url is swapped
            // for a decoded default.
            offerInfo.setEcpm(candidate.getEcpm());
            String landingUrl = candidate.getLandingUrl();
            offerInfo.setLandingUrl(TextUtils.isEmpty(landingUrl) ? StringDecoder.decode("", "") : landingUrl);
        }
        offerInfo.setBidToken2(candidate.getBidToken());
        offerInfo.setBidFlag(candidate.getBidFlag());
        offerInfo.unitGroupMode = candidate.getUnitGroupMode();
        offerInfo.unitGroupStrategy = candidate.getUnitGroupStrategy();
        offerInfo.unitGroupTier = candidate.getUnitGroupTier();
        offerInfo.setNetworkType(candidate.getNetworkType());
        offerInfo.setOfferType(candidate.getOfferType());
        // Any error building the tracking JSON, including unparsable or null source info, is
        // swallowed and leaves the tracking JSON unset.
        try {
            JSONObject jSONObject = new JSONObject(candidate.getAdSourceInfo());
            JSONObject jSONObject2 = new JSONObject();
            // For firm 35 the id read from the source info is kept only when the stored config has
            // an offer with that id, and it is paired with that offer's creative id.
            if (35 == candidate.getNetworkFirmId()) {
                String optString = jSONObject.optString(StringDecoder.decode("", ""));
                PlacementConfig2 placementConfig = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext()).getPlacementConfig(offerInfo.getRequestId());
                if (placementConfig != null) {
                    AdOffer offer = placementConfig.getOffer(optString);
                    if (offer != null) {
                        jSONObject2.put(StringDecoder.decode("", ""), optString);
                        jSONObject2.put(StringDecoder.decode("", ""), offer.getCreativeId());
                    }
                }
            }
            // Applies when the firm id string equals a decoded value and the source type is 3 or
            // 7; an empty value, or one equal to a second decoded value, becomes a decoded
            // default.
            if (StringDecoder.decode("", "").equals(offerInfo.getNetworkFirmId()) && (3 == candidate.getAdSourceType() || 7 == candidate.getAdSourceType())) {
                String optString2 = jSONObject.optString(StringDecoder.decode("", ""));
                String str = TextUtils.isEmpty(optString2) || optString2.equals(StringDecoder.decode("", ""))
                        ? StringDecoder.decode("", "") : optString2;
                jSONObject2.put(StringDecoder.decode("", ""), str);
            }
            if (28 == candidate.getNetworkFirmId()) {
                BaseBid bid = candidate.getBidResult();
                if (bid != null) {
                    jSONObject2.put(StringDecoder.decode("", ""), bid.originPrice);
                }
            }
            offerInfo.setTrackingJson(jSONObject2.toString());
        } catch (Throwable unused) {
        }
        BidResponse bidResponse = candidate.getBidResult();
        String str2 = bidResponse != null ? bidResponse.requestId : "";
        offerInfo.setRequestId3(str2);
        offerInfo.setBidCount(candidate.getBidCount());
        // This overwrites any app id applyAdapterInfo filled in, so the order of the two calls
        // decides which value stays.
        offerInfo.setAppId(candidate.getAppId());
        offerInfo.setWindowHeight2(candidate.hasWindowHeight());
    }

    /**
     * Does nothing unless both arguments are non-null. The page url is one of two decoded values,
     * chosen by comparing the config's firm id with a decoded number. The firm id is stored as a
     * decimal string.
     */
    public static void fillFromUnitConfig(OfferInfo offerInfo, PlacementConfig2 placementConfig) {
        if (offerInfo != null && placementConfig != null) {
            if (placementConfig.getNetworkFirmId() == Integer.parseInt(StringDecoder.decode("", ""))) {
                offerInfo.setPageUrl(StringDecoder.decode("", ""));
            } else {
                offerInfo.setPageUrl(StringDecoder.decode("", ""));
            }
            offerInfo.setTemplateType(placementConfig.getTemplateType());
            offerInfo.setNetworkName(placementConfig.getNetworkName());
            offerInfo.setNetworkFirmId2(placementConfig.getUnitGroupKey());
            offerInfo.setNetworkFirmId(String.valueOf(placementConfig.getNetworkFirmId()));
            offerInfo.setMode(placementConfig.getMode());
            offerInfo.setMediaType(placementConfig.getMediaType());
            offerInfo.setStartTime(placementConfig.getStartTime());
            offerInfo.setEndTime(placementConfig.getEndTime());
            offerInfo.setCacheCount2(placementConfig.getCacheCount());
            offerInfo.setRewardList(placementConfig.getRewardList());
            offerInfo.setViewCount(placementConfig.getViewCount());
            offerInfo.setBannerCount(placementConfig.getBannerCount());
            offerInfo.setGateCount(placementConfig.getGateCount());
            offerInfo.setAdSourceId(placementConfig.getAdSourceId());
            JSONObject trackingParams = placementConfig.getTrackingParams();
            if (trackingParams != null) {
                offerInfo.setTrackingParams(trackingParams);
            }
            offerInfo.setPlacementType(placementConfig.getPlacementType());
            // Report status is 2 when AdLoadManager already reports the record's request id as
            // ready, else 1.
            if (AdLoadManager.getInstance().isPlacementReady(offerInfo.getRequestId())) {
                offerInfo.setReportStatus(2);
            } else {
                offerInfo.setReportStatus(1);
            }
            offerInfo.setSceneId(placementConfig.getSceneId());
        }
    }

    /**
     * Each counter is set to the stored value plus one: counts [4, 1] with a record holding
     * timeout 0 and retryCount 2 give show 5, click 2, error 1 and fill 3. A missing record counts
     * as 0, and getCounts must return at least two entries.
     */
    public static void updateFrequencyCounts(Context context, OfferInfo offerInfo) {
        System.currentTimeMillis();
        int parseInt = Integer.parseInt(offerInfo.getNetworkFirmId());
        int[] counts = FrequencyManager.getInstance(context).getCounts(Integer.parseInt(offerInfo.getNetworkFirmId()));
        int i = counts[0];
        int i2 = counts[1];
        AdCache2 orCreateRecord = FrequencyManager.getInstance(context).getOrCreateRecord(offerInfo.getRequestId(), parseInt);
        offerInfo.setShowCount(i + 1);
        offerInfo.setClickTotal(i2 + 1);
        offerInfo.setErrorCount((orCreateRecord != null ? orCreateRecord.timeout : 0) + 1);
        offerInfo.setFillCount((orCreateRecord != null ? orCreateRecord.retryCount : 0) + 1);
        StringDecoder.decode("", "");
        System.currentTimeMillis();
    }
}
