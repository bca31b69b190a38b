/*
 * Records one ad source chosen for a request id, along with show and click flags. It round-trips
 * through JSON text: toJson writes req_id, shown, clicked and a nested unit object, and parse
 * rebuilds the record from that text. recordShow and recordClick only ever set their flag to true.
 */
package com.anythink.core.common.config2;

import org.json.JSONObject;

/** An ad source chosen for a request, with whether its ad was shown and clicked; kept across restarts. */
public class BidCandidate {
    private final String requestId;
    private final AdCandidate candidate;
    private boolean shown;
    private boolean clicked;

    public BidCandidate(String requestId, AdCandidate candidate) {
        this.requestId = requestId;
        this.candidate = candidate;
    }

    public final String getRequestId() { return requestId; }
    public final AdCandidate getCandidate() { return candidate; }
    public final boolean isShown() { return shown; }
    public final boolean isClicked() { return clicked; }
    public final void recordShow() { shown = true; }
    public final void recordClick() { clicked = true; }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("req_id", requestId);
            json.put("shown", shown);
            json.put("clicked", clicked);
            if (candidate != null) {
                JSONObject unit = new JSONObject();
                unit.put("unit_id", candidate.getUnitId());
                unit.put("nw_firm_id", candidate.getNetworkFirmId());
                unit.put("content", candidate.getContent());
                unit.put("ecpm", candidate.getEcpm());
                json.put("unit", unit);
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    /**
     * Returns null for null or malformed JSON. Missing keys fall back to the opt defaults: an
     * empty request id and false flags. An absent unit object gives a null candidate.
     */
    public static BidCandidate parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            AdCandidate candidate = null;
            JSONObject unit = json.optJSONObject("unit");
            if (unit != null) {
                // The candidate is rebuilt with the constructor argument 0 and only the four
                // fields written by toJson, so any other candidate data is not restored.
                candidate = new AdCandidate(0);
                candidate.setUnitId(unit.optString("unit_id"));
                candidate.setNetworkFirmId(unit.optInt("nw_firm_id"));
                candidate.setContent(unit.optString("content"));
                // A unit written without an ecpm reads back as NaN, the optDouble default.
                candidate.setEcpm(unit.optDouble("ecpm"));
            }
            BidCandidate offer = new BidCandidate(json.optString("req_id"), candidate);
            offer.shown = json.optBoolean("shown");
            offer.clicked = json.optBoolean("clicked");
            return offer;
        } catch (Exception e) {
            return null;
        }
    }
}
