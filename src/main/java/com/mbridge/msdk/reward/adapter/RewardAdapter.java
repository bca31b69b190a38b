package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What a {@link RewardAdController} reports back to its owner while it loads. */
public interface RewardAdapter {
    /** The campaign request answered and the campaigns are being prepared. */
    void onCampaignLoaded(String requestId, CampaignReport report);

    /** The load ended without ready campaigns. */
    void onLoadResult(List<CampaignEx> campaigns, MBridgeError error, CampaignReport report);

    /** The campaigns and their resources are ready to show. */
    void onResourceReady(CopyOnWriteArrayList<CampaignEx> campaigns, CampaignReport report);
}
