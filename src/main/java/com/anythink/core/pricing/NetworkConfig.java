package com.anythink.core.pricing;

import com.anythink.core.ad.PlacementConfig;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.placement.stat.StatValue;
import com.anythink.core.uservalue.StatManager;
import com.anythink.core.uservalue.StatService;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * What the SDK tells the servers about a placement's last load (network type and the stage it ended at),
 * and the user-value statistic that trims its bidding list.
 */
public final class NetworkConfig {
    private static final NetworkConfig INSTANCE = new NetworkConfig();
    /** Impression events are what the statistic is computed over. */
    private static final int EVENT_IMPRESSION = 4;

    private final ConcurrentHashMap<String, JSONObject> statuses = new ConcurrentHashMap<>();
    private volatile StatService statService;

    private NetworkConfig() {
    }

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    private StatService stats() {
        if (statService == null) {
            synchronized (this) {
                if (statService == null) {
                    statService = new StatManager();
                }
            }
        }
        return statService;
    }

    public void reportNetworkStatus(String placementId, String requestId, int networkType, int stage) {
        if (placementId == null) {
            return;
        }
        try {
            statuses.put(placementId, new JSONObject().put("req_id", requestId).put("nw_type", networkType)
                    .put("stage", stage).put("time", System.currentTimeMillis()));
        } catch (Exception ignored) {
        }
    }

    /** The last load status of the placement, or null. */
    public JSONObject getConfig(String placementId) {
        return placementId == null ? null : statuses.get(placementId);
    }

    /** The last load status of the placement, tagged with the network firm the request is for. */
    public JSONObject getNetworkData(String placementId, int networkFirmId) {
        JSONObject status = getConfig(placementId);
        if (status == null) {
            return null;
        }
        try {
            return new JSONObject(status.toString()).put("nw_firm_id", networkFirmId);
        } catch (Exception e) {
            return null;
        }
    }

    /** The user-value statistic (mean impression price) of the placement under its statistics settings. */
    public StatValue findStatValue(String placementId, PlacementConfig2 config, PlacementConfig statConfig) {
        if (placementId == null || statConfig == null) {
            return null;
        }
        return stats().getRecordInfo(placementId, EVENT_IMPRESSION, statConfig);
    }
}
