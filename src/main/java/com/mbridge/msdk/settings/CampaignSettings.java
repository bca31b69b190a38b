/*
 * Parses campaign settings from a JSON string through SdkConfig.parseConfig, and turns them back
 * into a JSON string from the inherited getters. Both directions catch their own failures, log
 * them only when MBridgeConstans.DEBUG is set, and return null instead.
 */
package com.mbridge.msdk.settings;

import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.tools.Logger2;

import codec.StringDecoder;

import org.json.JSONObject;

public final class CampaignSettings extends SdkConfig {
    /**
     * Null or empty text returns null at once, without trying to parse. Malformed JSON or a
     * failure inside parseConfig also ends in null.
     */
    public static CampaignSettings parseUrlRules(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject responseJson = new JSONObject(json);
            // The field parsing lives in SdkConfig.parseConfig; this method only turns the string
            // into a JSONObject first.
            return SdkConfig.parseConfig(responseJson);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
            }
        }
        return null;
    }

    /**
     * Builds one JSONObject from twenty-three getter values and returns its text. result stays
     * null, so any Throwable, including an Error, yields null rather than partial JSON.
     */
    public final String toJsonString() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            // If a getter returns a null object, put removes its key rather than storing null, so
            // the output may have fewer keys.
            json.put(StringDecoder.decode("", ""), getBannerUrl());
            json.put(StringDecoder.decode("", ""), getRequestLimit());
            json.put(StringDecoder.decode("", ""), getSkipEnabled());
            json.put(StringDecoder.decode("", ""), getSessionTimeout());
            json.put(StringDecoder.decode("", ""), getStartDelay());
            json.put(StringDecoder.decode("", ""), getEnabled());
            json.put(StringDecoder.decode("", ""), getPreloadEnabled());
            json.put(StringDecoder.decode("", ""), getSessionDuration());
            json.put(StringDecoder.decode("", ""), getMaxAgeMillis());
            json.put(StringDecoder.decode("", ""), getCacheKey());
            json.put(StringDecoder.decode("", ""), getExtraConfig());
            json.put(StringDecoder.decode("", ""), getCacheDuration());
            json.put(StringDecoder.decode("", ""), getMaxCacheSize());
            json.put(StringDecoder.decode("", ""), getExpirationSeconds());
            json.put(StringDecoder.decode("", ""), getMaxLoadCount());
            json.put(StringDecoder.decode("", ""), getCountryCode());
            json.put(StringDecoder.decode("", ""), getImpressionCount());
            json.put(StringDecoder.decode("", ""), getSdkEnabled());
            json.put(StringDecoder.decode("", ""), getDisplayMode());
            json.put(StringDecoder.decode("", ""), getRefreshInterval());
            json.put(StringDecoder.decode("", ""), getFilterIds());
            json.put(StringDecoder.decode("", ""), getLoadMode());
            json.put(StringDecoder.decode("", ""), getSessionId());
            return json.toString();
        } catch (Throwable e) {
            if (MBridgeConstans.DEBUG) {
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
            }
        }
        return result;
    }
}
