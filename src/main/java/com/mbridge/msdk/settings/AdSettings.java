/*
 * Holds the settings for one ad unit, filled from a JSON object by fromJson and written back out
 * by toJson, with getters and setters for most fields. fromJson creates an AdSettingsPresets
 * instance and sets the private AdSettings fields on it through a cast. As a side effect, it
 * stores the unit's bid token in BaseController.cache. Every JSON key comes from a
 * StringDecoder.decode call, so the code shows which field each call fills but not the key text.
 * toJson writes a different set of fields than fromJson reads, so a round trip does not carry
 * every value.
 */
package com.mbridge.msdk.settings;

import java.util.ArrayList;
import java.util.List;

import codec.StringDecoder;

import com.mbridge.msdk.foundation.controller.BaseController;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSettings {
    private int refreshInterval;
    private int showCount;
    private int loadTimeout;
    private int frequencyCap;
    private int sessionLimit = 0;
    private List<Integer> excludeIds;
    private List<Integer> includeIds;
    private int ttlSeconds;
    private long timeoutDuration;
    /**
     * Starts at 1, but fromJson sets it to 0 when its key is missing, because that optInt call has
     * no default. The same holds for the other fields read by optInt or optLong without a default.
     */
    private int requestType = 1;
    private long requestInterval;
    private int loadMode;
    private String placementId;
    private int renderType;
    private long shortCacheDuration;
    private long longCacheDuration;
    private int fillRatio = 100;
    private int requestCount;
    private int preloadCount;
    private int autoRefresh;
    private String extraData;
    private int priorityLevel;
    private int sourceType;
    private int adType;
    private int sortOrder;
    private int retryDelay;
    private int extraFlag;
    /**
     * Starts empty and is replaced by fromJson; there is no setter, and toJson does not write it.
     */
    private String bidToken = "";
    private int maxLoadSeconds = 30;
    private int refreshSeconds = 60;
    private int displayMode = 1;
    private String templateId = "";
    private int maxStoredCount = 10;
    private int cacheSeconds = 60;
    private String unitId;
    private String requestParams = "";
    private String extraParams = "";
    private String serverTag;

    /** Parses a single settings item from JSON, caching bid tokens by unit ID. */
    public static AdSettingsPresets fromJson(JSONObject json) {
        // Stays null for a null argument, so callers get null rather than an empty item.
        AdSettingsPresets item = null;
        if (json != null) {
            // Any exception below is caught and printed. The item is still returned, with only the
            // fields set before the failure and the declared defaults for the rest.
            try {
                item = new AdSettingsPresets();
                ((AdSettings) item).unitId = json.optString(StringDecoder.decode("", ""));
                ((AdSettings) item).bidToken = json.optString(StringDecoder.decode("", ""));
                // Records the bid token under the unit ID in BaseController.cache before any other
                // field is read, so the entry is stored even if a later step throws. Missing keys
                // give empty strings here, because optString without a default returns one.
                BaseController.cache.put(((AdSettings) item).unitId, ((AdSettings) item).bidToken);
                ((AdSettings) item).requestParams = json.optString(StringDecoder.decode("", ""));

                // A missing or empty array leaves includeIds null rather than an empty list.
                // Elements that are not numbers become 0 through optInt, e.g. [5, "x"] gives [5,
                // 0].
                JSONArray includeJsonArray = json.optJSONArray(StringDecoder.decode("", ""));
                if (includeJsonArray != null && includeJsonArray.length() > 0) {
                    ArrayList<Integer> includeInts = new ArrayList<>();
                    for (int i = 0; i < includeJsonArray.length(); i++) {
                        includeInts.add(includeJsonArray.optInt(i));
                    }
                    ((AdSettings) item).includeIds = includeInts;
                }

                // Same rule as the include list: excludeIds stays null unless the array has at
                // least one element.
                JSONArray excludeJsonArray = json.optJSONArray(StringDecoder.decode("", ""));
                if (excludeJsonArray != null && excludeJsonArray.length() > 0) {
                    ArrayList<Integer> excludeInts = new ArrayList<>();
                    for (int i = 0; i < excludeJsonArray.length(); i++) {
                        excludeInts.add(excludeJsonArray.optInt(i));
                    }
                    ((AdSettings) item).excludeIds = excludeInts;
                }

                ((AdSettings) item).refreshInterval = json.optInt(StringDecoder.decode("", ""));
                ((AdSettings) item).showCount = json.optInt(StringDecoder.decode("", ""));
                ((AdSettings) item).loadTimeout = json.optInt(StringDecoder.decode("", ""));
                ((AdSettings) item).ttlSeconds = json.optInt(StringDecoder.decode("", ""));
                ((AdSettings) item).minLoadCount = json.optInt(StringDecoder.decode("", ""), 1);
                ((AdSettings) item).timeoutMs = json.optInt(StringDecoder.decode("", ""), 5000);
                ((AdSettings) item).timeoutDuration = json.optLong(StringDecoder.decode("", ""));
                ((AdSettings) item).requestType = json.optInt(StringDecoder.decode("", ""));
                ((AdSettings) item).requestInterval = json.optLong(StringDecoder.decode("", ""), 3600L);
                ((AdSettings) item).frequencyCap = json.optInt(StringDecoder.decode("", ""), 0);
                ((AdSettings) item).loadMode = json.optInt(StringDecoder.decode("", ""), 2);
                ((AdSettings) item).placementId = json.optString(StringDecoder.decode("", ""));
                ((AdSettings) item).renderType = json.optInt(StringDecoder.decode("", ""));
                ((AdSettings) item).longCacheDuration = json.optLong(StringDecoder.decode("", ""), 86400L);
                ((AdSettings) item).shortCacheDuration = json.optLong(StringDecoder.decode("", ""), 300L);
                ((AdSettings) item).fillRatio = json.optInt(StringDecoder.decode("", ""), 100);
                ((AdSettings) item).sessionLimit = json.optInt(StringDecoder.decode("", ""), 0);
                ((AdSettings) item).requestCount = json.optInt(StringDecoder.decode("", ""), 1);
                ((AdSettings) item).preloadCount = json.optInt(StringDecoder.decode("", ""), 0);
                ((AdSettings) item).autoRefresh = json.optInt(StringDecoder.decode("", ""), 1);
                ((AdSettings) item).extraData = json.optString(StringDecoder.decode("", ""), "");
                ((AdSettings) item).priorityLevel = json.optInt(StringDecoder.decode("", ""), -1);
                ((AdSettings) item).sourceType = json.optInt(StringDecoder.decode("", ""), 0);
                ((AdSettings) item).adType = json.optInt(StringDecoder.decode("", ""), 0);
                ((AdSettings) item).maxLoadSeconds = json.optInt(StringDecoder.decode("", ""), 30);
                ((AdSettings) item).refreshSeconds = json.optInt(StringDecoder.decode("", ""), 60);
                ((AdSettings) item).retryDelay = json.optInt(StringDecoder.decode("", ""), 0);
                // A missing key yields 1 here, which then passes the range check below.
                int dm = json.optInt(StringDecoder.decode("", ""), 1);
                // only 1 and 2 are accepted, anything else falls back to 1
                ((AdSettings) item).displayMode = (dm <= 2 && dm > 0) ? dm : 1;
                ((AdSettings) item).templateId = json.optString(StringDecoder.decode("", ""), "");
                ((AdSettings) item).maxStoredCount = json.optInt(StringDecoder.decode("", ""), 10);
                ((AdSettings) item).cacheSeconds = json.optInt(StringDecoder.decode("", ""), 60);
                ((AdSettings) item).extraParams = json.optString(StringDecoder.decode("", ""), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns null only for a null argument or a failed construction; otherwise the item comes
        // back even when parsing stopped partway.
        return item;
    }

    /**
     * Null when fromJson found no non-empty array and no list was set. The stored list itself is
     * returned, not a copy.
     */
    public final List<Integer> getIncludeIds() {
        return this.includeIds;
    }

    public final List<Integer> getExcludeIds() {
        return this.excludeIds;
    }

    public final int getLoadTimeout() {
        return this.loadTimeout;
    }

    public final int getShowCount() {
        return this.showCount;
    }

    public final int getRetryDelay() {
        return this.retryDelay;
    }

    public final int getSessionLimit() {
        return this.sessionLimit;
    }

    public final int getRequestCount() {
        return this.requestCount;
    }

    public final long getTimeoutDuration() {
        return this.timeoutDuration;
    }

    public final long getRequestInterval() {
        return this.requestInterval;
    }

    public final int getLoadMode() {
        return this.loadMode;
    }

    public final int getPreloadCount() {
        return this.preloadCount;
    }

    /**
     * fromJson reads both of these with defaults 1 and 5000, but toJson does not write them.
     */
    private int minLoadCount = 1;
    private int timeoutMs = 5000;

    public final int getMinLoadCount() {
        return this.minLoadCount;
    }

    public final int getMaxStoredCount() {
        return maxStoredCount;
    }

    public final int getCacheSeconds() {
        return cacheSeconds;
    }

    public final int getFillRatio() {
        return this.fillRatio;
    }

    public final int getRefreshSeconds() {
        return this.refreshSeconds;
    }

    public final int getTimeoutMs() {
        return timeoutMs;
    }

    public final String getRequestParams() {
        return this.requestParams;
    }

    public final String getExtraParams() {
        return this.extraParams;
    }

    public final int getTtlSeconds() {
        return this.ttlSeconds;
    }

    public final int getFrequencyCap() {
        return this.frequencyCap;
    }

    public final int getRequestType() {
        return this.requestType;
    }

    @Override
    public String toString() {
        // Include IDs are concatenated with no separator, so [1, 23] and [12, 3] both give "123".
        // A null or empty list gives an empty string.
        String idStr = "";
        if (this.includeIds != null && this.includeIds.size() > 0) {
            for (Integer id : this.includeIds) {
                idStr = idStr + id;
            }
        }

        StringBuilder result = new StringBuilder();
        // The text is a decoded prefix followed by requestType, unitId, serverTag and the ID
        // string, joined with empty strings.
        result.append(StringDecoder.decode("", ""));
        result.append(this.requestType).append("");
        result.append(this.unitId).append("");
        result.append(this.serverTag).append(idStr);
        return result.toString();
    }

    /** Serializes this settings item back to a JSON object. */
    public final JSONObject toJson() {
        JSONObject obj = new JSONObject();
        JSONArray includeJsonArray;
        JSONArray excludeJsonArray;
        int i;
        // An exception stops the remaining puts and is printed, and the object is returned with
        // the keys added so far.
        try {
            int sizeInclude;
            // Lists are written only when non-null and non-empty, so the output never holds an
            // empty array; fromJson also treats an empty array as absent.
            if (this.includeIds != null && (sizeInclude = this.includeIds.size()) > 0) {
                includeJsonArray = new JSONArray();
                for (i = 0; i < sizeInclude; i++) {
                    includeJsonArray.put(this.includeIds.get(i));
                }
                obj.put(StringDecoder.decode("", ""), includeJsonArray);
            }

            int sizeExclude;
            if (this.excludeIds != null && (sizeExclude = this.excludeIds.size()) > 0) {
                excludeJsonArray = new JSONArray();
                for (i = 0; i < sizeExclude; i++) {
                    excludeJsonArray.put(this.excludeIds.get(i));
                }
                obj.put(StringDecoder.decode("", ""), excludeJsonArray);
            }

            // The scalar fields follow. sortOrder and extraFlag are written here although fromJson
            // never reads them, while bidToken, requestParams, minLoadCount and timeoutMs are not
            // written at all.
            obj.put(StringDecoder.decode("", ""), this.refreshInterval);
            obj.put(StringDecoder.decode("", ""), this.showCount);
            obj.put(StringDecoder.decode("", ""), this.loadTimeout);
            obj.put(StringDecoder.decode("", ""), this.ttlSeconds);
            obj.put(StringDecoder.decode("", ""), this.timeoutDuration);
            obj.put(StringDecoder.decode("", ""), this.requestType);
            obj.put(StringDecoder.decode("", ""), this.requestInterval);
            obj.put(StringDecoder.decode("", ""), this.frequencyCap);
            obj.put(StringDecoder.decode("", ""), this.loadMode);
            obj.put(StringDecoder.decode("", ""), this.placementId);
            obj.put(StringDecoder.decode("", ""), this.renderType);
            obj.put(StringDecoder.decode("", ""), this.longCacheDuration);
            obj.put(StringDecoder.decode("", ""), this.shortCacheDuration);
            obj.put(StringDecoder.decode("", ""), this.fillRatio);
            obj.put(StringDecoder.decode("", ""), this.requestCount);
            obj.put(StringDecoder.decode("", ""), this.preloadCount);
            obj.put(StringDecoder.decode("", ""), this.autoRefresh);
            obj.put(StringDecoder.decode("", ""), this.extraData);
            obj.put(StringDecoder.decode("", ""), this.priorityLevel);
            obj.put(StringDecoder.decode("", ""), this.sourceType);
            obj.put(StringDecoder.decode("", ""), this.adType);
            obj.put(StringDecoder.decode("", ""), this.retryDelay);
            obj.put(StringDecoder.decode("", ""), this.refreshSeconds);
            obj.put(StringDecoder.decode("", ""), this.extraFlag);
            obj.put(StringDecoder.decode("", ""), this.sortOrder);
            obj.put(StringDecoder.decode("", ""), this.displayMode);
            // If unitId is null, for example on an object whose unit ID was set to null, put
            // removes the mapping, so the output has no unit ID key.
            obj.put(StringDecoder.decode("", ""), this.unitId);
            obj.put(StringDecoder.decode("", ""), this.templateId);
            obj.put(StringDecoder.decode("", ""), this.maxStoredCount);
            obj.put(StringDecoder.decode("", ""), this.cacheSeconds);
            obj.put(StringDecoder.decode("", ""), this.extraParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getExcludeIds
     * and toJson.
     */
    public final void setExcludeIds(List<Integer> list) {
        this.excludeIds = list;
    }

    public final void setLoadTimeout(int i) {
        this.loadTimeout = i;
    }

    public final void setShowCount(int i) {
        this.showCount = i;
    }

    public final void setSessionLimit(int i) {
        this.sessionLimit = i;
    }

    public final void setRequestCount(int i) {
        this.requestCount = i;
    }

    public final void setExtraFlag(int i) {
        this.extraFlag = i;
    }

    public final void setLoadMode(int i) {
        this.loadMode = i;
    }

    public final void setPreloadCount(int i) {
        this.preloadCount = i;
    }

    public final void setMaxStoredCount(int i) {
        this.maxStoredCount = i;
    }

    public final void setCacheSeconds(int i) {
        this.cacheSeconds = i;
    }

    public final void setFillRatio(int i) {
        this.fillRatio = i;
    }

    public final void setRefreshSeconds(int i) {
        this.refreshSeconds = i;
    }

    public final void setRefreshInterval(int i) {
        this.refreshInterval = i;
    }

    public final void setTtlSeconds(int i) {
        this.ttlSeconds = i;
    }

    public final void setRequestType(int i) {
        this.requestType = i;
    }

    public final void setSortOrder(int i) {
        this.sortOrder = i;
    }

    public final String getSettingTag() {
        return serverTag;
    }

    public final String getUnitId() {
        return unitId;
    }

    public final void setUnitId(String str) {
        this.unitId = str;
    }

    public final void setFrequencyCap(int i) {
        this.frequencyCap = i;
    }

    public final String getBidToken() {
        return this.bidToken;
    }

    /**
     * Stored by reference like the exclude list; passing an empty list makes toJson omit the key,
     * just as null does.
     */
    public final void setIncludeIds(List<Integer> list) {
        this.includeIds = list;
    }

    public final void setRequestInterval(long j) {
        this.requestInterval = j;
    }

    public final void setTemplateId(String str) {
        this.templateId = str;
    }
}
