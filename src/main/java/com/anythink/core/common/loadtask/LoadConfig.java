/*
 * Parses a JSON configuration into load and cache limits plus a list of ad sources. Missing keys
 * or a null object fall back to the field defaults: a 30 000 ms timeout and cache duration, and
 * counts of 1. Each source object becomes an AdSourceItem stored in an ordered synchronized list
 * and in a concurrent map keyed by adSourceId, and the getters return these live collections
 * themselves.
 */
package com.anythink.core.common.loadtask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import outline.StringConcat;

public final class LoadConfig {

    public long loadTimeout = 30 * 1000;
    public int loadCount = 1;
    public long cacheDuration = 30 * 1000;
    public int cacheCount = 1;
    /**
     * The list keeps the JSON array order. A later entry with the same adSourceId stays in the
     * list but replaces the earlier one in sourceMap, so the list can hold more items than the
     * map.
     */
    public List<AdSourceItem> sourceItems = Collections.synchronizedList(new ArrayList<AdSourceItem>());
    public Map<String, AdSourceItem> sourceMap = new ConcurrentHashMap<>();

    public static LoadConfig parse(JSONObject json) {
        LoadConfig config = new LoadConfig();
        // A null object yields a config with only defaults and empty source collections.
        if (json == null) {
            return config;
        }
        config.loadTimeout = json.optLong(StringConcat.concat("", ""), 30 * 1000);
        config.loadCount = json.optInt(StringConcat.concat("", ""), 1);
        config.cacheDuration = json.optLong(StringConcat.concat("", ""), 30 * 1000);
        config.cacheCount = json.optInt(StringConcat.concat("", ""), 1);
        JSONArray _sources = json.optJSONArray(StringConcat.concat("", ""));
        if (_sources != null) {
            int length = _sources.length();
            for (int i = 0; i < length; i++) {
                // An exception on one source entry is swallowed, so the remaining entries still
                // parse.
                try {
                    JSONObject _source = _sources.optJSONObject(i);
                    if (_source != null) {
                        AdSourceItem item = new AdSourceItem();
                        item.level = _source.optInt(StringConcat.concat("", ""));
                        item.adSourceId = _source.optString(StringConcat.concat("", ""), "");
                        item.type = _source.optInt(StringConcat.concat("", ""));
                        item.weight = _source.optInt(StringConcat.concat("", ""), 1);
                        // Price defaults to -1 when the key is absent or not numeric, and weight
                        // defaults to 1.
                        item.price = _source.optDouble(StringConcat.concat("", ""), -1);
                        config.sourceItems.add(item);
                        config.sourceMap.put(item.adSourceId, item);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return config;
    }

    public final long getLoadTimeout() {
        return loadTimeout;
    }

    public final int getLoadCount() {
        return loadCount;
    }

    public final long getCacheDuration() {
        return cacheDuration;
    }

    public final int getCacheCount() {
        return cacheCount;
    }

    public final Map<String, AdSourceItem> getSourceMap() {
        return sourceMap;
    }

    public final List<AdSourceItem> getSourceItems() {
        return sourceItems;
    }
}
