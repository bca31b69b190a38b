/*
 * Runnable that checks the template of a single campaign through the shared AdapterLoader and
 * hands the outcome to a TemplateLoadCallback that receives this task and so its placement, keys
 * and campaign list.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.concurrent.CopyOnWriteArrayList;

/** Checks the template of one loaded campaign and reports it to a {@link TemplateLoadCallback}. */
final class TemplateCampaignTask implements Runnable {
    public final CampaignListener campaignListener;
    public final CampaignEx campaign;
    public final String placementId;
    public final String requestKey;
    public final String unitKey;
    public final CopyOnWriteArrayList<CampaignEx> ads;

    TemplateCampaignTask(CampaignListener listener, CampaignEx campaign, String placementId, String requestKey, String unitKey,
            CopyOnWriteArrayList<CampaignEx> ads) {
        this.campaignListener = listener;
        this.campaign = campaign;
        this.placementId = placementId;
        this.requestKey = requestKey;
        this.unitKey = unitKey;
        this.ads = ads;
    }

    @Override
    public void run() {
        // Unlike ReadyCampaignTask it passes false and the real placement id; campaign must be
        // non-null because its request id is read here.
        AdapterCallbacks.AdapterLoader.getInstance().checkTemplate(campaign, false, placementId, campaignListener.controller.getUnitId(),
                campaign.getRequestId(), new TemplateLoadCallback(this));
    }
}
