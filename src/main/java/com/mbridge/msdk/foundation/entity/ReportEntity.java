/*
 * Builds one analytics report as a key plus an insertion-ordered map of string values. Each
 * constructor sets the key and fills a fixed group of fields, and the setters add single fields.
 * The report is then written out as a report line, as JSON, or several at once through
 * buildPayload. fromJson rebuilds an entity from such JSON under a given key. Values pass through
 * put, which drops nulls and stores everything else as its String.valueOf text.
 */
package com.mbridge.msdk.foundation.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One analytics report: a key (the report kind) and its named values. Every setter and
 * constructor argument lands in the ordered value map, which {@link #toReportLine()} writes as
 * one {@code k=v&k=v} line.
 */
public class ReportEntity {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_MRAID = 2;
    public static final int TYPE_OTHER = 3;
    public static final int NON_MRAID = 0;
    public static final int MRAID = 1;
    /**
     * Key of an entity made with the no-argument constructor until setKey changes it.
     */
    public static final String DEFAULT_KEY = "report";
    public static final String DEFAULT_SOURCE = "sdk";

    /**
     * Iteration follows first insertion: writing an existing name again replaces the value but
     * keeps its place, so the field order in the report line stays that of the first write.
     */
    private final Map<String, String> values = new LinkedHashMap<>();
    private String key = DEFAULT_KEY;

    public ReportEntity() {
    }

    /** A campaign event: key, campaign, request ids, unit (or placement) and one int value. */
    public ReportEntity(String key, String campaignId, String requestId, String requestIdNotice, String unitId, int value) {
        this.key = key;
        put("cid", campaignId).put("rid", requestId).put("rid_n", requestIdNotice).put("unit_id", unitId).put("value", value);
    }

    /** A campaign error: as above plus the error code and message. */
    public ReportEntity(String key, String campaignId, String requestId, String requestIdNotice, String unitId,
                        int networkType, int errorCode, String errorMessage) {
        // The delegated constructor stores networkType under "value"; code and reason are then
        // appended after the campaign fields.
        this(key, campaignId, requestId, requestIdNotice, unitId, networkType);
        put("code", errorCode).put("reason", errorMessage);
    }

    /** A URL event (notice or click URL) on the given network. */
    public ReportEntity(String key, int networkType, String url, String requestIdNotice, String networkInfo) {
        this.key = key;
        put("network_type", networkType).put("url", url).put("rid_n", requestIdNotice).put("network", networkInfo);
    }

    /** A template event with the app's version code and its status. */
    public ReportEntity(String key, String requestId, String placementId, String templateId, String unitId,
                        String campaignId, int versionCode, int versionStatus) {
        this.key = key;
        put("rid", requestId).put("placement_id", placementId).put("template_id", templateId).put("unit_id", unitId)
                .put("cid", campaignId).put("version_code", versionCode).put("version_status", versionStatus);
    }

    /** The web signal limits that a JS bridge error report carries. */
    public ReportEntity(String errorUrl, int errorLimit, int domainLimit, int messageStatus, int messageLimit,
                        String errorStatus, String messageUrl, int errorUrlTimes, String reportErrorUrl,
                        int errorStatusTimes, String signalKey) {
        this.key = "signal";
        put("error_url", errorUrl).put("error_limit", errorLimit).put("domain_limit", domainLimit)
                .put("message_status", messageStatus).put("message_limit", messageLimit).put("error_status", errorStatus)
                .put("message_url", messageUrl).put("error_url_times", errorUrlTimes).put("report_error_url", reportErrorUrl)
                .put("error_status_times", errorStatusTimes).put("signal_key", signalKey);
    }

    /**
     * A null value is skipped and leaves any earlier value of that name in place, so setters
     * cannot clear a field; e.g. put("cid", 7) stores "7". Returning this lets the constructors
     * chain calls.
     */
    private ReportEntity put(String k, Object v) {
        if (v != null) values.put(k, String.valueOf(v));
        return this;
    }

    public final String getKey() { return key; }
    public final void setKey(String key) { this.key = key; }
    public final void addParam(String k, String v) { put(k, v); }
    /**
     * The default is used only when the name is absent, since put never stores null.
     */
    public final String getString(String k, String def) { String v = values.get(k); return v == null ? def : v; }

    public final void setId(String v) { put("id", v); }
    public final void setCampaignId(String v) { put("cid", v); }
    public final void setRequestId(String v) { put("rid", v); }
    public final void setRequestIdNotice(String v) { put("rid_n", v); }
    public final void setNoticeId(String v) { put("notice_id", v); }
    public final void setUnitId(String v) { put("unit_id", v); }
    public final String getUnitId() { return getString("unit_id", ""); }
    public final void setUrl(String v) { put("url", v); }
    public final void setImageUrl(String v) { put("image_url", v); }
    public final void setVideoUrl(String v) { put("video_url", v); }
    public final void setType(String v) { put("type", v); }
    public final void setType(int v) { put("type", v); }
    public final void setEventType(String v) { put("event_type", v); }
    public final void setEventCode(int v) { put("event_code", v); }
    public final void setCategory(int v) { put("category", v); }
    public final void setContent(String v) { put("content", v); }
    public final String getContent() { return getString("content", ""); }
    public final void setReason(String v) { put("reason", v); }
    public final String getErrorCode() { return getString("code", ""); }
    public final void setResult(int v) { put("result", v); }
    public final void setState(int v) { put("state", v); }
    public final void setSource(String v) { put("source", v); }
    /**
     * Falls back to DEFAULT_SOURCE when no source was set.
     */
    public final String getSource() { return getString("source", DEFAULT_SOURCE); }
    public final void setDeviceId(String v) { put("device_id", v); }
    public final void setDuration(String v) { put("duration", v); }
    public final void setTimeCost(String v) { put("time_cost", v); }
    /**
     * Stored under the short name "ts" as the decimal text of the long.
     */
    public final void setTimestamp(long v) { put("ts", v); }
    public final void setExtra(String v) { put("extra", v); }
    public final void setExtraInfo(String v) { put("extra_info", v); }
    public final void setReportType(int v) { put("report_type", v); }
    /**
     * Stored as text, so it is parsed back: absent gives "0" → 0, "3" gives 3, and any non-numeric
     * text such as "x" also gives 0.
     */
    public final int getReportType() { try { return Integer.parseInt(getString("report_type", "0")); } catch (NumberFormatException e) { return 0; } }
    public final void setAdSpaceType(int v) { put("ad_space_type", v); }
    public final void setCreativeType(int v) { put("creative_type", v); }
    public final void setMraidType(int v) { put("mraid_type", v); }

    /** {@code key=<key>&k=v&...} (values URL-safe as given). */
    public final String toReportLine() {
        // The key is not in the value map, so it is written first; e.g. key "report" with cid=c1
        // and unit_id=u1 gives "key=report&cid=c1&unit_id=u1". Values are appended verbatim,
        // without escaping.
        StringBuilder sb = new StringBuilder("key=").append(key);
        for (Map.Entry<String, String> e : values.entrySet()) sb.append('&').append(e.getKey()).append('=').append(e.getValue());
        return sb.toString();
    }

    public final JSONObject toJson() {
        // Only the value map becomes JSON, so the key is not included and every value is a JSON
        // string.
        return new JSONObject(values);
    }

    /**
     * Any exception while parsing is swallowed, so malformed JSON yields an entity with the given
     * key and no values. optString turns numbers and nested objects into text, matching the
     * all-string map.
     */
    public static ReportEntity fromJson(String key, String json) {
        ReportEntity r = new ReportEntity();
        r.key = key;
        try {
            JSONObject o = new JSONObject(json);
            for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                r.values.put(k, o.optString(k));
            }
        } catch (Exception ignored) {
        }
        return r;
    }

    /** Report lines of several entities, one per line. */
    public static String buildPayload(List<ReportEntity> list) {
        if (list == null || list.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        // Each line, the last included, ends with '\n', and null entries are skipped; e.g. two
        // entities give "key=a&...\nkey=b&...\n".
        for (ReportEntity r : list) {
            if (r == null) continue;
            sb.append(r.toReportLine()).append('\n');
        }
        return sb.toString();
    }
}
