/*
 * Turns a placement's JSON unit lists into AdCandidate objects. Each list from PlacementConfig2 is
 * parsed with a fixed pair of numbers (an ad type and a type code) and goes through buildUnit.
 * buildUnit fills the candidate's fields from the JSON entry, or from defaults where keys are
 * absent or null. applyDefaultPrice then gives the candidate the placement's default price when it
 * has no positive bid floor. loadPrimaryUnits merges all eleven lists into one map keyed by
 * getKey, while the other public loaders each parse a chosen subset into plain lists. For ad type
 * 7 and for type codes of 100000 and above, buildUnit also calls into SdkManager.
 */
package com.anythink.core.ad;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATCustomAdapterConfig;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.ExtraConfig;
import com.anythink.core.common.store.UnitValueStore;

import flags.FeatureFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state; every member is static, so concurrent callers share nothing here beyond the
 * PlacementConfig2, ExtraConfig and UnitValueStore objects they touch.
 */
public final class AdUnitParser {

    /**
     * Parses the eleven lists in this fixed order into resultSet, keyed by getKey. A later list
     * whose unit has the same key replaces the earlier candidate, so reordering these calls
     * changes which candidate wins. Units whose type code is 35 are also appended to
     * secondaryUnits, which can therefore hold duplicates. The primary and secondary lists use ad
     * type 0 and the waterfall list uses 1, which is what sets ExtraConfig's group flags in
     * parseUnitsInto.
     */
    public static void loadPrimaryUnits(PlacementConfig2 config, Map<String, AdCandidate> resultSet, List<AdCandidate> secondaryUnits) {

        parseUnitsInto(config, resultSet, secondaryUnits, config.getPrimaryUnitsJson(), 0, 1);
        parseUnitsInto(config, resultSet, secondaryUnits, config.getSecondaryUnitsJson(), 0, 6);
        parseUnitsInto(config, resultSet, secondaryUnits, config.getWaterfallUnitsJson(), 1, 3);
        parseUnitsInto(config, resultSet, secondaryUnits, config.getHeaderBidUnitsJson(), 3, 4);
        parseUnitsInto(config, resultSet, secondaryUnits, config.getBiddingUnitsJson(), 2, 2);
        parseUnitsInto(config, resultSet, secondaryUnits, config.getTrackingUnitsJson(), 5, 7);
        parseUnitsInto(config, resultSet, secondaryUnits, config.getBidUnitsJson(), 6, 11);
        parseUnitsInto(config, resultSet, secondaryUnits, config.getSecondaryListJson(), 7, 8);
        parseUnitsInto(config, resultSet, secondaryUnits, config.getExtraUnitsJson(), 3, 5);
        parseUnitsInto(config, resultSet, secondaryUnits, config.getLoadUnitsJson(), 8, 10);
        parseUnitsInto(config, resultSet, secondaryUnits, config.getSortedUnitsJson(), 2, 9);
    }

    /** The placement's primary sources, one per key. */
    public static List<AdCandidate> loadPrimaryUnits(PlacementConfig2 config) {
        // LinkedHashMap returns values in first-insertion order; replacing a duplicate key keeps
        // its original slot but stores the newer candidate.
        Map<String, AdCandidate> resultSet = new java.util.LinkedHashMap<>();
        // The code-35 side list is not needed by this overload, so a throwaway list is passed and
        // discarded.
        loadPrimaryUnits(config, resultSet, new ArrayList<AdCandidate>());
        return new ArrayList<>(resultSet.values());
    }

    /**
     * Combines the primary list (ad type 0, type 1) with the secondary list parsed as ad type 4,
     * type 6, then sorts by AdCandidate's natural ordering. No deduplication happens here, unlike
     * loadPrimaryUnits. Both ad types give priority 0 in buildUnit.
     */
    public static List<AdCandidate> loadSortedBiddingUnits(PlacementConfig2 config) {
        List<AdCandidate> cachedBid = parseUnitArray(config, config.getPrimaryUnitsJson(), 0, 1);
        List<AdCandidate> all = parseUnitArray(config, config.getSecondaryUnitsJson(), 4, 6);
        cachedBid.addAll(all);
        Collections.sort(cachedBid);
        return cachedBid;
    }

