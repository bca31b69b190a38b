package com.anythink.expressad.out;

import com.anythink.expressad.foundation.entity.CampaignInfo;

/** Listener of an express ad controller: the life of its campaigns, and the end of a click-url redirect. */
public final class AdCallbacks {
    private AdCallbacks() {
    }

    public interface Listener {
        void onDismiss();

        void onLoadFailed(CampaignInfo campaign, String errorMsg);

        void onCampaignFailed(CampaignDetail campaign, String errorMsg);

        void onCampaignLoaded(CampaignDetail campaign);

        void onCampaignCached(CampaignDetail campaign);

        void onCampaignShowFailed(CampaignDetail campaign, String errorMsg);

        boolean isLoadIntercepted();

        void onPreloadStart();

        void onCampaignReleased(CampaignDetail campaign);

        void onCampaignShown(CampaignDetail campaign);

        /** The campaign's click url was followed to its end. */
        default void onRedirectFinished(CampaignDetail campaign) {
        }
    }
}
