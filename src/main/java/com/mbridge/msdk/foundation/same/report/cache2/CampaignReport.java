/*
 * Gathers per-load report state for a set of campaigns and turns it into request parameter maps
 * for one event key at a time. buildRequestParams sets currentKey and then calls getCachedHtml,
 * which looks in cacheMap under keyPrefix plus currentKey. cacheParams and clearCache fill and
 * empty that same map under the same prefixed key. markTime and getElapsedTime share timeMap to
 * measure time since a key was marked, and refresh empties both maps. The prefix is joined in on
 * every call, so setKeyPrefix should come before caching and lookups, or stored and looked-up keys
 * will not match.
 */
package com.mbridge.msdk.foundation.same.report.cache2;

import android.text.TextUtils;

import codec.StringDecoder;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.RequestCounter;
import com.mbridge.msdk.settings.SdkConfig;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CampaignReport implements Serializable, Cloneable {

    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays false.
     */
    private boolean available;
    private boolean flagT;
    private boolean flagU;
    private CampaignEx currentCampaign;

    private List<CampaignEx> campaignList;
    private String payloadTag;
    private MBridgeError unitSetting;

    /**
     * Maps a prefixed key (keyPrefix + event key) to the parameter strings cached for it; created
     * in both constructors and emptied by refresh or, one key at a time, by clearCache.
     */
    private Map<String, Map<String, String>> cacheMap;
    private String keyPrefix;
    /**
     * Both constructors start this at -1, which stays until setStatus is called.
     */
    private int status;

    private boolean skipFlag;
    private boolean flagV;
    /**
     * Written by buildRequestParams and setCurrentKey; getCachedHtml joins it to keyPrefix to find
     * its cache entry.
     */
    private String currentKey;
    private String sessionId;
    private List<CampaignEx> campaigns;
    private int requestType;
    private String adSource;
    private String mediaId;
    private String ruleName;
    private int retryCount;
    /**
     * Maps a key to the millisecond time markTime recorded for it; getElapsedTime measures from
     * that value.
     */
    private Map<String, Long> timeMap;
    private String unitId;
    /**
     * Once non-empty, getCachedHtml returns this field without consulting cacheMap again.
     */
    private String cachedHtml;
    private String htmlUrl;
    /**
     * Starts empty so buildRequestParams leaves category and scene out until a setter gives them
     * text.
     */
    private String category = "";
    private String scene = "";

    public CampaignReport() {
        this.cacheMap = new HashMap<String, Map<String, String>>();
        this.timeMap = new HashMap<String, Long>();
        this.keyPrefix = "";
        this.status = -1;
        this.skipFlag = false;
        this.flagU = false;
    }

    /**
     * Same defaults as the no-argument constructor; only the available flag differs.
     */
    public CampaignReport(boolean available) {
        this.cacheMap = new HashMap<String, Map<String, String>>();
        this.timeMap = new HashMap<String, Long>();
        this.keyPrefix = "";
        this.status = -1;
        this.available = available;
        this.skipFlag = false;
        this.flagU = false;
    }

    // ── getters ──

    public final boolean isAvailable() {
        return this.available;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final List<CampaignEx> getCampaigns() {
        return this.campaigns;
    }

    public final String getKeyPrefix() {
        return this.keyPrefix;
    }

    public final CampaignEx getCurrentCampaign() {
        return this.currentCampaign;
    }

    public final List<CampaignEx> getCampaignList() {
        return this.campaignList;
    }

    public final String getCachedHtml() {
        try {
            if (TextUtils.isEmpty(this.cachedHtml)) {
                // Java string concatenation turns a null currentKey into the text "null", so with
                // keyPrefix "" the lookup key is "null", normally absent, and the field is
                // returned unchanged.
                final String cacheKey = this.keyPrefix
                        + this.currentKey;

                if (this.cacheMap != null
                        && this.cacheMap.containsKey(cacheKey)) {
                    final Map<String, String> map = this.cacheMap
                            .get(cacheKey);
                    // The map is only read when the entry holds the expected name, so a cache
                    // entry without it leaves cachedHtml null or empty.
                    if (map != null && map.containsKey(
                            StringDecoder.decode("", ""))) {
                        this.cachedHtml = map.get(
                                StringDecoder.decode("", ""));
                    }
                }
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return this.cachedHtml;
    }

    public final int getRequestType() {
        return this.requestType;
    }

    public final String getAdSource() {
        return this.adSource;
    }

    public final String getMediaId() {
        return this.mediaId;
    }

    public final String getRuleName() {
        return this.ruleName;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final MBridgeError getError() {
        return this.unitSetting;
    }

    // ── setters ──

    public final void setSkipFlag(boolean skipFlag) {
        this.skipFlag = skipFlag;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public final void setCachedHtml(String cachedHtml) {
        this.cachedHtml = cachedHtml;
    }

    public final void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public final void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public final void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public final void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public final void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public final void setPayloadTag(String payloadTag) {
        this.payloadTag = payloadTag;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setCampaignList(List<CampaignEx> campaignList) {
        // A null or empty list is ignored, so the previous list is kept rather than cleared.
        if (campaignList != null && campaignList.size() > 0) {
            this.campaignList = campaignList;
        }
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setFlagV(boolean flagV) {
        this.flagV = flagV;
    }

    public final void setCurrentKey(String currentKey) {
        this.currentKey = currentKey;
    }

    public final void setFlagU(boolean flagU) {
        this.flagU = flagU;
    }

    public final void setCampaigns(List<CampaignEx> campaigns) {
        this.campaigns = campaigns;
    }

    public final void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public final void setCurrentCampaign(CampaignEx currentCampaign) {
        this.currentCampaign = currentCampaign;
    }

    /** The kind of load this report belongs to. */
    public final void setCategory(String category) {
        this.category = category;
    }

    /** Where the offers were chosen. */
    public final void setScene(String scene) {
        this.scene = scene;
    }

    public final void setFlagT(boolean flagT) {
        this.flagT = flagT;
    }

    public final void setError(MBridgeError unitSetting) {
        this.unitSetting = unitSetting;
    }

    // ── method 1: buildRequestParams ──
    // Assemble all request parameters into a Map
    public final Map<String, String> buildRequestParams(String key) {
        // An empty or null key gives null rather than an empty map, so callers must check for
        // null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ParamMap paramMap = new ParamMap();
        try {
            // currentKey must be set before getCachedHtml runs below, since that lookup uses
            // keyPrefix plus currentKey to pick this key's cache entry.
            currentKey = key;

            // timestamp param
            paramMap.put(
                    StringDecoder.decode("", ""),
                    System.currentTimeMillis());

            // cachedHtml param
            if (!TextUtils.isEmpty(this.getCachedHtml())) {
                // getCachedHtml is called twice; after the first call fills the field, the second
                // returns it directly.
                paramMap.put(
                        StringDecoder.decode("", ""),
                        this.getCachedHtml());
            }

            // requestType param
            if (this.requestType != 0) {
                // Zero counts as unset, so a request type of 0 never reaches the map.
                paramMap.put(
                        StringDecoder.decode("", ""),
                        this.requestType);
            }

            // payloadTag param
            if (!TextUtils.isEmpty(this.payloadTag)) {
                paramMap.put(
                        StringDecoder.decode("", ""),
                        this.payloadTag);
            }

            // unitId param
            if (!TextUtils.isEmpty(this.unitId)) {
                paramMap.put(
                        StringDecoder.decode("", ""),
                        this.unitId);
            }

            if (!TextUtils.isEmpty(this.category)) {
                paramMap.put(StringDecoder.decode("", ""), this.category);
            }
            if (!TextUtils.isEmpty(this.scene)) {
                paramMap.put(StringDecoder.decode("", ""), this.scene);
            }

            // key param
            if (!TextUtils.isEmpty(key)) {
                paramMap.put(
                        StringDecoder.decode("", ""),
                        key);
            }

            // skipFlag param (keys in primaryEndpoints only)
            final List<String> primaryList = Arrays.asList(ReportConstants.primaryEndpoints);
            // Arrays.asList(...).contains compares whole strings with equals, so the flag
            // parameter is added only when the key equals an element of primaryEndpoints.
            if (primaryList.contains(key)) {
                paramMap.put(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode(this.skipFlag ? "" : "", ""));
            }

            // unitSetting params (first key group)
            if (StringDecoder.decode("", "")
                    .contains(key)) {
                // Without an error set, this group adds nothing even when the key matches.
                if (this.unitSetting != null) {
                    paramMap.put(
                            StringDecoder.decode("", ""),
                            this.unitSetting
                                    .computeType());
                    paramMap.put(
                            StringDecoder.decode("", ""),
                            this.unitSetting.getMessage());

                    // Extra and subcode are added as a pair, and only when extra is non-empty;
                    // type and message are added either way.
                    if (!TextUtils.isEmpty(this.unitSetting
                            .getExtra())) {
                        paramMap.put(
                                StringDecoder.decode("", ""),
                                this.unitSetting.getExtra());
                        paramMap.put(
                                StringDecoder.decode("", ""),
                                this.unitSetting.getSubCode());
                    }
                }
            }

            // unitSetting params (second key group)
            if (StringDecoder.decode("", "").contains(key)) {
                // Unlike the first group, nothing is added here unless extra is non-empty, and
                // type and message are never added.
                if (this.unitSetting != null
                        && !TextUtils.isEmpty(this.unitSetting.getExtra())) {
                    paramMap.put(
                            StringDecoder.decode("", ""),
                            this.unitSetting.getSubCode());
                    paramMap.put(
                            StringDecoder.decode("", ""),
                            this.unitSetting.getExtra());
                }
            }

            // request count and host params
            if (StringDecoder.decode("", "").equals(this.currentKey)) {
                final String uid = this.unitId;
                final SdkConfig config = ConfigCache.getInstance()
                        .getConfigOrDefault(SdkController.getInstance().getAppId());
                // With no unit id the error count setting is used to resolve the URL, otherwise
                // the click count setting.
                final int countType = TextUtils.isEmpty(uid) ? config.getErrorCount() : config.getClickCount();
                final String resolvedUrl = DomainConfig.getInstance().resolveUrl(uid, countType);
                // The host stays empty when no URL resolves, and the counter is then looked up for
                // the empty host.
                String host = "";
                if (!TextUtils.isEmpty(resolvedUrl)) {
                    host = StringUtils.extractHost(resolvedUrl);
                }

                paramMap.put(
                        StringDecoder.decode("", ""),
                        RequestCounter.getInstance()
                                .getCount(host));
                paramMap.put(
                        StringDecoder.decode("", ""),
                        host);
            }

        } catch (Exception e) {
            // On failure the parameters put so far are still returned, so the map can be partial.
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return paramMap.toMap();
    }

    // ── method 2: clearCache ──
    public final void clearCache(String key) {
        // Empty or null keys are a no-op, matching the guard in buildRequestParams.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            // The prefix must be the same one in force when cacheParams stored the entry, or
            // nothing is removed.
            final String cacheKey = this.keyPrefix + key;
            if (this.cacheMap != null
                    && this.cacheMap.containsKey(cacheKey)) {
                this.cacheMap.remove(cacheKey);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    // ── method 3: getElapsedTime ──
    public final long getElapsedTime(String key) {
        // Returns 0 when the key is empty or was never marked; for example, a mark at 1000 ms read
        // at 1250 ms gives 250.
        long elapsed = 0L;
        try {
            if (!TextUtils.isEmpty(key)
                    && this.timeMap != null
                    && this.timeMap.containsKey(key)) {
                Long startTime = this.timeMap.get(key);
                // A stored null counts as a start of 0, so the result is then the current epoch
                // time in milliseconds.
                long startMs = startTime != null ? startTime : 0L;
                elapsed = System.currentTimeMillis() - startMs;
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return elapsed;
    }

    // ── method 4: markTime ──
    public final void markTime(String key) {
        if (this.timeMap == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Marking the same key again overwrites its earlier time, so elapsed time restarts from
        // the newest mark.
        this.timeMap.put(key, System.currentTimeMillis());
    }

    // ── method 5: cacheParams ──
    public final void cacheParams(String cacheKeyRaw, ParamMap paramMap) {
        // An empty key or null map is ignored, leaving the cache unchanged.
        if (TextUtils.isEmpty(cacheKeyRaw) || paramMap == null) {
            return;
        }
        try {
            final String cacheKey = this.keyPrefix + cacheKeyRaw;
            if (this.cacheMap != null) {
                if (this.cacheMap.containsKey(cacheKey)) {
                    Map<String, String> existing = this.cacheMap.get(cacheKey);
                    if (existing != null) {
                        // Merges into the existing entry in place; names already there are
                        // overwritten by the new values, and other names are kept.
                        existing.putAll(paramMap.toMap());
                        return;
                    }
                }

                // Reached for a new key, or when the stored entry is null, which is then replaced
                // by a fresh map.
                this.cacheMap.put(cacheKey, paramMap.toMap());
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares cacheMap, timeMap and the
        // campaign lists with the original, and refresh on either clears both.
        return super.clone();
    }

    // ── other accessors ──

    /** The unit's error message of this load (null when none). */
    public final String getErrorMessage() {
        return unitSetting == null ? null : unitSetting.getMessage();
    }

    public final String getUnitId() {
        return unitId;
    }

    public final String getPayloadTag() {
        return payloadTag;
    }

    /** Starts the report over for a new load: the cached parameters and the marked times go. */
    public final void refresh() {
        // Clears every key regardless of prefix; the cachedHtml field is not reset, so
        // getCachedHtml keeps returning any html it already found.
        if (cacheMap != null) cacheMap.clear();
        if (timeMap != null) timeMap.clear();
    }

    public final Map<String, Map<String, String>> getCacheMap() {
        // Returns the live map, so changes made by a caller affect later lookups and merges here.
        return cacheMap;
    }

    public final boolean isFlagT() {
        return flagT;
    }

    public final boolean isFlagU() {
        return flagU;
    }

    public final String getHtmlUrl() {
        return htmlUrl;
    }
}
