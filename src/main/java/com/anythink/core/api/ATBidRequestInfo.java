/*
 * Writes the ad type into a bid request JSON, plus the placement id and the lowest candidate's
 * unit id when those objects are given.
 */
package com.anythink.core.api;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.config2.AdCandidate;

import org.json.JSONObject;

/** Common parameters of a bid request. */
public abstract class ATBidRequestInfo {
    public static void fillBaseCommonParams(JSONObject json, String adType, PlacementConfig2 config,
            AdCandidate lowest) {
        try {
            json.put("ad_type", adType);
            // A null config or candidate simply leaves its key out.
            if (config != null) {
                json.put("placement_id", config.getPlacementId());
            }
            if (lowest != null) {
                json.put("unit_id", lowest.getUnitId());
            }
        } catch (Exception e) {
        }
    }
}
