/*
 * Wraps the unit id in a ParamMap under "unit_id" and hands it, with the campaign and the event
 * key, to the shared ReportCache instance.
 */
package com.mbridge.msdk.foundation.same.campaign;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.cache2.ParamMap;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;

/** Records a campaign event of a unit in the campaign report queue. */
public final class CampaignReportHelper {
    public static final String KEY_UNIT = "unit_id";

    private CampaignReportHelper() {
    }

    public static void record(String unitId, CampaignEx campaign, String key) {
        ParamMap params = new ParamMap();
        // The unit id is the only parameter added here.
        params.put(KEY_UNIT, unitId);
        ReportCache.getInstance().reportCampaign(key, campaign, params);
    }
}
