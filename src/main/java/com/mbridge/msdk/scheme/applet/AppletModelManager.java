package com.mbridge.msdk.scheme.applet;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The applet models of the offers, by request id and offer id. */
public final class AppletModelManager {
    private static final AppletModelManager INSTANCE = new AppletModelManager();
    private final Map<String, AppletsModel> models = new ConcurrentHashMap<>();

    private AppletModelManager() {
    }

    public static AppletModelManager getInstance() {
        return INSTANCE;
    }

    private static String key(CampaignEx campaign) {
        return campaign.getRequestId() + "_" + campaign.getId();
    }

    /** The model of the offer, or null when it has none. */
    public AppletsModel get(CampaignEx campaign) {
        return campaign == null ? null : models.get(key(campaign));
    }

    public void replace(AppletsModel model, CampaignEx campaign) {
        if (model == null || campaign == null) return;
        models.put(key(campaign), model);
    }
}
