package com.anythink.expressad.out;

import com.anythink.expressad.foundation.entity.CampaignExtended;

/** A campaign as the express SDK hands it out: with the app it promotes. */
public class AdCampaign extends CampaignExtended {
    public final String getAppSecret() {
        return str("app_secret");
    }
}
