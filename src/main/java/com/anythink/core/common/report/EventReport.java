/*
 * Serialises a list of ad request records into a signed JSON payload, sent as a gzipped body over
 * the socket or, after a failed send, through EventTracker. The header merges the app id, the
 * error fields, every key of the extra object and the SDK's tracking data; the events become a
 * JSON array built from each record's toJson. Header and events are encoded separately, then
 * signed together with the app key. getBody builds the plain form, while onReport first logs the
 * failure detail and then builds a form in which each event carries an extra flag.
 */
package com.anythink.core.common.report;

import android.support.v4.media.f_2;

import codec.StringDecoder;

import com.anythink.core.common.EventTracker;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdRequestWrapper;
import com.anythink.core.common.config2.BusinessInfo;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.core.common.device.DigestUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventReport extends ReportRequest {

    public List<AdRequestWrapper> events;

    /**
     * Returned by isCompressed; when true, onReport returns without doing anything.
     */
    public boolean completed;

    public EventReport(List<AdRequestWrapper> list) {
        this.events = list;
    }

    @Override
    public final boolean isCompressed() {
        return completed;
    }

    @Override
    public final int getCategory() {
        return 6;
    }


    private String buildPayload(boolean isCompleted) {

        String headerData, eventData, fixedValue, signature;

        JSONObject result = new JSONObject();
        JSONObject header = getHeaderJson();
        JSONObject extra = getExtraJson();

        try {

            // values fill
            //

            header.put(StringDecoder.decode("", ""), SdkManager.getInstance().getAppId());

            header.put(StringDecoder.decode("", ""), errorCode);

            header.put(StringDecoder.decode("", ""), errorMessage);

            // extra fill
            //
            Iterator extraKeys = extra.keys();
            // Extra keys are copied after the error fields, so an extra key with the same name
            // overwrites the earlier value.
            while (extraKeys.hasNext()) {
                String key = (String) extraKeys.next();
                header.put(key, extra.opt(key));
            }

            // custom tracking data, stored as strings
            //

            Map<String, Object> trackingData = SdkManager.getInstance().getTrackingData();
            // Failures here are caught separately so a bad tracking value cannot undo the header
            // fields already set; null values are left out and every other value is stored through
            // toString, e.g. an Integer 5 becomes "5".
            try {
                if (trackingData != null && trackingData.size() > 0) {
                    JSONObject trackingJson = new JSONObject();
                    for (String key : trackingData.keySet()) {
                        Object v = trackingData.get(key);
                        if (v != null) {
                            trackingJson.put(key, v.toString());
                        }
                    }
                    // Added whenever the map is non-empty, even if every value was null and the
                    // object is empty.
                    header.put(StringDecoder.decode("", ""), trackingJson);
                }
            } catch (Throwable th) {
                // pass
            }

        } catch (JSONException e) {
            // ignored
        }

        // encode request header

        headerData = ActionNameCodec.encode(header.toString());

        JSONArray requestData = new JSONArray();

        if (this.events != null) {

            for (AdRequestWrapper req : events) {

                JSONObject json = req.toJson();

                // Only the onReport path passes true, so only events forwarded after a failure
                // carry this marker set to 1; a null toJson result is still appended to the array.
                if (isCompleted && json != null) {
                    try {
                        json.put(StringDecoder.decode("", ""), 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                requestData.put(json);
            }

        }

        eventData = ActionNameCodec.encode(requestData.toString());

        // The signature covers the app key, header text and event text in that order, with a
        // separator before each encoded part, so changing either part changes the digest.
        signature = DigestUtil.digest(SdkManager.getInstance().getAppKey() + StringDecoder.decode("", "") + headerData
                + StringDecoder.decode("", "") + eventData);

        fixedValue = StringDecoder.decode("", "");

        try {
            result.put(StringDecoder.decode("", ""), headerData);
            result.put(StringDecoder.decode("", ""), eventData);
            result.put(StringDecoder.decode("", ""), fixedValue);
            result.put(StringDecoder.decode("", ""), signature);
        } catch (Exception e) {
            // ignore
        }

        return result.toString();
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final int getPriority() {
        return 3;
    }

    @Override
    public final byte[] getBody() {

        byte[] body = null;

        // An empty body makes ReportSender.send return before writing anything.
        if (events == null || events.size() <= 0) {
            body = new byte[0];
            return body;
        }

        return gzip(buildPayload(false));
    }

    private final String tag = "";

    @Override
    public final void onReport(String addr, String message, String host, int port) {

        if (completed) {
            return;
        }

        // The failure detail carries the event count as text, e.g. "3" for three events, or "0"
        // when events is null.
        com.anythink.core.common.report2.EventTracker.reportErrorDetail(StringDecoder.decode("", ""), addr, message, f_2.f("", "", f_2.j(host), port), null,
                String.valueOf(events != null ? events.size() : 0),
                StringDecoder.decode("", ""));

        // Built with the marker flag set and business code 1000, then handed to EventTracker
        // uncompressed.
        String extra = buildPayload(true);

        String traceExtra = BusinessInfo.buildBusinessJson(1000);
        EventTracker.getInstance().report(3, "", "", extra, traceExtra);

    }
}
