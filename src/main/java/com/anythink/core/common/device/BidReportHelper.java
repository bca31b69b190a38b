/*
 * Copies four facts about the last chosen candidate into the bid request's parameter map: its
 * request id, its unit id, and whether it was shown and clicked. The placement's format is added
 * as well when a config is given.
 */
package com.anythink.core.common.device;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidCandidate;

import java.util.Map;

/** Adds to a bid request what became of the ad last chosen for the placement. */
public final class BidReportHelper {
    private BidReportHelper() {
    }

    public static void fillReportParams(PlacementConfig2 config, Map<String, Object> params, AdCandidate source,
                                        BidCandidate last) {
        // Nothing is added without a map, a last candidate or that candidate's source; shown and
        // clicked are sent as 1 or 0.
        if (params == null || last == null || last.getCandidate() == null) {
            return;
        }
        params.put("last_req_id", last.getRequestId());
        params.put("last_unit_id", last.getCandidate().getUnitId());
        params.put("last_shown", last.isShown() ? 1 : 0);
        params.put("last_clicked", last.isClicked() ? 1 : 0);
        if (config != null) {
            params.put("format", config.getFormat());
        }
    }
}