    /**
     * Parses only the sorted-units list (ad type 2, type 9) and marks every resulting candidate as
     * bidded before returning it.
     */
    public static List<AdCandidate> loadWaterfallUnits(PlacementConfig2 backbone) {
        List<AdCandidate> units = parseUnitArray(backbone, backbone.getSortedUnitsJson(), 2, 9);
        for (AdCandidate album: units) {
            album.markBidded();
        }
        return units;
    }

    /**
     * Parses one JSON list into the shared map. optJSONObject skips any element that is not an
     * object instead of failing. Any error, including an unparsable rawData, is swallowed, and
     * candidates added before the error stay in resultSet.
     */
    private static void parseUnitsInto(PlacementConfig2 config, Map<String, AdCandidate> resultSet, List<AdCandidate> secondaryUnits, String rawData, int adType, int type) {
        try {
            // Read once per list; when null, the group flags below are simply not recorded.
            ExtraConfig extraConfig = config.getExtraConfig();
            JSONArray entries = new JSONArray(rawData);
            for (int idx = 0; idx < entries.length(); idx++) {
                JSONObject entry = entries.optJSONObject(idx);
                if (entry != null) {
                    AdCandidate album = buildUnit(type, adType, entry);
                    resultSet.put(album.getKey(), album);
                    // Only type code 35 goes into the side list. The candidate has already been
                    // put in the map, so it sits in both collections.
                    if (album.getAdTypeCode() == 35) {
                        secondaryUnits.add(album);
                    }
                    applyDefaultPrice(config, album);
                    // Records whether group 0 (ad type 0) or group 1 (ad type 1) contains a
                    // candidate with type code 2. The flags are only ever set to true here, never
                    // cleared.
                    if (extraConfig != null && album.getAdTypeCode() == 2) {
                        if (adType == 0) {
                            extraConfig.groupZeroHasTypeTwo = true;
                        }
                        if (adType == 1) {
                            extraConfig.groupOneHasTypeTwo = true;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Fills in a missing floor only. For example, a floor of 0 with a default price of 0.5 becomes
     * 0.5, while a floor of 1.2 is left as is. A non-positive default price changes nothing.
     */
    private static void applyDefaultPrice(PlacementConfig2 config, AdCandidate unit) {
        if (unit.getBidFloor() <= 0 && config != null) {
            double price = config.getDefaultPrice();
            if (price > 0) {
                unit.setBidFloor(price);
            }
        }
    }

    /**
     * Concatenates seven lists in a fixed order, starting with the waterfall list and ending with
     * the extra list, without deduplication. The primary, secondary, load and sorted lists are not
     * included. Each list uses the same ad type and type pair as in loadPrimaryUnits.
     */
    public static List<AdCandidate> loadAllUnitsInto(PlacementConfig2 config) {
        List<AdCandidate> waterfall = parseUnitArray(config, config.getWaterfallUnitsJson(), 1, 3);
        List<AdCandidate> headerBid = parseUnitArray(config, config.getHeaderBidUnitsJson(), 3, 4);
        List<AdCandidate> bidding = parseUnitArray(config, config.getBiddingUnitsJson(), 2, 2);
        List<AdCandidate> tracking = parseUnitArray(config, config.getTrackingUnitsJson(), 5, 7);
        List<AdCandidate> bidOnly = parseUnitArray(config, config.getBidUnitsJson(), 6, 11);
        List<AdCandidate> secondary = parseUnitArray(config, config.getSecondaryListJson(), 7, 8);
        List<AdCandidate> extra = parseUnitArray(config, config.getExtraUnitsJson(), 3, 5);

        waterfall.addAll(headerBid);
        waterfall.addAll(bidding);
        waterfall.addAll(tracking);
        waterfall.addAll(bidOnly);
        waterfall.addAll(secondary);
        waterfall.addAll(extra);
        return waterfall;
    }

    /**
     * Parses an arbitrary JSON array string with the same pair as the header-bid list (ad type 3,
     * type 4), so its candidates get priority 1.
     */
    public static List<AdCandidate> parseUnits(PlacementConfig2 config, String jsonArray) {
        return parseUnitArray(config, jsonArray, 3, 4);
    }

    /**
     * Builds a fresh list in array order. getJSONObject throws on an element that is not an
     * object, which ends the loop. The candidates built up to that point are still returned, and
     * an unparsable string yields an empty list.
     */
    private static List<AdCandidate> parseUnitArray(PlacementConfig2 config, String jsonArray, int adType, int type) {
        ArrayList<AdCandidate> units = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int idx = 0; idx < array.length(); idx++) {
                JSONObject item = array.getJSONObject(idx);
                if (item != null) {
                    AdCandidate album = buildUnit(type, adType, item);
                    applyDefaultPrice(config, album);
                    units.add(album);
                }
            }
        } catch (Exception ignored) {
        }
        return units;
    }

    // Builds one ad source from its JSON entry; absent or null keys fall back to defaults.
    private static AdCandidate buildUnit(int type, int adType, JSONObject json) {
        // Ad types 0, 4 and 8 give priority 0; every other ad type gives priority 1.
        int priority = 1;
        if (adType == 0 || adType == 4 || adType == 8) {
            priority = 0;
        }
        AdCandidate backbone = new AdCandidate(type);
        backbone.setAdType(adType);
        backbone.setPriority(priority);
        // isNull is true both when the key is missing and when it holds JSON null, so either case
        // takes the default branch. This pattern repeats for most fields below.
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setUnitId("");
        } else {
            backbone.setUnitId(json.optString(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setNetworkFirmId(-1);
        } else {
            backbone.setNetworkFirmId(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setNetworkType(-1);
        } else {
            backbone.setNetworkType(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setContent("");
        } else {
            backbone.setContent(json.optString(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setSourceLevel(-1);
        } else {
            backbone.setSourceLevel(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setSourceName("");
        } else {
            backbone.setSourceName(json.optString(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setExtraInfo(FeatureFlags.load("", ""));
        } else {
            backbone.setExtraInfo(json.optString(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setAdCacheTime(0L);
        } else {
            // The value is read with optInt and then widened, so a number beyond int range is not
            // read as a full long here, unlike the fields that use optLong.
            backbone.setAdCacheTime((long) json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setRequestInterval(0L);
        } else {
            backbone.setRequestInterval((long) json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setRequestCount(1);
        } else {
            backbone.setRequestCount(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setExpireTime(-1L);
        } else {
            backbone.setExpireTime(json.optLong(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setPayload("");
        } else {
            backbone.setPayload(json.optString(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setEcpm(0.0);
        } else {
            backbone.setEcpm(json.optDouble(FeatureFlags.load("", ""), 0.0));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            // Default is 2000 when the key is absent; the load timeout below defaults to 3000.
            backbone.setUpstreamTimeout(2000L);
        } else {
            backbone.setUpstreamTimeout((long) json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setCustomData("");
        } else {
            backbone.setCustomData(json.optString(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setDailyCap(0);
        } else {
            backbone.setDailyCap(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setLoadTimeout(3000);
        } else {
            backbone.setLoadTimeout(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setNoticeUrl("");
        } else {
            backbone.setNoticeUrl(json.optString(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setDisplayUrl("");
        } else {
            backbone.setDisplayUrl(json.optString(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setOfferCacheTime(1800000L);
        } else {
            backbone.setOfferCacheTime(json.optLong(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setRetryInterval(-1L);
        } else {
            backbone.setRetryInterval(json.optLong(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setBidTokenCacheTime(1800000L);
        } else {
            backbone.setBidTokenCacheTime(json.optLong(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            // Defaults to the opposite of priority: priority 0 gives 1, and priority 1 gives 0.
            backbone.setNonPrimaryFlag(priority ^ 1);
        } else {
            backbone.setNonPrimaryFlag(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setCacheCount(1);
        } else {
            backbone.setCacheCount(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setRequestNum(1);
        } else {
            backbone.setRequestNum(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setHourlyCap(-1);
        } else {
            backbone.setHourlyCap(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setFormat(FeatureFlags.load("", ""));
        } else {
            backbone.setFormat(json.optString(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setShowInterval(0L);
        } else {
            backbone.setShowInterval(json.optLong(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setClickInterval(0L);
        } else {
            backbone.setClickInterval(json.optLong(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setMinPrice(0.0);
        } else {
            backbone.setMinPrice(json.optDouble(FeatureFlags.load("", ""), 0.0));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setShowType(1);
        } else {
            backbone.setShowType(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setLoadType(1);
        } else {
            backbone.setLoadType(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setRefreshType(2);
        } else {
            backbone.setRefreshType(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setBidMode(1);
        } else {
            backbone.setBidMode(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setPreloadMode(2);
        } else {
            backbone.setPreloadMode(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setClickMode(2);
        } else {
            backbone.setClickMode(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setMuteFlag(0);
        } else {
            backbone.setMuteFlag(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setAutoPlay(1);
        } else {
            backbone.setAutoPlay(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setCallbackData("");
        } else {
            backbone.setCallbackData(json.optString(FeatureFlags.load("", "")));
        }
        // Stores getTrackingValue under getKey in UnitValueStore, but only for ad type 7. The call
        // sits after the setters above, so the fields they set are already filled, while the
        // fields set below are still at their prior state when the value is written.
        if (adType == 7) {
            UnitValueStore.getInstance(SdkManager.getInstance().getAppContext()).put(backbone.getKey(), backbone.getTrackingValue());
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setPriceMode(2);
        } else {
            backbone.setPriceMode(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setWidth(-1);
        } else {
            backbone.setWidth(json.optInt(FeatureFlags.load("", ""), -1));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setHeight(-1);
        } else {
            backbone.setHeight(json.optInt(FeatureFlags.load("", ""), -1));
        }
        // Source type 2 with type code 22 is priced in RMB cents. Every other combination uses
        // USD, for example source type 2 with code 5, or any code with source type 1.
        if (backbone.getSourceType() == 2) {
            if (backbone.getAdTypeCode() == 22) {
                backbone.setCurrency(ATAdConst.CURRENCY.RMB_CENT);
            } else {
                backbone.setCurrency(ATAdConst.CURRENCY.USD);
            }
        } else {
            backbone.setCurrency(ATAdConst.CURRENCY.USD);
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setPriceRank(0);
        } else {
            backbone.setPriceRank(json.optInt(FeatureFlags.load("", ""), 0));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setBidFloor(0.0);
        } else {
            backbone.setBidFloor(json.optDouble(FeatureFlags.load("", ""), 0.0));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setLossNoticePosition(-1);
        } else {
            backbone.setLossNoticePosition(json.optInt(FeatureFlags.load("", ""), -1));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            // The default is whatever getBidPrice returns at this point, after the bid floor above
            // has been set.
            backbone.setReportPrice(backbone.getBidPrice());
        } else {
            backbone.setReportPrice(json.optDouble(FeatureFlags.load("", ""), backbone.getBidPrice()));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setTag(FeatureFlags.load("", ""));
        } else {
            backbone.setTag(json.optString(FeatureFlags.load("", ""), FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setWinNoticeType(2);
        } else {
            backbone.setWinNoticeType(json.optInt(FeatureFlags.load("", ""), 2));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setRetryCount(1);
        } else {
            backbone.setRetryCount(json.optInt(FeatureFlags.load("", "")));
        }
        if (json.isNull(FeatureFlags.load("", ""))) {
            backbone.setReportMode(2);
        } else {
            backbone.setReportMode(json.optInt(FeatureFlags.load("", ""), 2));
        }
        // Uses has rather than isNull. A key that is present but holds JSON null therefore takes
        // the optString branch, unlike the fields above.
        if (!json.has(FeatureFlags.load("", ""))) {
            backbone.setBiddingGroup(FeatureFlags.load("", ""));
        } else {
            backbone.setBiddingGroup(json.optString(FeatureFlags.load("", "")));
        }
        // No isNull guard here: optLong returns 15000 when the key is absent or not numeric.
        backbone.setBidTimeout(json.optLong(FeatureFlags.load("", ""), 15000L));
        // Stays null unless the key holds a non-empty array.
        int[] templateIds = null;
        if (!json.isNull(FeatureFlags.load("", ""))) {
            JSONArray tplArr = json.optJSONArray(FeatureFlags.load("", ""));
            if (tplArr != null && tplArr.length() > 0) {
                try {
                    templateIds = new int[tplArr.length()];
                    for (int j = 0; j < tplArr.length(); j++) {
                        // A non-numeric element throws, which stops the filling. The array is
                        // still set, with zeros from that index on; for example, [3, "x", 7]
                        // becomes {3, 0, 0}.
                        templateIds[j] = tplArr.getInt(j);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        backbone.setTemplateIds(templateIds);
        // Values are divided by 100, so 25 becomes 0.25. An absent key gives 0.
        backbone.setWinRate(json.optDouble(FeatureFlags.load("", ""), 0) / 100);
        backbone.setLossRate(json.optDouble(FeatureFlags.load("", ""), 0) / 100);
        backbone.setShowRate(json.optDouble(FeatureFlags.load("", ""), 0) / 100);
        backbone.setClickRate(json.optDouble(FeatureFlags.load("", ""), 0) / 100);
        backbone.setShowLimitType(json.optInt(FeatureFlags.load("", ""), 1));
        backbone.setLoadLimitType(json.optInt(FeatureFlags.load("", ""), 1));
        if (!json.isNull(FeatureFlags.load("", ""))) {
            backbone.setExtraRules(json.optJSONArray(FeatureFlags.load("", "")));
        }
        // Group and segment IDs are only set when present; otherwise the candidate keeps whatever
        // its constructor left.
        if (!json.isNull(FeatureFlags.load("", ""))) {
            backbone.setGroupId(json.optInt(FeatureFlags.load("", "")));
        }
        if (!json.isNull(FeatureFlags.load("", ""))) {
            backbone.setSegmentId(json.optInt(FeatureFlags.load("", "")));
        }
        backbone.setSkipFlag(json.optInt(FeatureFlags.load("", ""), 0));
        backbone.setSwitchFlag(json.optInt(FeatureFlags.load("", ""), 0));
        // Uses optInt without a fallback, so an absent or non-numeric value becomes 0.
        backbone.setSortIndex(json.optInt(FeatureFlags.load("", "")));
        backbone.setFilterMode(json.optInt(FeatureFlags.load("", ""), 2));
        backbone.setPriceFactor(json.optDouble(FeatureFlags.load("", ""), 0));
        backbone.setPriceOffset(json.optDouble(FeatureFlags.load("", ""), 0));
        // For type codes of 100000 and above, a registered adapter config overrides values read
        // from JSON, because it runs last. Its real-time bid switch picks bid mode 2 when on and 1
        // when off, and its cache time always replaces the JSON value. Its loss-notice position
        // replaces the JSON value only when positive.
        if (backbone.getAdTypeCode() >= 100000) {
            ATCustomAdapterConfig atCustomAdapterConfig = SdkManager.getInstance().getAdapterConfig(backbone.getAdapterKey());
            if (atCustomAdapterConfig != null) {
                backbone.setBidMode(atCustomAdapterConfig.isRealTimeBidSwitch() ? 2 : 1);
                backbone.setAdCacheTime(atCustomAdapterConfig.getAdCacheTime());
                if (atCustomAdapterConfig.getLossNoticePostion() > 0) {
                    backbone.setLossNoticePosition(atCustomAdapterConfig.getLossNoticePostion());
                }
            }
        }
        return backbone;
    }

    /**
     * Parses only the load-units list as ad type 8, type 10. Ad type 8 gives these candidates
     * priority 0, and their non-primary flag defaults to 1 when absent.
     */
    public static List<AdCandidate> loadSecondaryUnits(PlacementConfig2 config) {
        return parseUnitArray(config, config.getLoadUnitsJson(), 8, 10);
    }
}
