/*
 * Builds strategy settings from a JSON string. parse creates a config, fills inherited fields
 * through AdConfig setters and three fields of its own, and returns it. A null or empty string
 * gives a config with only its default values. Invalid JSON, or any exception part-way, is printed
 * and the partly filled config is still returned. Several integer codes are shifted down by one,
 * and absent keys receive fixed defaults.
 */
package com.anythink.core.common.config2;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StrategyConfig2 extends AdConfig {


    /**
     * Unshifted value from the JSON. It is returned by both getFallbackCount and getRetryCount3.
     */
    private int retryCount3 = 0;

    /**
     * Holds the shifted code assigned in parse. It is returned by both getFallbackMode and
     * getMode.
     */
    private int mode = 0;

    /**
     * Only the value 1 makes shouldAddNetworkName true. It stays 0 when the key is absent.
     */
    private int offset = 0;

    /** Format of the ads the strategy is for. */
    public int getFormat() {
        return getAdType();
    }

    /** 1: an offer without its network resource falls back to its click URL. */
    public int getFallbackMode() {
        return mode;
    }

    public int getFallbackCount() {
        return retryCount3;
    }

    /**
     * Any value other than exactly 1, such as 2 or -1, gives false.
     */
    public boolean shouldAddNetworkName() {
        return offset == 1;
    }

    private void setRetryCount3(int retryCount3) {
        this.retryCount3 = retryCount3;
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    private void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Never returns null. Everything from JSON construction onward sits inside a catch of
     * Throwable, so a failure at any step keeps the fields already set.
     */
    public static StrategyConfig2 parse(String jsonObjectStr) {
        StrategyConfig2 config = new StrategyConfig2();
        // TextUtils.isEmpty is true for both null and the empty string. In that case the config
        // keeps its field initialisers and the defaults from AdConfig.
        if (TextUtils.isEmpty(jsonObjectStr)) {
            return config;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            config.setTagId(jsonObject.optInt(""));
            // 初始值从0开始
            int network = jsonObject.optInt("");
            // Maps 1 to 0 and 2 to 1. Other values pass through unchanged, including the 0 that
            // optInt returns for an absent key, so both a source 0 and a source 1 end up as 0.
            if (network == 1) {
                network = 0;
            } else if (network == 2) {
                network = 1;
            }
            config.setNetworkType(network);
            config.setAppVersion(jsonObject.optInt(""));
            // The setter runs only when the key exists, so an absent key leaves AdConfig's default
            // in place instead of writing 0.
            if (jsonObject.has("")) {
                config.setWaterfallMode(jsonObject.optInt(""));
            }

            int splashTimeout = jsonObject.optInt("");
            // A three-step shift: 1 becomes 0, 2 becomes 1 and 3 becomes 2. A source 4 stays 4, so
            // source values 3 and 4 end up as 2 and 4.
            if (splashTimeout == 1) {
                splashTimeout = 0;
            } else if (splashTimeout == 2) {
                splashTimeout = 1;
            } else if (splashTimeout == 3) {
                splashTimeout = 2;
            }
            config.setSplashTimeout(splashTimeout);
            int userGroup = jsonObject.optInt("");
            if (userGroup == 1) {
                userGroup = 0;
            } else if (userGroup == 2) {
                userGroup = 1;
            }
            config.setUserGroup(userGroup);
            config.setChannelId(jsonObject.optInt(""));
            // The same two-step shift, stored straight into mode. For example, a source 2 becomes
            // 1, which getFallbackMode then returns.
            int serverRetry = jsonObject.optInt("");
            if (serverRetry == 1) {
                serverRetry = 0;
            } else if (serverRetry == 2) {
                serverRetry = 1;
            }
            config.mode = serverRetry;

            config.setPageNumber(jsonObject.optInt(""));
            config.setPageSize(jsonObject.optInt(""));
            config.setFailCount(jsonObject.optInt(""));
            // Stored without shifting. An absent key gives 0.
            config.retryCount3 = jsonObject.optInt("");
            config.setLoadCount(jsonObject.optInt(""));
            config.setPriority(jsonObject.optInt(""));
            config.setRetryCount(jsonObject.optInt(""));
            config.setMaxRetries(jsonObject.optInt(""));
            config.setTimeoutMillis(jsonObject.optLong(""));
            config.setShowCount(jsonObject.optInt(""));
            config.setClickCount(jsonObject.optInt(""));
            config.setRefreshInterval(jsonObject.optInt(""));
            // Each setter in this run of has checks is called only for a present key. A present
            // value that is not numeric is read by optInt as 0.
            if (jsonObject.has("")) {
                config.setSortType(jsonObject.optInt(""));
            }
            if (jsonObject.has("")) {
                config.setGroupType(jsonObject.optInt(""));
            }
            if (jsonObject.has("")) {
                config.setRequestMode(jsonObject.optInt(""));
            }
            if (jsonObject.has("")) {
                config.setPriceType(jsonObject.optInt(""));
            }
            if (jsonObject.has("")) {
                config.setLoadStrategy(jsonObject.optInt(""));
            }
            if (jsonObject.has("")) {
                config.setShowStrategy(jsonObject.optInt(""));
            }
            if (jsonObject.has("")) {
                config.setBidMode(jsonObject.optInt(""));
            }
            if (jsonObject.has("")) {
                config.setPlacementId(jsonObject.optString(""));
            }
            if (jsonObject.has("")) {
                config.setMaxCacheCount(jsonObject.optInt(""));
            }
            if (jsonObject.has("")) {
                config.setMaxAdCount(jsonObject.optInt(""));
            }
            if (jsonObject.has("")) {
                config.setRequestTimeout(jsonObject.optLong(""));
            }
            if (jsonObject.has("")) {
                config.setLoadInterval(jsonObject.optInt(""));
            }
            if (jsonObject.has("")) {
                config.setShowInterval(jsonObject.optInt(""));
            }
            // Absent keys fall back to a cache size of 1 and a cache limit of 2, rather than
            // optInt's 0.
            if (jsonObject.has("")) {
                config.setCacheSize(jsonObject.optInt(""));
            } else {
                config.setCacheSize(1);
            }
            if (jsonObject.has("")) {
                config.setCacheLimit(jsonObject.optInt(""));
            } else {
                config.setCacheLimit(2);
            }

            // The optInt fallback of -1 applies when the key is absent or its value is not
            // numeric.
            config.setSortWeight(jsonObject.optInt("", -1));

            // The absent-key defaults are a frequency cap of 100, a minimum price of 0 and a
            // filter mode of 2.
            if (jsonObject.has("")) {
                config.setFrequencyCap(jsonObject.optInt(""));
            } else {
                config.setFrequencyCap(100);
            }

            if (jsonObject.has("")) {
                config.setMinPrice(jsonObject.optInt(""));
            } else {
                config.setMinPrice(0);
            }

            if (jsonObject.has("")) {
                config.setFilterMode(jsonObject.optInt(""));
            } else {
                config.setFilterMode(2);
            }
            if (jsonObject.has("")) {
                // A present value counts as true only when it is exactly 1, so a stored 2 gives
                // false. When the key is absent, auto refresh defaults to true but fill defaults
                // to false.
                config.setAutoRefresh(jsonObject.optInt("") == 1);
            } else {
                config.setAutoRefresh(true);
            }
            if (jsonObject.has("")) {
                config.setFillEnabled(jsonObject.optInt("") == 1);
            } else {
                config.setFillEnabled(false);
            }

            config.offset = jsonObject.optInt("", 0);
            // With the fallback 2, these three flags are false unless the key holds exactly 1.
            config.setCacheEnabled(jsonObject.optInt("", 2) == 1);
            config.setPreloadEnabled(jsonObject.optInt("", 2) == 1);
            config.setCloseEnabled(jsonObject.optInt("", 2) == 1);
            // The five timeouts each default to 5000 when absent.
            config.setLoadTimeout(jsonObject.optLong("", 5000));
            config.setShowTimeout(jsonObject.optLong("", 5000));
            config.setClickTimeout(jsonObject.optLong("", 5000));
            config.setImpressionTimeout(jsonObject.optLong("", 5000));
            config.setViewabilityTimeout(jsonObject.optLong("", 5000));
            config.setVideoSkipTime(jsonObject.optInt("", -1));
            config.setVideoStartMode(jsonObject.optInt("", 2));
            config.setPlayMode(jsonObject.optInt("", 2));
            config.setRepeatCount(jsonObject.optInt("", 1));
            config.setNativeWidth(jsonObject.optInt("", 0));
            config.setNativeHeight(jsonObject.optInt("", 1));
            config.setLastRequestTime(jsonObject.optLong("", 0));
            config.setUserAgent(jsonObject.optString("", ""));
            config.setReferer(jsonObject.optString("", ""));
            config.setMaxFillCount(jsonObject.optInt("", 2));
            // A Throwable from this block is discarded so the later fields still parse. When the
            // nested object is absent, none of these five setters run, and getFormat reports
            // whatever ad type AdConfig already held rather than 1.
            try {
                JSONObject creative = jsonObject.optJSONObject("");
                if (creative != null) {
                    config.setAdType(creative.optInt("", 1));
                    config.setUserId(creative.optString("", ""));
                    config.setLandingUrl(creative.optString("", ""));
                    config.setTrackingUrl(creative.optString("", ""));
                    config.setFallbackUrl(creative.optString("", ""));
                }
            } catch (Throwable e) {
            }

            config.setNativeAdCount(jsonObject.optInt("", 0));
            config.setRewardMode(jsonObject.optInt("", 1));
            config.setPollInterval(jsonObject.optLong("", 0));
            config.setRetryDelay(jsonObject.optLong("", 2000));
            config.setMaxWaitTime(jsonObject.optLong("", 5000));
            config.setFillRetryLimit(jsonObject.optInt("", 2));
            config.setSkipMode(jsonObject.optInt("", 1));
            config.setCloseButtonDelay(jsonObject.optInt("", 2));
            config.setCloseMode(jsonObject.optInt("", 1));
            // The default works out to 7 * 24 * 60 * 60 * 1000 = 604,800,000, which still fits in
            // an int.
            config.setLastUpdateTime(jsonObject.optInt("", 7 * 24 * 60 * 60 * 1000));
            config.setNetworkMode(jsonObject.optInt("", 2));
            config.setBidStrategy(jsonObject.optInt("", 1));
            config.setDisplayCount(jsonObject.optInt("", 1));
            config.setMaxDisplayCount(jsonObject.optInt("", 800));
            // Array values are kept in order, and an empty array gives an empty list. A missing
            // array gives [15.0, 10.0]. A non-numeric element makes getDouble throw, and the list
            // is then cleared and reset to the same two values, so a partly read array is never
            // kept.
            ArrayList<Double> price = new ArrayList<>();
            try {
                JSONArray priceArray = jsonObject.optJSONArray("");
                if (priceArray != null) {
                    for (int i = 0; i < priceArray.length(); i++) {
                        price.add(priceArray.getDouble(i));
                    }
                } else {
                    price.add(15.);
                    price.add(10.);
                }
            } catch (Throwable e) {
                price.clear();
                price.add(15.);
                price.add(10.);
            }
            config.setPriceList(price);
            config.setImpressionLimit(jsonObject.optInt("", 10));
            // Read with the fallback 2, so the flag is true only for an explicit 1.
            config.setVideoMuted(jsonObject.optInt("", 2) == 1);
            // When isVideoMuted reports true, the bid mode is forced to 1, overriding any value
            // set from the JSON earlier. This step must stay after both setters.
            if (config.isVideoMuted()) {
                config.setBidMode(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return config;
    }


    /**
     * Returns the same value as getFallbackCount.
     */
    public final int getRetryCount3() {
        return retryCount3;
    }


    /**
     * Returns the same shifted value as getFallbackMode.
     */
    public final int getMode() {
        return mode;
    }


    /**
     * Raw value; shouldAddNetworkName tests it against 1.
     */
    public final int getOffset() {
        return offset;
    }


}
