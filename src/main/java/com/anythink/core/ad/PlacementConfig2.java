/*
 * Wraps one placement's strategy JSON and reads each setting from it on demand, with a default
 * when the key is absent. A few values are parsed once and cached behind synchronized getters: the
 * candidate list, the statistics config, the strategy config and the ad text. Other lists, such as
 * the own offers, preload sources and allowed types, are rebuilt on every call. buildParams and
 * buildExtras merge a unit's server parameters, the request ids and the placement's extra map into
 * the maps handed to adapters.
 */
package com.anythink.core.ad;

import android.text.TextUtils;

import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.ExtraConfig;
import com.anythink.core.common.config2.ReportEntry;
import com.anythink.core.common.config2.StrategyConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One placement's strategy as the strategy server sends it: ids, limits, ad-source lists and settings.
 * The JSON object is kept whole; getters read their key from it (this class defines the key names).
 */
public class PlacementConfig2 {
    /**
     * Used only when the JSON has no pl_id of its own.
     */
    private final String placementId;
    private final JSONObject json;
    /**
     * The age checked by needsRefresh counts from when this object was built, not from when the
     * server answered, so a strategy rebuilt from stored JSON starts fresh.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * Not read from the JSON; each strategy object starts with its own empty ExtraConfig.
     */
    private final ExtraConfig extraConfig = new ExtraConfig();
    private int level;
    /**
     * Copied from ad_text once at construction, so clearAdText changes only this copy and not the
     * JSON.
     */
    private String adText;
    private PlacementConfig placementConfig;
    private StrategyConfig strategy;
    /**
     * Null until the first getCandidates call fills it.
     */
    private List<AdCandidate> candidates;

    /**
     * The JSON must not be null, since the constructor reads ad_text from it at once; parse checks
     * this, but a subclass calling this constructor must check it too.
     */
    protected PlacementConfig2(String placementId, JSONObject json) {
        this.placementId = placementId;
        this.json = json;
        this.adText = json.optString("ad_text", "");
    }

    /**
     * A null answer gives null instead of a strategy, so callers must check the result.
     */
    public static PlacementConfig2 parse(String placementId, JSONObject json) {
        if (json == null) {
            return null;
        }
        return new PlacementConfig2(placementId, json);
    }

    public final JSONObject toJson() {
        return json;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }

    public final String getPlacementId() {
        // The server's pl_id wins over the id the object was built with.
        return json.optString("pl_id", placementId);
    }

    public final int getVersion() { return json.optInt("ver"); }
    public final int getApiVersion() { return json.optInt("api_ver"); }
    public final String getSettingId() { return json.optString("ps_id"); }
    public final int getAdType() { return json.optInt("ad_type"); }
    /**
     * getFormat, getFormatId and getFormatType all read the same format key and always agree.
     */
    public final int getFormat() { return json.optInt("format"); }
    public final int getFormatId() { return json.optInt("format"); }
    public final int getFormatType() { return json.optInt("format"); }
    public final int getStrategyType() { return json.optInt("st_type"); }
    public final int getNetworkFirmId() { return json.optInt("nw_firm_id"); }
    public final String getNetworkName() { return json.optString("nw_name"); }
    public final String getAdSourceId() { return json.optString("adsource_id"); }
    public final String getUnitGroupKey() { return json.optString("ug_key"); }
    public final int getTemplateType() { return json.optInt("tpl_type"); }
    public final int getPlacementType() { return json.optInt("pl_type"); }
    public final int getMode() { return json.optInt("mode"); }
    public final int getMediaType() { return json.optInt("media_type"); }
    public final long getStartTime() { return json.optLong("start_time"); }
    public final long getEndTime() { return json.optLong("end_time"); }
    public final int getCacheCount() { return json.optInt("cache_count"); }
    public final String getRewardList() { return json.optString("reward_list"); }
    public final int getViewCount() { return json.optInt("view_count"); }
    public final int getBannerCount() { return json.optInt("banner_count"); }
    public final int getGateCount() { return json.optInt("gate_count"); }
    public final String getSceneId() { return json.optString("scene_id"); }
    public final String getSdkVersion() { return json.optString("sdk_ver"); }
    public final double getPrice() { return json.optDouble("price", 0d); }
    public final double getDefaultPrice() { return json.optDouble("def_price", 0d); }
    public final int getWeight() { return json.optInt("weight"); }
    public final int getPriority() { return json.optInt("priority"); }
    /**
     * Both default to 1, so a strategy without enabled or status keys counts as enabled and
     * active.
     */
    public final int getEnabledState() { return json.optInt("enabled", 1); }
    public final boolean isActive() { return json.optInt("status", 1) == 1; }
    public final boolean isBidding() { return json.optInt("bidding") == 1; }
    public final boolean isWaterfallEnabled() { return json.optInt("waterfall", 1) == 1; }
    public final boolean isKeepCache() { return json.optInt("keep_cache") == 1; }
    /**
     * With no refresh_ms the limit is 30 minutes (1,800,000 ms): an object built at minute 0 needs
     * a refresh once more than 30 minutes have passed, e.g. at minute 31.
     */
    public final boolean needsRefresh() { return System.currentTimeMillis() - createTime > json.optLong("refresh_ms", 30L * 60 * 1000); }
    public final boolean isCapEnabled() { return json.optInt("cap_on") == 1; }
    public final boolean isStrictMode() { return json.optInt("strict") == 1; }
    public final boolean hasUnitContext() { return !TextUtils.isEmpty(getUnitGroupKey()); }

