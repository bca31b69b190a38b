package com.mbridge.msdk.scheme.applet;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/** The applet (mini-program) state of one offer: whether the user has clicked it. */
public final class AppletsModel {
    private final CampaignEx campaign;
    private volatile boolean userClick;

    public AppletsModel(CampaignEx campaign) {
        this.campaign = campaign;
    }

    public void setUserClick(boolean userClick) {
        this.userClick = userClick;
    }
}
