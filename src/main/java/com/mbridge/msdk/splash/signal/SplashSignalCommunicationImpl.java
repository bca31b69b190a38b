/*
 * Holds what a splash page's SDK side works with: the context, placement, unit, campaigns, and two
 * int settings for signaling. The setters only store values. A null campaign list is replaced by
 * an empty one, so campaigns is never null.
 */
package com.mbridge.msdk.splash.signal;

import android.content.Context;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;

/** The SDK side of a splash page: its campaigns and how the page may signal back (skip / countdown). */
public class SplashSignalCommunicationImpl {
    private final Context context;
    private final String placementId;
    private final String unitId;
    private List<CampaignEx> campaigns = new ArrayList<>();
    private int signalEnabled;
    private int signalMode;

    public SplashSignalCommunicationImpl(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setCampaigns(List<CampaignEx> campaigns) {
        // A non-null list is stored as given, so later changes the caller makes to it show up
        // here.
        this.campaigns = campaigns == null ? new ArrayList<CampaignEx>() : campaigns;
    }

    public void setSignalEnabled(int enabled) {
        this.signalEnabled = enabled;
    }

    public void setSignalMode(int mode) {
        this.signalMode = mode;
    }
}