    // limits and pacing (-1 = no limit)
    public final int getDayLimit() { return json.optInt("day_cap", -1); }
    public final int getHourLimit() { return json.optInt("hour_cap", -1); }
    public final long getCooldownMillis() { return json.optLong("pacing_ms", -1); }
    public final int getShowLimit() { return json.optInt("show_cap", -1); }
    /**
     * Defaults to one day, 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public final long getShowWindowMillis() { return json.optLong("show_window_ms", 24L * 60 * 60 * 1000); }
    /**
     * Without history_size, 5 entries are kept.
     */
    public final int getHistoryLimit() { return json.optInt("history_size", 5); }
    public final int getCountLimit() { return json.optInt("count_limit", 1); }
    public final int getCacheLimit() { return json.optInt("cache_limit", 1); }
    public final int getSourceCount() { return json.optInt("source_count", 1); }
    public final long getLoadInterval() { return json.optLong("load_interval_ms"); }
    public final int getPolicyMode() { return json.optInt("policy_mode"); }
    public final int getNetworkType() { return json.optInt("nw_type"); }
    /** Wait before the fallback sources start (ms). */
    public final long getFallbackWaitTime() { return json.optLong("fallback_wait_ms", 3000L); }
    public final String getConfigJson() { return json.optString("cfg"); }
    public final int getAutoLoadMode() { return json.optInt("auto_load"); }

    // storage of this strategy
    public final int getStorageType() { return json.optInt("storage_type"); }
    /**
     * Defaults to 1, so the raw JSON is stored unless the server sends some other value.
     */
    public final int getSaveJsonFlag() { return json.optInt("save_json", 1); }
    public final int getMemoryOnlyFlag() { return json.optInt("memory_only"); }

    // shared placement
    public final String getSharedPlacementId() { return json.optString("shared_pl_id"); }
    public final int getSharedLoadMode() { return json.optInt("shared_mode"); }
    public final int getShareStrategy() { return json.optInt("shared_strategy"); }
    public final long getShareTimeout() { return json.optLong("shared_timeout_ms"); }

    // ids of the waterfall the server built
    public final String getWaterfallId() { return json.optString("wf_id"); }
    public final String getTrafficGroupId() { return json.optString("tg_id"); }
    public final String getSegmentId() { return json.optString("segment_id"); }
    public final String getLogInfo() { return json.optString("log_info"); }

    // texts
    public final String getTitle() { return json.optString("title"); }
    public final String getSafeText() { return json.optString("safe_text"); }

