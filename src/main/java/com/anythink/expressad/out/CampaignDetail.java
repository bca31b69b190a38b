package com.anythink.expressad.out;

/** The full campaign: app, creative and loading details on top of {@link AdCampaign}. */
public class CampaignDetail extends AdCampaign {
    public final String getPackageName() {
        return str("package_name");
    }

    public final String getAppName() {
        return str("app_name");
    }

    public final String getCampaignId() {
        return str("campaign_id");
    }

    public final String getExtraData() {
        return str("extra_data");
    }

    public final String getLoadingExtra() {
        return str("loading_extra");
    }

    public final String getCreativeId() {
        return str("creative_id");
    }
}
