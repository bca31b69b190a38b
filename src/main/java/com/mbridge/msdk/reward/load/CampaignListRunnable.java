/*
 * Runnable that checks the template of its listener's campaign through the shared AdapterLoader,
 * using the placement, unit and request ids it was built with, and reports to a
 * CampaignListCallbackAdapter wrapping this runnable.
 */
package com.mbridge.msdk.reward.load;

import com.mbridge.msdk.reward.adapter.AdapterCallbacks;

/** Checks the entry page of a reloaded big offer; reports to a {@link CampaignListCallbackAdapter}. */
final class CampaignListRunnable implements Runnable {
    public final CampaignListLoadListener listener;
    public final String requestId;
    public final String placementId;
    public final String unitId;

    CampaignListRunnable(CampaignListLoadListener listener, String requestId, String placementId, String unitId) {
        this.listener = listener;
        this.requestId = requestId;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    @Override
    public void run() {
        // Passes true as the flag, like ReadyCampaignTask does for its group check.
        AdapterCallbacks.AdapterLoader.getInstance().checkTemplate(listener.campaign, true, placementId, unitId, requestId,
                new CampaignListCallbackAdapter(this));
    }
}