    /**
     * Synchronized with clearAdText, so a reader sees the text either whole or already cleared.
     */
    public final synchronized String getAdText() {
        return adText;
    }

    public final synchronized void clearAdText() {
        adText = "";
    }

    // ad-source lists (raw JSON arrays)
    public final String getUnitData() { return json.optString("units", "[]"); }
    /**
     * Each list getter returns the string "[]" when its key is missing, so parsers get an empty
     * array instead of an empty string.
     */
    public final String getPrimaryUnitsJson() { return json.optString("ug_list", "[]"); }
    public final String getSecondaryUnitsJson() { return json.optString("ug_list2", "[]"); }
    public final String getWaterfallUnitsJson() { return json.optString("wf_list", "[]"); }
    public final String getHeaderBidUnitsJson() { return json.optString("hb_list", "[]"); }
    public final String getBiddingUnitsJson() { return json.optString("bid_list", "[]"); }
    public final String getTrackingUnitsJson() { return json.optString("track_list", "[]"); }
    public final String getBidUnitsJson() { return json.optString("s2s_list", "[]"); }
    public final String getSecondaryListJson() { return json.optString("backup_list", "[]"); }
    public final String getExtraUnitsJson() { return json.optString("extra_list", "[]"); }
    public final String getLoadUnitsJson() { return json.optString("load_list", "[]"); }
    public final String getSortedUnitsJson() { return json.optString("sorted_list", "[]"); }

    /** Every ad source of the placement, parsed once. */
    public final synchronized List<AdCandidate> getCandidates() {
        // Parsed once under the object's lock and then shared; if the parser returns null, the
        // next call parses again.
        if (candidates == null) {
            candidates = AdUnitParser.loadAllUnitsInto(this);
        }
        return candidates;
    }

    /** The source of the placement with unit id {@code unitId}, or null. */
    public final AdCandidate getCandidateById(String unitId) {
        // The first source with a matching unit id wins; a null id scans the list and finds
        // nothing.
        for (AdCandidate candidate : getCandidates()) {
            if (unitId != null && unitId.equals(candidate.getUnitId())) {
                return candidate;
            }
        }
        return null;
    }

    public final List<AdCandidate> getPreloadAdSources() {
        // Unlike getCandidates, the preload list is parsed again on every call.
        return AdUnitParser.parseUnits(this, json.optString("preload_list", "[]"));
    }

    public final List<Integer> getAllowedTypes() {
        List<Integer> types = new ArrayList<>();
        JSONArray array = json.optJSONArray("allowed_types");
        // A missing array gives an empty list, and entries that are not numbers become 0.
        for (int i = 0; array != null && i < array.length(); i++) {
            types.add(array.optInt(i));
        }
        return types;
    }

    public final ExtraConfig getExtraConfig() {
        // Returns the same instance on every call, so changes to it stay with this strategy
        // object.
        return extraConfig;
    }

    public final synchronized PlacementConfig getPlacementConfig() {
        // Stays null when stat is absent, and the parse is then tried again on later calls.
        if (placementConfig == null) {
            placementConfig = PlacementConfig.parse(json.optJSONObject("stat"));
        }
        return placementConfig;
    }

    // user-value statistics settings
    public final JSONObject getExtraSetting() { return json.optJSONObject("uv"); }
    /**
     * getRecordConfig is null when uv has no record object; getCalculateConfig defaults to 2 and
     * getCalculateMode to 0.
     */
    public final JSONObject getRecordConfig() { return uv().optJSONObject("record"); }
    public final int getCalculateConfig() { return uv().optInt("calc_type", 2); }
    public final int getCalculateMode() { return uv().optInt("calc_mode"); }

    public final double[][] getValueRanges() {
        // Each inner array gives a pair of doubles, so [[0,1.5],[1.5,3]] becomes
        // {{0,1.5},{1.5,3}}; null when uv has no ranges.
        JSONArray array = uv().optJSONArray("ranges");
        if (array == null) {
            return null;
        }
        double[][] ranges = new double[array.length()][];
        for (int i = 0; i < array.length(); i++) {
            JSONArray range = array.optJSONArray(i);
            // An entry that is not an array becomes {0,0}; an array with one value gets NaN as its
            // upper bound, the optDouble default.
            ranges[i] = new double[] {range == null ? 0 : range.optDouble(0), range == null ? 0 : range.optDouble(1)};
        }
        return ranges;
    }

