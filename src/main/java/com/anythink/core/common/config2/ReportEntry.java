/*
 * Represents an own offer taken from a placement's strategy. It extends AdOffer with rule,
 * placement and ad source labels, four alternative URLs, an extra JSON string and timing fields.
 * getResourceUrls decides which media URLs must be present for the strategy's request type. It
 * returns them in order, or returns null and fills errorMessage when a required one is empty.
 * pickUrl chooses the click URL from the strategy's source key and falls back to clickUrl.
 * replaceTokens fills a URL template from the extra JSON, and isExpired measures age against the
 * strategy's expire time.
 */
package com.anythink.core.common.config2;

import android.text.TextUtils;

import codec.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ReportEntry extends AdOffer {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    private String ruleId;
    private String ruleName;
    private String ruleDesc;
    private String placementName;
    private String placementDesc;
    private String placementExtra;
    private String adsourceName;
    private String adsourceDesc;
    private String adsourceExtra;
    private String adsourceTag;
    private String defaultUrl;
    private String firstUrl;
    private String secondUrl;
    private String thirdUrl;
    private String extraJson;
    private String offerId;
    /**
     * Set through setRequestCount and returned by getStatus.
     */
    private int requestCount;
    /**
     * isExpired measures from this value. Left at 0, the entry counts as expired whenever the
     * current time exceeds the expire time.
     */
    private long lastLoadTime;
    /**
     * Filled from "cap" by fromJson, and 0 when the key is absent.
     */
    public int status2;
    /**
     * Filled from "interval_ms" by fromJson, and 0 when the key is absent.
     */
    public long retryTime;

    /**
     * Set only when URL collection fails. It holds the collected reasons without their final
     * character.
     */
    public String errorMessage = "";

    /**
     * Each built key goes to replaceAll as a regular expression, and each value is used as a
     * replacement string, so $ and \ in a value are treated specially. Any failure, such as null
     * or unparsable extra JSON, ends the loop and returns the url with the replacements made so
     * far.
     */
    public String replaceTokens(String url) {
        // Replaces every key of the extra JSON, wrapped in its markers, with the key's value.
        try {
            JSONObject obj = new JSONObject(extraJson);
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                String target = StringDecoder.decode("", "") + key + StringDecoder.decode("", "");
                url = url.replaceAll(target, obj.optString(key));
            }
        } catch (Throwable e) {

        }
        return url;
    }

    public void setExtraJson(String json) {
        this.extraJson = json;
    }

    @Override
    public List getResourceUrls(AdConfig config) {
        // The config must be a StrategyConfig; anything else throws ClassCastException.
        StrategyConfig strategyConfig = (StrategyConfig) config;

        List<String> urlList = new ArrayList<>();
        StringBuffer errorSource = new StringBuffer();

        boolean isSuccess = true;
        // Each block below runs when the request type, as a string, equals that block's decoded
        // constant. Blocks are checked independently, and networkName, clickUrl, videoUrl and
        // cacheLevel are inherited fields.
        if (TextUtils.equals(String.valueOf(strategyConfig.getRequestType()), StringDecoder.decode("", "")) && !TextUtils.isEmpty(networkName)) {
            urlList.add(networkName);
        }

        if (TextUtils.equals(String.valueOf(strategyConfig.getRequestType()), StringDecoder.decode("", ""))) {
            String sourceKey = strategyConfig.getSourceKey();
            if (!TextUtils.isEmpty(networkName)) {
                urlList.add(networkName);
            }
            String url = pickUrl(strategyConfig);
            if (!TextUtils.isEmpty(url)) {
                urlList.add(url);

                // When the chosen URL equals clickUrl, for example after pickUrl fell back to it,
                // a video URL is also required.
                if (TextUtils.equals(url, clickUrl)) {
                    if (TextUtils.isEmpty(videoUrl)) {
                        errorSource.append(StringDecoder.decode("", ""));
                        isSuccess = false;
                    } else {
                        urlList.add(videoUrl);
                    }
                }
            }

            // Only records the reason; the result still counts as a success here.
            if (urlList.size() == 0) {
                errorSource.append(sourceKey);
                errorSource.append(StringDecoder.decode("", ""));
            }
        }

        if (TextUtils.equals(String.valueOf(strategyConfig.getRequestType()), StringDecoder.decode("", ""))) {
            if (!TextUtils.isEmpty(videoUrl)) {
                urlList.add(videoUrl);
            } else {
                errorSource.append(StringDecoder.decode("", ""));
                isSuccess = false;
            }

            if (!TextUtils.isEmpty(clickUrl)) {
                urlList.add(clickUrl);
            } else {
                errorSource.append(StringDecoder.decode("", ""));
                isSuccess = false;
            }

            if (!TextUtils.isEmpty(networkName)) {
                urlList.add(networkName);
            } else {
                errorSource.append(StringDecoder.decode("", ""));
                isSuccess = false;
            }
        }

        if (TextUtils.equals(strategyConfig.getRequestType() + "", StringDecoder.decode("", ""))) {
            if (!TextUtils.isEmpty(videoUrl)) {
                urlList.add(videoUrl);
            } else {
                errorSource.append(StringDecoder.decode("", ""));
                isSuccess = false;
            }

            if (!TextUtils.isEmpty(clickUrl)) {
                urlList.add(clickUrl);
            } else {
                errorSource.append(StringDecoder.decode("", ""));
                isSuccess = false;
            }

            // The network name is required only when cacheLevel is 1 and is skipped otherwise.
            if (cacheLevel == 1) {
                if (!TextUtils.isEmpty(networkName)) {
                    urlList.add(networkName);
                } else {
                    errorSource.append(StringDecoder.decode("", ""));
                    isSuccess = false;
                }
            }
        }

        // A present network name is added and the click URL becomes optional. Without a network
        // name, the click URL is required.
        if (TextUtils.equals(String.valueOf(strategyConfig.getRequestType()), StringDecoder.decode("", ""))) {
            if (TextUtils.isEmpty(networkName)) {
                if (!TextUtils.isEmpty(clickUrl)) {
                    urlList.add(clickUrl);
                } else {
                    errorSource.append(StringDecoder.decode("", ""));
                    isSuccess = false;
                }
            } else {
                urlList.add(networkName);
                if (!TextUtils.isEmpty(clickUrl)) {
                    urlList.add(clickUrl);
                }
            }
        }
        // Any required URL that was missing turns the whole result into null, even if other URLs
        // were collected.
        if (!isSuccess) {
            errorMessage = errorSource.substring(0, errorSource.length() - 1);
            return null;
        }
        return urlList;
    }

    /**
     * Same selection as pickUrl, so this is "" when the request type does not match.
     */
    @Override
    public String getClickUrlFor(AdConfig config) {
        return pickUrl((StrategyConfig) config);
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    /**
     * Returns the value stored by setRequestCount.
     */
    public int getStatus() {
        return requestCount;
    }

    private void setRetryTime(long retryTime) {
        this.retryTime = retryTime;
    }

    /**
     * A null config counts as expired. With lastLoadTime 1000, now 5000 and expire time 3000, the
     * age is 4000 > 3000, so it is expired. An age exactly equal to the expire time is not
     * expired.
     */
    public boolean isExpired(StrategyConfig strategyConfig) {
        if (strategyConfig == null) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        return (currentTime - lastLoadTime) > strategyConfig.getExpireTime();
    }

    /**
     * Applies only to one request type and gives "" for every other. The source key must not be
     * null, because equals is called on it. A matching key with an empty URL, or an unmatched key
     * with an empty defaultUrl, falls back to clickUrl.
     */
    private String pickUrl(StrategyConfig strategyConfig) {
        if (TextUtils.equals(String.valueOf(strategyConfig.getRequestType()), StringDecoder.decode("", ""))) {
            String sourceKey = strategyConfig.getSourceKey();
            if (sourceKey.equals(StringDecoder.decode("", ""))) {
                if (!TextUtils.isEmpty(firstUrl)) {
                    return firstUrl;
                }
            } else if (sourceKey.equals(StringDecoder.decode("", ""))) {
                if (!TextUtils.isEmpty(secondUrl)) {
                    return secondUrl;
                }
            } else if (sourceKey.equals(StringDecoder.decode("", ""))) {
                if (!TextUtils.isEmpty(thirdUrl)) {
                    return thirdUrl;
                }
            } else if (!TextUtils.isEmpty(defaultUrl)) {
                return defaultUrl;
            }
            return clickUrl;
        }
        return "";
    }

    @Override
    public String getOfferId() {
        return offerId;
    }

    /**
     * An own offer of a placement as its strategy lists it: {@code id, name, desc, icon, image, video, click_url,
     * landing_url, deeplink, pkg, cache_time, cap, interval_ms, url, url_1, url_2, url_3, ext}.
     */
    public static ReportEntry fromJson(JSONObject json) {
        // A null JSON object yields null rather than an empty entry.
        if (json == null) {
            return null;
        }
        // optString gives "" for missing keys, and optInt and optLong give 0.
        ReportEntry entry = new ReportEntry();
        entry.offerId = json.optString("id");
        entry.setName(json.optString("name"));
        entry.setDescription(json.optString("desc"));
        entry.setIconUrl(json.optString("icon"));
        entry.setImageUrl(json.optString("image"));
        entry.setVideoUrl(json.optString("video"));
        entry.setClickUrl(json.optString("click_url"));
        entry.setLandingUrl(json.optString("landing_url"));
        entry.setDeepLink(json.optString("deeplink"));
        entry.setPackageName(json.optString("pkg"));
        entry.setCacheTime(json.optInt("cache_time"));
        entry.status2 = json.optInt("cap");
        entry.retryTime = json.optLong("interval_ms");
        entry.defaultUrl = json.optString("url");
        entry.firstUrl = json.optString("url_1");
        entry.secondUrl = json.optString("url_2");
        entry.thirdUrl = json.optString("url_3");
        Object ext = json.opt("ext");
        // A missing "ext" leaves extraJson null. An object becomes its JSON text, and a string
        // stays as it is.
        entry.extraJson = ext == null ? null : ext.toString();
        return entry;
    }

    /** Key of the entry's show record: its offer id. */
    public String getKey() {
        return getOfferId();
    }

    public void setDefaultUrl(String url) {
        this.defaultUrl = url;
    }

    private void setStatus2(int status2) {
        this.status2 = status2;
    }

    public void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    /**
     * Runs the same URL rules and error handling as getResourceUrls, but takes the StrategyConfig
     * directly instead of casting.
     */
    private List<String> collectUrls(StrategyConfig strategyConfig) {
        List<String> urlList = new ArrayList<>();
        StringBuffer errorSource = new StringBuffer();

        boolean isSuccess = true;
        if (TextUtils.equals(String.valueOf(strategyConfig.getRequestType()), StringDecoder.decode("", "")) && !TextUtils.isEmpty(networkName)) {
            urlList.add(networkName);
        }

        if (TextUtils.equals(String.valueOf(strategyConfig.getRequestType()), StringDecoder.decode("", ""))) {
            String sourceKey = strategyConfig.getSourceKey();
            if (!TextUtils.isEmpty(networkName)) {
                urlList.add(networkName);
            }
            String url = pickUrl(strategyConfig);
            if (!TextUtils.isEmpty(url)) {
                urlList.add(url);

                if (TextUtils.equals(url, clickUrl)) {
                    if (TextUtils.isEmpty(videoUrl)) {
                        errorSource.append(StringDecoder.decode("", ""));
                        isSuccess = false;
                    } else {
                        urlList.add(videoUrl);
                    }
                }
            }

            if (urlList.size() == 0) {
                errorSource.append(sourceKey);
                errorSource.append(StringDecoder.decode("", ""));
            }
        }

        if (TextUtils.equals(String.valueOf(strategyConfig.getRequestType()), StringDecoder.decode("", ""))) {
            if (!TextUtils.isEmpty(videoUrl)) {
                urlList.add(videoUrl);
            } else {
                errorSource.append(StringDecoder.decode("", ""));
                isSuccess = false;
            }

            if (!TextUtils.isEmpty(clickUrl)) {
                urlList.add(clickUrl);
            } else {
                errorSource.append(StringDecoder.decode("", ""));
                isSuccess = false;
            }

            if (!TextUtils.isEmpty(networkName)) {
                urlList.add(networkName);
            } else {
                errorSource.append(StringDecoder.decode("", ""));
                isSuccess = false;
            }
        }

        if (TextUtils.equals(strategyConfig.getRequestType() + "", StringDecoder.decode("", ""))) {
            if (!TextUtils.isEmpty(videoUrl)) {
                urlList.add(videoUrl);
            } else {
                errorSource.append(StringDecoder.decode("", ""));
                isSuccess = false;
            }

            if (!TextUtils.isEmpty(clickUrl)) {
                urlList.add(clickUrl);
            } else {
                errorSource.append(StringDecoder.decode("", ""));
                isSuccess = false;
            }

            if (cacheLevel == 1) {
                if (!TextUtils.isEmpty(networkName)) {
                    urlList.add(networkName);
                } else {
                    errorSource.append(StringDecoder.decode("", ""));
                    isSuccess = false;
                }
            }
        }

        if (TextUtils.equals(String.valueOf(strategyConfig.getRequestType()), StringDecoder.decode("", ""))) {
            if (TextUtils.isEmpty(networkName)) {
                if (!TextUtils.isEmpty(clickUrl)) {
                    urlList.add(clickUrl);
                } else {
                    errorSource.append(StringDecoder.decode("", ""));
                    isSuccess = false;
                }
            } else {
                urlList.add(networkName);
                if (!TextUtils.isEmpty(clickUrl)) {
                    urlList.add(clickUrl);
                }
            }
        }
        if (!isSuccess) {
            errorMessage = errorSource.substring(0, errorSource.length() - 1);
            return null;
        }
        return urlList;
    }

    private String getExtraJson() {
        return extraJson;
    }

    private String getDefaultUrl() {
        return defaultUrl;
    }

    private String getFirstUrl() {
        return firstUrl;
    }

    private String getSecondUrl() {
        return secondUrl;
    }

    private String getThirdUrl() {
        return thirdUrl;
    }

    private int getStatus2() {
        return status2;
    }

    private long getRetryTime() {
        return retryTime;
    }

    private long getLastLoadTime() {
        return lastLoadTime;
    }

    public void setFirstUrl(String url) {
        this.firstUrl = url;
    }

    public void setSecondUrl(String url) {
        this.secondUrl = url;
    }

    public void setThirdUrl(String url) {
        this.thirdUrl = url;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setPlacementDesc(String placementDesc) {
        this.placementDesc = placementDesc;
    }

    public void setPlacementExtra(String placementExtra) {
        this.placementExtra = placementExtra;
    }

    public void setAdsourceName(String adsourceName) {
        this.adsourceName = adsourceName;
    }

    public void setAdsourceDesc(String adsourceDesc) {
        this.adsourceDesc = adsourceDesc;
    }

    public void setAdsourceExtra(String adsourceExtra) {
        this.adsourceExtra = adsourceExtra;
    }

    public void setAdsourceTag(String adsourceTag) {
        this.adsourceTag = adsourceTag;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getPlacementDesc() {
        return placementDesc;
    }

    public String getPlacementExtra() {
        return placementExtra;
    }

    public String getAdsourceName() {
        return adsourceName;
    }

    public String getAdsourceDesc() {
        return adsourceDesc;
    }

    public String getAdsourceExtra() {
        return adsourceExtra;
    }

    public String getAdsourceTag() {
        return adsourceTag;
    }

    /**
     * Fixed value; it does not depend on the parsed JSON.
     */
    @Override
    public int getAdFormat() {
        return 1;
    }

    /**
     * These three return the rule fields stored by setRuleId, setRuleName and setRuleDesc. They do
     * not return the "deeplink" and "landing_url" values that fromJson passes to the inherited
     * setters.
     */
    public String getDeepLink() {
        return ruleId;
    }

    public String getSource() {
        return ruleName;
    }

    public String getLandingUrl() {
        return ruleDesc;
    }
}
