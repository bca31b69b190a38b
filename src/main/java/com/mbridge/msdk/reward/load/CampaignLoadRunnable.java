/*
 * Runnable that checks the template of one campaign, given explicitly rather than taken from the
 * listener, and passes the outcome to a CampaignCallbackAdapter wrapping this runnable, which also
 * carries the whole campaign list.
 */
package com.mbridge.msdk.reward.load;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.reward.adapter.AdapterCallbacks;

import java.util.concurrent.CopyOnWriteArrayList;

/** Checks the template of one reloaded campaign; reports to a {@link CampaignCallbackAdapter}. */
final class CampaignLoadRunnable implements Runnable {
    public final CampaignLoadListener listener;
    public final CampaignEx campaign;
    public final CopyOnWriteArrayList<CampaignEx> campaigns;
    public final String placementId;
    public final String unitId;
    public final String requestId;

    CampaignLoadRunnable(CampaignLoadListener listener, CampaignEx campaign, CopyOnWriteArrayList<CampaignEx> campaigns,
            String placementId, String unitId, String requestId) {
        this.listener = listener;
        this.campaign = campaign;
        this.campaigns = campaigns;
        this.placementId = placementId;
        this.unitId = unitId;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // Passes false with the stored placement, unit and request ids; the request id comes from
        // the constructor, not from the campaign itself.
        AdapterCallbacks.AdapterLoader.getInstance().checkTemplate(campaign, false, placementId, unitId, requestId,
                new CampaignCallbackAdapter(this));
    }
}
