/*
 * Runnable that checks the template of its listener's campaign through the shared AdapterLoader
 * and reports to a TemplateCallbackAdapter wrapping this runnable, whose campaign list travels
 * with it.
 */
package com.mbridge.msdk.reward.load;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.reward.adapter.AdapterCallbacks;

import java.util.concurrent.CopyOnWriteArrayList;

/** A bid load whose videos and template both arrived: checks the template; reports to a {@link TemplateCallbackAdapter}. */
final class TemplateLoadRunnable implements Runnable {
    public final CampaignLoadListener listener;
    public final String requestId;
    public final String placementId;
    public final String unitId;
    public final CopyOnWriteArrayList<CampaignEx> campaigns;

    TemplateLoadRunnable(CampaignLoadListener listener, String requestId, String placementId, String unitId,
            CopyOnWriteArrayList<CampaignEx> campaigns) {
        this.listener = listener;
        this.requestId = requestId;
        this.placementId = placementId;
        this.unitId = unitId;
        this.campaigns = campaigns;
    }

    @Override
    public void run() {
        // Uses the listener's campaign rather than the first of campaigns, with false as the flag
        // and the ids given at construction.
        AdapterCallbacks.AdapterLoader.getInstance().checkTemplate(listener.campaign, false, placementId, unitId, requestId,
                new TemplateCallbackAdapter(this));
    }
}
