/*
 * Builds a strategy configuration from a JSON string by reading one key per setter. Keys are
 * handled in three ways. Plain reads store 0, "" or a given fallback when the key is absent.
 * Guarded reads skip the setter so the value already in the instance stays. Guarded reads with an
 * else branch store an explicit fallback. A few values, such as the display count and the price
 * list, are set to fixed values whatever the JSON holds. The result is never null: null, empty or
 * unparsable input yields an instance carrying only its construction-time values.
 */
package com.anythink.core.common.config2;

import android.text.TextUtils;

import decoder.StringDecoder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class StrategyConfig extends AdConfig {

    /**
     * Filled by fromJson through the private setter. Being public, it can also be overwritten
     * directly after parsing.
     */
    public int requestType;

    /** Which of an offer's URLs the strategy uses. */
    public final String getSourceKey() {
        // Maps a null token to an empty string so callers never have to null-check. A token that
        // is already empty passes through unchanged.
        String token = getToken();
        return token == null ? "" : token;
    }

    public final int getRequestType() {
        return requestType;
    }

    /**
     * Only fromJson calls this, so outside code sets the field directly or not at all.
     */
    private void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Returns a fresh instance on every call and never null, so callers can read fields without
     * checking for a failed parse.
     */
    public static StrategyConfig fromJson(String jsonString) {
        StrategyConfig strategyConfig = new StrategyConfig();
        // TextUtils.isEmpty treats null and "" alike, so both skip parsing and return the
        // unpopulated instance.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // Only this constructor can throw JSONException here. The opt and has calls below
                // never throw, so a parse either sets everything or nothing.
                JSONObject jsonObject = new JSONObject(jsonString);
                // optInt yields 0 when the key is missing or its value cannot be read as a number,
                // so a 0 here is indistinguishable from an absent key.
                strategyConfig.setTagId(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setNetworkType(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setAppVersion(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setSplashTimeout(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setBannerRefresh(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setNativeAdCount(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setChannelId(jsonObject.optInt(StringDecoder.decode("", "")));
                // Unlike most plain reads, a missing or non-numeric value falls back to 604800000
                // rather than 0.
                strategyConfig.setLastUpdateTime(jsonObject.optLong(StringDecoder.decode("", ""), 604800000L));
                strategyConfig.setUserGroup(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setExpireTime(jsonObject.optLong(StringDecoder.decode("", "")));
                strategyConfig.setUserLevel(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setUserScore(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setToken(jsonObject.optString(StringDecoder.decode("", "")));
                strategyConfig.setBatchSize(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setPriority(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setRetryCount(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setMaxRetries(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setPlacementId(jsonObject.optString(StringDecoder.decode("", "")));
                strategyConfig.setRequestType(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setTimeoutMillis(jsonObject.optLong(StringDecoder.decode("", "")));
                strategyConfig.setShowCount(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setClickCount(jsonObject.optInt(StringDecoder.decode("", "")));
                strategyConfig.setRefreshInterval(jsonObject.optInt(StringDecoder.decode("", "")));
                // With no matching key the setter is never called, so the value from the
                // instance's own construction stays. If the key is present but non-numeric, 0 is
                // stored.
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setSortType(jsonObject.optInt(StringDecoder.decode("", "")));
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setGroupType(jsonObject.optInt(StringDecoder.decode("", "")));
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setRequestMode(jsonObject.optInt(StringDecoder.decode("", "")));
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setPriceType(jsonObject.optInt(StringDecoder.decode("", "")));
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setLoadStrategy(jsonObject.optInt(StringDecoder.decode("", "")));
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setPageNumber(jsonObject.optInt(StringDecoder.decode("", "")));
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setPageSize(jsonObject.optInt(StringDecoder.decode("", "")));
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setShowStrategy(jsonObject.optInt(StringDecoder.decode("", "")));
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setBidMode(jsonObject.optInt(StringDecoder.decode("", "")));
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setMaxCacheCount(jsonObject.optInt(StringDecoder.decode("", "")));
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setMaxAdCount(jsonObject.optInt(StringDecoder.decode("", "")));
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setRequestTimeout(jsonObject.optLong(StringDecoder.decode("", "")));
                }
                // Unlike the unguarded fallbacks, a present but non-numeric value gives 0 here,
                // not 3600000, because the optInt call has no default of its own.
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setLoadInterval(jsonObject.optInt(StringDecoder.decode("", "")));
                } else {
                    strategyConfig.setLoadInterval(3600000);
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setShowInterval(jsonObject.optInt(StringDecoder.decode("", "")));
                } else {
                    strategyConfig.setShowInterval(1);
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setCacheSize(jsonObject.optInt(StringDecoder.decode("", "")));
                } else {
                    strategyConfig.setCacheSize(1);
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setCacheLimit(jsonObject.optInt(StringDecoder.decode("", "")));
                } else {
                    strategyConfig.setCacheLimit(2);
                }
                // The -1 default covers both a missing key and a non-numeric value.
                strategyConfig.setSortWeight(jsonObject.optInt(StringDecoder.decode("", ""), -1));
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setFrequencyCap(jsonObject.optInt(StringDecoder.decode("", "")));
                } else {
                    strategyConfig.setFrequencyCap(100);
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    // The fallback 0 matches what optInt would already return, so the result is 0
                    // for an absent key either way.
                    strategyConfig.setMinPrice(jsonObject.optInt(StringDecoder.decode("", "")));
                } else {
                    strategyConfig.setMinPrice(0);
                }
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    strategyConfig.setFilterMode(jsonObject.optInt(StringDecoder.decode("", "")));
                } else {
                    strategyConfig.setFilterMode(2);
                }
                // The flag is true only for exactly 1. Because the default is 2, a missing key
                // gives false, and so do values such as 0 or 2.
                strategyConfig.setCacheEnabled((jsonObject.optInt(StringDecoder.decode("", ""), 2) == 1));
                strategyConfig.setPreloadEnabled((jsonObject.optInt(StringDecoder.decode("", ""), 2) == 1));
                strategyConfig.setCloseEnabled((jsonObject.optInt(StringDecoder.decode("", ""), 2) == 1));
                // The four timeouts below each fall back to 5000 when the key is absent or
                // non-numeric. For example, a value of "abc" yields 5000, not 0.
                strategyConfig.setLoadTimeout(jsonObject.optLong(StringDecoder.decode("", ""), 5000L));
                strategyConfig.setShowTimeout(jsonObject.optLong(StringDecoder.decode("", ""), 5000L));
                strategyConfig.setClickTimeout(jsonObject.optLong(StringDecoder.decode("", ""), 5000L));
                strategyConfig.setImpressionTimeout(jsonObject.optLong(StringDecoder.decode("", ""), 5000L));
                // A missing poll interval becomes 0. Code reading it should treat 0 as a possible
                // value.
                strategyConfig.setPollInterval(jsonObject.optLong(StringDecoder.decode("", ""), 0L));
                strategyConfig.setRetryDelay(jsonObject.optLong(StringDecoder.decode("", ""), 2000L));
                strategyConfig.setMaxWaitTime(jsonObject.optLong(StringDecoder.decode("", ""), 5000L));
                // The fallbacks of 1 and 2 in the next six reads apply when keys are missing or
                // non-numeric. As with the other plain reads, present numeric values are taken as
                // given without range checks.
                strategyConfig.setAutoPlayMode(jsonObject.optInt(StringDecoder.decode("", ""), 1));
                strategyConfig.setCloseButtonDelay(jsonObject.optInt(StringDecoder.decode("", ""), 2));
                strategyConfig.setSkipMode(jsonObject.optInt(StringDecoder.decode("", ""), 1));
                strategyConfig.setNetworkMode(jsonObject.optInt(StringDecoder.decode("", ""), 2));
                strategyConfig.setBidStrategy(jsonObject.optInt(StringDecoder.decode("", ""), 1));
                strategyConfig.setFillRetryLimit(jsonObject.optInt(StringDecoder.decode("", ""), 2));
                // Fixed values, not read from the JSON
                strategyConfig.setDisplayCount(2);
                // Passes the current impression limit straight back to its own setter, so the
                // stored value is whatever the getter returns at this point in parsing.
                strategyConfig.setImpressionLimit(strategyConfig.getImpressionLimit());
                strategyConfig.setMaxDisplayCount(800);
                // A new list is built on every call, always holding 15.0 followed by 10.0 in that
                // order, regardless of the JSON.
                ArrayList<Double> doubles = new ArrayList<>();
                doubles.add(15.0);
                doubles.add(10.0);
                strategyConfig.setPriceList(doubles);
            } catch (JSONException e) {
                // Reached only when the constructor rejects the string. No setter has run yet, so
                // the returned instance holds construction-time values alone.
                e.printStackTrace();
            }
        }
        return strategyConfig;
    }

}
