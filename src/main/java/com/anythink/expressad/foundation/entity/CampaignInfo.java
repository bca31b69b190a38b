/*
 * Stores a campaign as the server's JSON turned into nested HashMaps and ArrayLists, and reads
 * every field through str, num or flag. These turn missing or mistyped values into an empty
 * string, zero or false instead of failing. Nested parts such as the end card, detail, tracking
 * and pricing are handed out as small wrappers around the same nested maps, so their setters
 * change the campaign itself. fromJson and toJson convert between this map and JSON, and every key
 * the server sent is kept, known or not.
 */
package com.anythink.expressad.foundation.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One campaign of the express ad server: its ids, creatives (resource zip, HTML template, image, video,
 * end card, playable and template pages), tracking urls and flags. The values are kept as the server
 * sent them (JSON names below), so a campaign can be copied through JSON and changed by the page.
 */
public class CampaignInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Keys are the server's JSON names. Values are strings, numbers, booleans, nested HashMaps,
     * ArrayLists or null as toValue produces them, plus whatever the setters put in.
     */
    protected final HashMap<String, Object> data = new HashMap<>();

    /** A creative part with its url and a value (e.g. the end card, the detail page). */
    public static class CampaignDetail implements Serializable {
        /**
         * The same map object as the one inside the campaign's data, so setUrl changes the
         * campaign.
         */
        private final Map<String, Object> part;

        CampaignDetail(Map<String, Object> part) {
            this.part = part;
        }

        public final String getUrl() {
            return str(part, "url");
        }

        public final void setUrl(String url) {
            part.put("url", url);
        }

        public final String getValue() {
            return str(part, "value");
        }
    }

    /** The tracking part of a campaign. */
    public static class Tracking implements Serializable {
        private final Map<String, Object> part;

        Tracking(Map<String, Object> part) {
            this.part = part;
        }

        public final String getImpressionUrl() {
            return str(part, "impression_url");
        }
    }

    /**
     * Missing keys and null values read as an empty string; anything else is turned into text, so
     * the number 5 reads as "5".
     */
    static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Numbers are truncated to int, so 3.7 gives 3. Text is parsed, so "12" gives 12, while "3.5",
     * "abc" or a missing key give 0.
     */
    static int num(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> part(Map<String, Object> map, String key) {
        Object value = map.get(key);
        // Only a Map counts; a string or list under the key gives null, just as a missing key
        // does.
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    protected final String str(String key) {
        return str(data, key);
    }

    protected final int num(String key) {
        return num(data, key);
    }

    protected final boolean flag(String key) {
        Object value = data.get(key);
        // A real Boolean is used as is. Otherwise only a value reading as 1 counts, so 1 and "1"
        // give true, while 2 and the text "true" give false.
        return value instanceof Boolean ? (Boolean) value : num(key) == 1;
    }

    /** Reads a campaign from the server's JSON. */
    public static CampaignInfo fromJson(JSONObject json) {
        // Builds the campaign as the out package's CampaignDetail type. A null json gives a
        // campaign with no values, whose getters return empty strings and zeros.
        CampaignInfo campaign = new com.anythink.expressad.out.CampaignDetail();
        if (json != null) {
            campaign.data.putAll(toMap(json));
        }
        return campaign;
    }

    public static JSONObject toJson(CampaignInfo campaign) {
        // A null campaign gives an empty object rather than null.
        return campaign == null ? new JSONObject() : new JSONObject(campaign.data);
    }

    static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Each value goes through toValue, so nested objects and arrays become maps and lists
            // that str, num and part can read.
            map.put(key, toValue(json.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        // JSON null becomes Java null, so str reads it as an empty string and num reads it as 0.
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Gives an empty list when the key is missing or holds no list. Each item is turned into text,
     * so a null item becomes "null".
     */
    private List<String> strings(String key) {
        List<String> list = new ArrayList<>();
        Object value = data.get(key);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    public final String getId() {
        return str("id");
    }

    public final String getRequestId() {
        return str("request_id");
    }

    public final String getUnitId() {
        return str("unit_id");
    }

    public final void setUnitId(String unitId) {
        data.put("unit_id", unitId);
    }

    public final void setSessionId(String sessionId) {
        data.put("session_id", sessionId);
    }

    public final String getAppKey() {
        return str("app_key");
    }

    public final String getAppId() {
        return str("app_id");
    }

    public final String getCampaignIdStr() {
        return str("campaign_id");
    }

    public final int getCampaignType() {
        return num("campaign_type");
    }

    public final int getAdType() {
        return num("ad_type");
    }

    public final String getAdTypeId() {
        // Reads as "0", not an empty string, when the value is missing or not a number.
        return String.valueOf(num("ad_type_id"));
    }

    public final int getType() {
        return num("type");
    }

    public final int getState() {
        return num("state");
    }

    public final int getLinkType() {
        return num("link_type");
    }

    public final int getIntervalSeconds() {
        return num("interval");
    }

    public final int getUserAgentFlag() {
        return num("ua_flag");
    }

    public final int getCookieFlag() {
        return num("cookie_flag");
    }

    public final int getRetargetOffer() {
        return num("retarget_offer");
    }

    public final String getBidToken() {
        return str("bid_token");
    }

    public final boolean isBidCampaign() {
        return flag("is_bid");
    }

    public final boolean isSelfRendered() {
        return flag("self_rendered");
    }

    public final boolean isActiveOm() {
        return flag("active_om");
    }

    public final boolean isWaitReadyState() {
        return flag("wait_ready");
    }

    public final boolean hasBottomView() {
        return flag("bottom_view");
    }

    public final boolean isSamplingExempt() {
        return flag("sampling_exempt");
    }

    public final boolean isReported() {
        return flag("reported");
    }

    public final void setReported(boolean reported) {
        data.put("reported", reported);
    }

    public final void setInstallState(int state) {
        data.put("install_state", state);
    }

    public final void setWebContent(boolean web) {
        data.put("web_content", web);
    }

    public final void setNativeContent(boolean nativeContent) {
        data.put("native_content", nativeContent);
    }

    public final void setNativeAdCount(int count) {
        data.put("native_ad_count", count);
    }

    /** The campaign came in later than {@code preCampaignTime} after its request, or is older than {@code maxAge}. */
    public final boolean isOverTimeLimit(long preCampaignTime, long maxAge) {
        // The stored times are in seconds and are turned into milliseconds; the long multiplier
        // keeps the product from overflowing int.
        long requestTime = num("request_time") * 1000L;
        long receiveTime = num("receive_time") * 1000L;
        // Each check is off when its limit or a time it needs is zero or missing. Example:
        // request_time 100, receive_time 103 and preCampaignTime 2000 give 3000 ms, which is above
        // 2000, so the campaign is late.
        boolean late = preCampaignTime > 0 && requestTime > 0 && receiveTime - requestTime > preCampaignTime;
        // Compares against the device clock, so with maxAge 60000 a campaign received more than a
        // minute ago counts as old.
        boolean old = maxAge > 0 && receiveTime > 0 && System.currentTimeMillis() - receiveTime > maxAge;
        return late || old;
    }

    public final void setOverTimeLimit(int overTime) {
        data.put("over_time", overTime);
    }

    public final String getResourceUrl() {
        return str("resource_url");
    }

    public final String getHtmlTemplate() {
        return str("html_template");
    }

    public final void setHtmlTemplate(String template) {
        data.put("html_template", template);
    }

    public final void setHtmlFilePath(String path) {
        data.put("html_file_path", path);
    }

    public final String getImageUrl() {
        return str("image_url");
    }

    public final String getIconUrl() {
        return str("icon_url");
    }

    public final String getVideoUrl() {
        return str("video_url");
    }

    public final String getEndCardUrl() {
        return str("end_card_url");
    }

    public final String getPlayableUrl() {
        return str("playable_url");
    }

    public final void setPlayableUrl(String url) {
        data.put("playable_url", url);
    }

    public final String getTemplateUrl() {
        return str("template_url");
    }

    public final void setTemplateUrl(String url) {
        data.put("template_url", url);
    }

    public final String getVideoTemplateUrl() {
        return str("video_template_url");
    }

    public final void setVideoTemplateUrl(String url) {
        data.put("video_template_url", url);
    }

    public final String getImpressionUrl() {
        return str("impression_url");
    }

    public final String getSecondaryUrl() {
        return str("secondary_url");
    }

    public final List<String> getTrackingUrls() {
        return strings("tracking_urls");
    }

    public final String getRequestUrl() {
        return str("request_url");
    }

    public final String getUrl() {
        return str("url");
    }

    /** The page's own data for this campaign. */
    public final void setCampaignData(String campaignData) {
        data.put("campaign_data", campaignData);
    }

    /**
     * Returns the existing nested map when there is one, so all wrappers share it; otherwise it
     * stores and returns a new empty map.
     */
    private Map<String, Object> ensurePart(String key) {
        Map<String, Object> part = part(data, key);
        if (part == null) {
            part = new HashMap<>();
            data.put(key, part);
        }
        return part;
    }

    public final CampaignDetail getEndCard() {
        // The existence check comes first, so a campaign without an end card gets null and no
        // empty part is added. The wrapper's setUrl writes into the campaign's own map, which
        // toJson then carries.
        return part(data, "end_card") == null ? null : new CampaignDetail(ensurePart("end_card"));
    }

    public final CampaignDetail getDetail() {
        return part(data, "detail") == null ? null : new CampaignDetail(ensurePart("detail"));
    }

    public final Tracking getTracking() {
        // Like getEndCard, this is null when the server sent no tracking object.
        return part(data, "tracking") == null ? null : new Tracking(ensurePart("tracking"));
    }

    public final CampaignPricing getPricing() {
        Map<String, Object> part = part(data, "pricing");
        // Wraps the nested pricing map directly, so its readers see later changes to it.
        return part == null ? null : new CampaignPricing(part);
    }
}
