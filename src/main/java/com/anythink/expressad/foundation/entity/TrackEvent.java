/*
 * Collects one tracking outcome as key-value pairs in its own JSONObject through the setters;
 * serialize joins several events into one JSON array text in list order.
 */
package com.anythink.expressad.foundation.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** The outcome of one tracking url request, as it is reported. */
public class TrackEvent {
    private final JSONObject json = new JSONObject();

    /**
     * Exceptions from put are dropped, so a value the JSON object refuses is left out instead of
     * failing the report. A null value removes the key, and setting a key twice keeps the last
     * value.
     */
    private TrackEvent set(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
        return this;
    }

    public final void setRequestId(String requestId) {
        set("request_id", requestId);
    }

    public final void setResult(int result) {
        set("result", result);
    }

    public final void setDuration(String duration) {
        set("duration", duration);
    }

    public final void setCampaignId(String campaignId) {
        set("campaign_id", campaignId);
    }

    public final void setUrl(String url) {
        set("url", url);
    }

    public final void setMessage(String message) {
        set("message", message);
    }

    public final void setTimestamp(String timestamp) {
        set("timestamp", timestamp);
    }

    /**
     * Stored as a number, while duration and timestamp are stored as text.
     */
    public final void setAdTypeId(int adTypeId) {
        set("ad_type_id", adTypeId);
    }

    public final void setLinkType(int linkType) {
        set("link_type", linkType);
    }

    public final void setUnitId(String unitId) {
        set("unit_id", unitId);
    }

    public final void setContent(String content) {
        set("content", content);
    }

    public final void setHeader(String header) {
        set("header", header);
    }

    /** The events as one JSON array text. */
    public static String serialize(List<TrackEvent> events) {
        // An empty list gives "[]", and a null list throws.
        JSONArray array = new JSONArray();
        for (TrackEvent event : events) {
            array.put(event.json);
        }
        return array.toString();
    }
}
