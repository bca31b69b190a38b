/*
 * Builds one tracking event for a campaign a unit showed and sends it, serialized as a one-element
 * list, through ReportUtils.
 */
package com.anythink.expressad.foundation.statistics.report;

import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.TrackEvent;
import com.anythink.expressad.foundation.util.ReportUtils;
import com.anythink.expressad.out.CampaignDetail;

import java.util.Collections;

/** Reports that a unit showed a campaign. */
public final class CampaignShowReporter {
    private CampaignShowReporter() {
    }

    public static void report(String unitId, CampaignInfo campaign, String type) {
        if (campaign == null) {
            // A null campaign reports nothing.
            return;
        }
        TrackEvent event = new TrackEvent();
        event.setUnitId(unitId);
        event.setRequestId(campaign.getRequestId());
        // Only a CampaignDetail carries a campaign id; other campaigns leave it unset.
        if (campaign instanceof CampaignDetail) {
            event.setCampaignId(((CampaignDetail) campaign).getCampaignId());
        }
        event.setContent(type);
        // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
        event.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000L));
        ReportUtils.report(TrackEvent.serialize(Collections.singletonList(event)));
    }
}
