/*
 * Contract of the placement user-value statistics. It records impressions and ad events, checks a
 * placement, and queries recent StatEntry records by event type with a limit. It also builds JSON
 * for a placement and answers a StatValue for a placement and event type under its statistics
 * settings.
 */
package com.anythink.core.uservalue;

import com.anythink.core.ad.PlacementConfig;
import com.anythink.core.common.config2.AdBaseItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.placement.stat.StatEntry;
import com.anythink.core.placement.stat.StatValue;

import java.util.List;

import org.json.JSONObject;

/** User-value statistics of placements: records ad events and answers values and recent records. */
public interface StatService {
    void recordImpression(String placementId, String requestId, int rank, AdCandidate candidate);

    void checkPlacement(String placementId);

    void recordAdEvent(AdBaseItem item, AdCandidate candidate);

    List<StatEntry> queryRecords(int eventType, String placementId, int limit);

    JSONObject getStatisticJson(String placementId);

    JSONObject getPlacementJson(String placementId, int windowSize);

    JSONObject buildPlacementJson(String placementId, int eventFilter, int limit);

    StatValue getRecordInfo(String placementId, int eventType, PlacementConfig config);
}
