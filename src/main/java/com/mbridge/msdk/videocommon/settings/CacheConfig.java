/*
 * Holds the settings that govern caching: a maximum age, a refresh interval, a cleanup interval, a
 * retry interval, a report interval, a size limit, a map of counts per key and a map of
 * UnitSetting entries keyed by label. fromJson builds an instance from a stored JSON string and
 * fills in defaults for absent fields, while toJson writes the current state back out. Intervals
 * are stored in seconds, and the Millis getters multiply by 1000 on read. The setters let
 * CacheManager assemble a fallback instance field by field.
 */
package com.mbridge.msdk.videocommon.settings;

import android.text.TextUtils;

import com.mbridge.msdk.videocommon.model.UnitSetting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheConfig {
    /**
     * Stored in seconds. fromJson falls back to 43200 when the field is absent, and
     * getMaxAgeMillis turns that into 43,200,000 ms.
     */
    private long maxAgeSeconds;
    private long refreshSeconds;
    private long cleanIntervalSeconds;
    private long retrySeconds;
    private long reportIntervalSeconds;
    /**
     * Read with optLong and no explicit default, so an absent field gives 0.
     * CacheManager.getConfig adds this value to getMaxAgeMillis when it checks whether a stored
     * config is still usable.
     */
    private long sizeLimit;
    /**
     * Stays null until setCacheCounts runs or fromJson sees a non-empty counts object. toJson
     * leaves the section out when the map is null or empty.
     */
    private Map<String, Integer> cacheCounts;
    private Map<String, UnitSetting> templates;
    /**
     * toJson writes this field but fromJson never reads it, so a round trip through the two leaves
     * it at 0.
     */
    private int state = 0;
    private String configId = "";
    /**
     * unitId and hostUrl are read by fromJson but not written by toJson.
     */
    private String unitId;
    private String hostUrl = "";

    /**
     * The long field makes the product long. The 3600-second default gives 3,600,000 ms.
     */
    public final long getCleanIntervalMillis() {
        return cleanIntervalSeconds * 1000L;
    }

    public final long getRetrySeconds() {
        return retrySeconds;
    }

    public final long getReportIntervalSeconds() {
        return reportIntervalSeconds;
    }

    public final long getSizeLimit() {
        return sizeLimit;
    }

    public final Map<String, UnitSetting> getTemplates() {
        return templates;
    }


    /**
     * Each optional section has its own try, so a failure while building the counts does not drop
     * the templates or the scalar fields. The outer try catches failures in the scalar puts and
     * returns whatever was added before the failure, so the result is never null.
     */
    public final JSONObject toJson() {


        JSONObject jO = new JSONObject();
        try {
            if (cacheCounts != null && cacheCounts.size() > 0) {
                try {
                    JSONObject c = new JSONObject();

                    Iterator<Map.Entry<String, Integer>> iterator = cacheCounts.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Integer> entry = iterator.next();
                        String key = entry.getKey();
                        Integer count = entry.getValue();
                        // A null Integer value throws here. The inner catch then drops the whole
                        // counts object from the output.
                        c.put(key, count.intValue());
                    }
                    jO.put(codec.StringDecoder.decode("", ""), c);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (templates != null && templates.size() > 0) {
                try {
                    JSONArray tJson = new JSONArray();
                    for (Map.Entry<String, UnitSetting> entry : templates.entrySet()) {
                        JSONObject item = new JSONObject();
                        String label = entry.getKey();
                        UnitSetting us = entry.getValue();
                        // A null UnitSetting still adds an empty object, so the array keeps one
                        // entry per map key.
                        if (us != null) {
                            item.put(codec.StringDecoder.decode("", ""), us.getUnitId());
                            item.put(codec.StringDecoder.decode("", ""), us.getTtl());
                            item.put(codec.StringDecoder.decode("", ""), label);
                        }
                        tJson.put(item);
                    }
                    jO.put(codec.StringDecoder.decode("", ""), tJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The scalar fields are always written, including zero values and an empty configId.
            jO.put(codec.StringDecoder.decode("", ""), maxAgeSeconds);
            jO.put(codec.StringDecoder.decode("", ""), refreshSeconds);
            jO.put(codec.StringDecoder.decode("", ""), cleanIntervalSeconds);
            jO.put(codec.StringDecoder.decode("", ""), retrySeconds);
            jO.put(codec.StringDecoder.decode("", ""), reportIntervalSeconds);
            jO.put(codec.StringDecoder.decode("", ""), sizeLimit);
            jO.put(codec.StringDecoder.decode("", ""), configId);
            jO.put(codec.StringDecoder.decode("", ""), state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jO;
    }

    // Static method to create CacheConfig object from JSON string; a partly filled one if parsing fails midway
    public static CacheConfig fromJson(String jsonString) {
        // Null or empty input returns null. Any other input returns a non-null instance. If the
        // string is not valid JSON, the constructor throws after config exists, and the declared
        // initial values are kept: 0 for the intervals and sizeLimit, "" for configId and hostUrl.
        // The defaults below are not applied in that case.
        if (TextUtils.isEmpty(jsonString)) return null;
        CacheConfig config = null;
        try {
            config = new CacheConfig();
            JSONObject json = new JSONObject(jsonString);
            JSONObject cacheNumbers = json.optJSONObject(codec.StringDecoder.decode("", ""));
            config.unitId = json.optString(codec.StringDecoder.decode("", ""), "");
            config.hostUrl = json.optString(codec.StringDecoder.decode("", ""), "");
            if (cacheNumbers != null && cacheNumbers.length() > 0) {
                Map<String, Integer> cacheNums = new HashMap<>();
                Iterator iterator = cacheNumbers.keys();
                while (iterator != null && iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Non-numeric values fall back to 1000, and 0 is also replaced by 1000. Empty
                    // keys are skipped. For example, {"a":0,"b":"x","c":5} yields a=1000, b=1000,
                    // c=5.
                    Integer value = cacheNumbers.optInt(key,1000);
                    if (!TextUtils.isEmpty(key)) {
                        if(!TextUtils.isEmpty(key)&&value==0){
                            cacheNums.put(key,1000);
                        }else cacheNums.put(key,value);
                    }
                }
                config.cacheCounts=cacheNums;
            }

            config.templates = UnitSetting.parseMap(json.optJSONArray(codec.StringDecoder.decode("", "")));
            // These defaults (43200, 5400, 3600, 3600 and 5 seconds) match the values
            // CacheManager.createDefaultConfig sets.
            config.maxAgeSeconds = json.optLong(codec.StringDecoder.decode("", ""), 43200);
            config.refreshSeconds = json.optLong(codec.StringDecoder.decode("", ""), 5400);
            config.cleanIntervalSeconds = json.optLong(codec.StringDecoder.decode("", ""), 3600);
            config.retrySeconds = json.optLong(codec.StringDecoder.decode("", ""), 3600);
            config.reportIntervalSeconds = json.optLong(codec.StringDecoder.decode("", ""), 5);
            config.sizeLimit = json.optLong(codec.StringDecoder.decode("", ""));
            config.configId = json.optString(codec.StringDecoder.decode("", ""),"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }
    public final String getConfigId () {
        return configId;
    }
    public final long getMaxAgeMillis() {
        return this.maxAgeSeconds * 1000;
    }

    /**
     * The 5400-second default gives 5,400,000 ms. CacheManager adds this to a unit setting's
     * timestamp to decide whether the setting has expired.
     */
    public final long getRefreshMillis() {
        return this.refreshSeconds * 1000;
    }

    public final String getHostUrl() {
        return hostUrl;
    }

    public final String getUnitId() {
        return this.unitId;
    }


    public final void setMaxAgeSeconds(long res) {
        this.maxAgeSeconds = res;
    }

    public final void setRefreshSeconds(long res) {
        this.refreshSeconds = res;
    }

    public final void setCleanIntervalSeconds(long res) {
        this.cleanIntervalSeconds = res;
    }

    public final void setRetrySeconds(long res) {
        this.retrySeconds = res;
    }

    public final void setReportIntervalSeconds(long res) {
        this.reportIntervalSeconds = res;
    }

    public final void setCacheCounts(Map<String, Integer> res) {
        this.cacheCounts = res;
    }

    public final void setTemplates(Map<String, UnitSetting> res) {
        this.templates = res;
    }


    public final void setState(int res) {
        this.state = res;
    }
}
