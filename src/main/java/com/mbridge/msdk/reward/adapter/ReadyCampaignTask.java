/*
 * Runnable that checks the template of a loaded group of campaigns through the shared
 * AdapterLoader and passes the outcome to a ReadyLoadCallback that receives this task and so its
 * keys and ads list.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.concurrent.CopyOnWriteArrayList;

/** Checks the entry page of a big offer once its campaigns loaded; reports to a {@link ReadyLoadCallback}. */
final class ReadyCampaignTask implements Runnable {
    public final CampaignListener campaignListener;
    public final String unitKey;
    public final String requestKey;
    public final CopyOnWriteArrayList<CampaignEx> ads;

    ReadyCampaignTask(CampaignListener listener, String unitKey, String requestKey, CopyOnWriteArrayList<CampaignEx> ads) {
        this.campaignListener = listener;
        this.unitKey = unitKey;
        this.requestKey = requestKey;
        this.ads = ads;
    }

    @Override
    public void run() {
        // The first of ads stands for the group, and with ads null or empty the listener's
        // campaign is used instead, e.g. ads [A, B] checks A.
        CampaignEx campaign = ads != null && !ads.isEmpty() ? ads.get(0) : campaignListener.campaign;
        AdapterCallbacks.AdapterLoader.getInstance().checkTemplate(campaign, true, null, campaignListener.controller.getUnitId(),
                campaign.getRequestId(), new ReadyLoadCallback(this));
    }
}