    /**
     * An empty object stands in for a missing uv block, so the getters above fall back to their
     * defaults instead of throwing.
     */
    private JSONObject uv() {
        JSONObject uv = getExtraSetting();
        return uv != null ? uv : new JSONObject();
    }

    public final JSONObject getExtInfo() { return json.optJSONObject("ext"); }
    /** Local currency units per USD of the placement's CNY prices. */
    public final double getExchangeRate() { return json.optDouble("exchange_rate", 1d); }
    /** Shading rates of bid prices, by network firm id. */
    public final JSONObject getPriceRates() { return json.optJSONObject("price_rates"); }
    public final JSONObject getTrackingParams() { return json.optJSONObject("tk_params"); }
    public final String getJsonConfig() { return json.optString("json_cfg"); }

    public final Map<String, Object> getExtraMap() {
        // Missing extra gives an empty map.
        return toMap(json.optJSONObject("extra"));
    }

    /** The placement's own offers ({@code own_offers}), as a fresh list the caller may change. */
    public final List<ReportEntry> getOffers() {
        List<ReportEntry> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("own_offers");
        // Entries that are not objects, or that ReportEntry.fromJson rejects with null, are
        // skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            ReportEntry entry = ReportEntry.fromJson(array.optJSONObject(i));
            if (entry != null) {
                list.add(entry);
            }
        }
        return list;
    }

    /** How the own offers are requested (the request type their URLs are picked by). */
    public final int getRequestType() {
        return json.optInt("request_type");
    }

    /** The settings the own offers are loaded and shown with (read from {@code strategy}). */
    public final synchronized StrategyConfig getStrategy() {
        // The value is read as a string, so a nested object is passed on as its JSON text; if
        // fromJson returns null, the next call parses it again.
        if (strategy == null && json.has("strategy")) {
            strategy = StrategyConfig.fromJson(json.optString("strategy"));
        }
        return strategy;
    }

    /** The own offer {@code offerId} of the placement, or null. */
    public final ReportEntry getOffer(String offerId) {
        if (offerId == null) {
            return null;
        }
        // The offers are rebuilt for each lookup, and the first one with a matching id wins.
        for (ReportEntry entry : getOffers()) {
            if (offerId.equals(entry.getOfferId())) {
                return entry;
            }
        }
        return null;
    }

    /** Local extras handed to an adapter that loads {@code unit} for this placement. */
    public final Map<String, Object> buildExtras(String requestId, String currentRequestId, AdCandidate unit) {
        Map<String, Object> extras = buildParams(currentRequestId, requestId, unit);
        // The extra map is applied last, so its keys replace any unit parameter or id of the same
        // name.
        extras.putAll(getExtraMap());
        return extras;
    }

    /** The server parameters of {@code unit} plus the ids an adapter needs to init its network object. */
    public final Map<String, Object> buildParams(String requestId, String placementId, AdCandidate unit) {
        Map<String, Object> info = new HashMap<>();
        if (unit != null) {
            // A unit whose info is null or not valid JSON adds no parameters, and the ids below
            // are still put.
            try {
                info.putAll(toMap(new JSONObject(unit.getAdSourceInfo())));
            } catch (Throwable ignored) {
            }
        }
        // The ids and the format go in after the unit's parameters and replace any of the same
        // name; unit info {"format":5} with a placement format of 2 ends with format 2.
        info.put("pl_id", placementId);
        info.put("req_id", requestId);
        info.put("format", getFormat());
        return info;
    }

    private static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        if (object != null) {
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                // Values stay in their JSON types, so nested objects and arrays come through as
                // JSONObject and JSONArray.
                map.put(key, object.opt(key));
            }
        }
        return map;
    }
}
