package com.anythink.expressad.foundation.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** The campaigns the express ad server answered one request with. */
public class CampaignUnit implements Serializable {
    private String requestId = "";
    public ArrayList<CampaignInfo> campaigns = new ArrayList<>();

    public final String getRequestId() {
        return requestId;
    }

    /** Reads the server's answer ({@code request_id} and the {@code campaigns} array); null when it is no JSON. */
    public static CampaignUnit parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            CampaignUnit unit = new CampaignUnit();
            unit.requestId = json.optString("request_id");
            JSONArray array = json.optJSONArray("campaigns");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                if (!item.has("request_id")) {
                    item.put("request_id", unit.requestId);
                }
                unit.campaigns.add(CampaignInfo.fromJson(item));
            }
            return unit;
        } catch (Exception e) {
            return null;
        }
    }
}
