/*
 * Parses one campaign response into a unit of CampaignEx offers and, when present, frames that
 * each carry their own offers. All four public parsers funnel into parse, which reads the
 * top-level strings. For the v5 form, parse also takes the "common" object and merges it into
 * every ad before CampaignEx.parseCampaignWithBackData builds the offer. Offers without their own
 * request id or unit id inherit the unit's values. setLocalRequestId later stamps the client-side
 * id onto the top-level offers.
 */
package com.mbridge.msdk.foundation.entity;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of one campaign request: the offers ("ads"), or for frame requests the pages of offers
 * ("frames"), with the server message, request id and session id.
 * The v5 answer carries the fields every offer shares once, in "common"; they are copied into
 * each offer that does not set them itself.
 */
public class CampaignUnit {
    public static final String KEY_ADS = "ads";
    public static final String KEY_FRAMES = "frames";
    public static final String KEY_MSG = "msg";
    public static final String KEY_REQUEST_ID = "request_id";
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_PARENT_SESSION_ID = "parent_session_id";
    public static final String KEY_COMMON = "common";

    private ArrayList<CampaignEx> ads = new ArrayList<>();
    private List<Frame> listFrames = new ArrayList<>();
    private String msg = "";
    private String requestId = "";
    private String sessionId = "";
    private String parentSessionId = "";
    private String localRequestId = "";
    private String unitId = "";
    private CampaignReport metricsData;

    public static CampaignUnit parseCampaignUnit(JSONObject json) {
        return parse(json, "", false);
    }

    public static CampaignUnit parseCampaignUnit(JSONObject json, String unitId) {
        return parse(json, unitId, false);
    }

    public static CampaignUnit parseV5CampaignUnit(JSONObject json) {
        return parse(json, "", true);
    }

    public static CampaignUnit parseV5CampaignUnit(JSONObject json, String unitId) {
        return parse(json, unitId, true);
    }

    private static CampaignUnit parse(JSONObject json, String unitId, boolean v5) {
        if (json == null) return null;
        CampaignUnit unit = new CampaignUnit();
        // A null unit id is stored as an empty string, so offers that inherit it never get null.
        unit.unitId = unitId == null ? "" : unitId;
        // optString gives an empty string for a missing key, so each of these fields is non-null.
        unit.msg = json.optString(KEY_MSG);
        unit.requestId = json.optString(KEY_REQUEST_ID);
        unit.sessionId = json.optString(KEY_SESSION_ID);
        unit.parentSessionId = json.optString(KEY_PARENT_SESSION_ID);
        // Only the v5 parsers merge shared fields; the plain form ignores a "common" key.
        JSONObject common = v5 ? json.optJSONObject(KEY_COMMON) : null;
        unit.ads = parseAds(json.optJSONArray(KEY_ADS), common, unit);
        JSONArray frames = json.optJSONArray(KEY_FRAMES);
        for (int i = 0; frames != null && i < frames.length(); i++) {
            JSONObject f = frames.optJSONObject(i);
            if (f == null) continue;
            Frame frame = new Frame();
            // A frame without its own session id takes the unit's. Its parent is always the unit
            // session.
            frame.setSessionId(f.optString(KEY_SESSION_ID, unit.sessionId));
            frame.setParentSessionId(unit.sessionId);
            // Frame offers go through the same merge and defaults, but they are not added to ads.
            frame.setCampaigns(new ArrayList<Campaign>(parseAds(f.optJSONArray(KEY_ADS), common, unit)));
            unit.listFrames.add(frame);
        }
        return unit;
    }

    private static ArrayList<CampaignEx> parseAds(JSONArray array, JSONObject common, CampaignUnit unit) {
        ArrayList<CampaignEx> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject ad = array.optJSONObject(i);
            if (ad == null) continue;
            if (common != null) {
                // If copying fails, the keys merged so far stay, and the ad is still parsed.
                try {
                    for (Iterator<String> it = common.keys(); it.hasNext(); ) {
                        String k = it.next();
                        // The ad's own keys win. With common {"host":"h","adType":3} and ad
                        // {"adType":5}, the ad gets host h and keeps adType 5. The ad's JSON
                        // object is modified in place.
                        if (!ad.has(k)) ad.put(k, common.get(k));
                    }
                } catch (Exception ignored) {
                }
            }
            CampaignEx ex = CampaignEx.parseCampaignWithBackData(ad);
            if (ex == null) continue;
            // The offer's own id comes from its requestId key; when that is missing or empty, the
            // unit's request_id is used.
            if (TextUtils.isEmpty(ex.getRequestId())) ex.setRequestId(unit.requestId);
            if (TextUtils.isEmpty(ex.getCampaignUnitId())) ex.setCampaignUnitId(unit.unitId);
            list.add(ex);
        }
        return list;
    }

    public ArrayList<CampaignEx> getAds() {
        return ads;
    }

    public List<Frame> getListFrames() {
        return listFrames;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The client-side id of the request; every offer of the unit gets it too. */
    public void setLocalRequestId(String id) {
        localRequestId = id == null ? "" : id;
        // Only offers in ads are updated; offers inside frames keep their own localRequestId.
        for (CampaignEx ex : ads) ex.setLocalRequestId(localRequestId);
    }

    public CampaignReport getMetricsData() {
        return metricsData;
    }

    public void setMetricsData(CampaignReport report) {
        metricsData = report;
    }
}
