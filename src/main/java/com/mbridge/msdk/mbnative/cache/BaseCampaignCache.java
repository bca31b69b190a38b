package com.mbridge.msdk.mbnative.cache;

import com.mbridge.msdk.out.Campaign;

/** A two-level campaign cache of native units (level one fresh, level two for backup). */
public abstract class BaseCampaignCache {
    public abstract Object getCampaignsForLevelOne(Object unitId, int loadType);

    public abstract Object getCampaignsForLevelTwo(Object unitId, int loadType);

    public abstract void saveCampaigns(Object unitId, Object campaigns);

    public abstract void saveCampaignsAsync(Object unitId, Object campaigns, String backUrl);

    public abstract void deleteCampaign(String unitId, Campaign campaign, String backUrl);
}
