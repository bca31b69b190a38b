/*
 * Keeps an ad unit's campaigns in a two-level database cache. New saves go in at level 1, expired
 * level-1 entries are demoted to level 2, and expired level-2 entries are deleted. Every read,
 * write and clear is scoped by the type value given to the constructor. The getters return a copy
 * of the stored list only while it is within its lifetime, and null otherwise, so a caller can try
 * level 1, then level 2, before loading anew.
 */
package com.mbridge.msdk.mbnative.cache;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.CampaignDao;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.ConfigDefaults;
import com.mbridge.msdk.settings.SdkConfig;

import java.util.ArrayList;
import java.util.List;

public final class CampaignCacheHandler extends BaseCampaignCache {

    private int type;
    private CampaignDao campaignDb;

    public CampaignCacheHandler(int type) {
        this.type = type;
        this.campaignDb = CampaignDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
    }

    /**
     * Returns null when the lookup gives no list or the list has expired. An empty list never
     * counts as expired, so it yields an empty ArrayList rather than null.
     */
    @Override
    public final Object getCampaignsForLevelOne(Object unitId, int loadType) {
        String unitIdString = (String) unitId;
        ArrayList<CampaignEx> campaignCache = null;
        List<CampaignEx> campaignList = campaignDb.getCampaigns(unitIdString, loadType, 1, type);
        if (null != campaignList) {
            // Expired level-1 entries are kept: each is re-saved at cache level 2, so
            // getCampaignsForLevelTwo can still serve them until the session duration runs out.
            if (isExpired(campaignList, 1)) {
                for (int i = 0; i < campaignList.size(); i++) {
                    CampaignEx campaignEx = campaignList.get(i);
                    campaignEx.setCacheLevel(2);
                    campaignDb.saveCampaign(campaignEx, unitIdString, type);
                }
            } else {
                campaignCache = new ArrayList<>();
                campaignCache.addAll(campaignList);
            }
        }
        return campaignCache;
    }

    @Override
    public final Object getCampaignsForLevelTwo(Object unitId, int loadType) {
        String unitIdString = (String) unitId;
        ArrayList<CampaignEx> campaignCache = null;
        List<CampaignEx> campaignList = campaignDb.getCampaigns(unitIdString, loadType, 2, type);
        if (null != campaignList) {
            if (isExpired(campaignList, 2)) {
                // Level 2 has no lower level to fall to, so the whole level-2 set for this unit
                // and type is deleted and null is returned.
                campaignDb.deleteCampaigns(unitIdString, 2, type);
            } else {
                campaignCache = new ArrayList<>();
                campaignCache.addAll(campaignList);
            }
        }
        return campaignCache;
    }

    @Override
    public final void saveCampaigns(Object unitId, Object campaigns) {
        String unitIdString = (String) unitId;
        List<CampaignEx> campaignList = (List<CampaignEx>) campaigns;

        // A null or empty unit ID or an empty list changes nothing, so an empty reply never wipes
        // the existing cache.
        if (!TextUtils.isEmpty(unitIdString) && null != campaignList && campaignList.size() > 0) {
            // Both levels are cleared before writing, so afterwards only the new list remains, all
            // at level 1.
            campaignDb.clearCampaigns(unitIdString, 1, type, false);
            campaignDb.clearCampaigns(unitIdString, 2, type, false);

            for (int i = 0; i < campaignList.size(); i++) {
                CampaignEx campaignEx = campaignList.get(i);
                campaignEx.setCacheLevel(1);
                campaignDb.saveCampaign(campaignEx, unitIdString, type);
            }
        }
    }

    @Override
    public final void saveCampaignsAsync(final Object unitId, final Object campaigns, String backUrl) {
        final String unitIdString = (String) unitId;
        final List<CampaignEx> campaignList = (List<CampaignEx>) campaigns;
        boolean isBackUrl = false;
        if (!TextUtils.isEmpty(backUrl)) {
            isBackUrl = true;
        }
        // The clears run on the caller's thread before the task is queued, so a read right after
        // this call finds no stale entries. The inserts follow on a pooled thread and read the
        // caller's list object itself, so later changes to that list show up in what is saved.
        if (!TextUtils.isEmpty(unitIdString) && null != campaignList && campaignList.size() > 0) {
            campaignDb.clearCampaigns(unitIdString, 1, type, isBackUrl);
            campaignDb.clearCampaigns(unitIdString, 2, type, isBackUrl);

            ExecutorPools.getCachedPool().execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < campaignList.size(); i++) {
                        CampaignEx campaignEx = campaignList.get(i);
                        campaignEx.setCacheLevel(1);
                        campaignDb.saveCampaign(campaignEx, unitIdString, type);
                    }
                }
            });
        }
    }

    /**
     * Checks whether the cached campaigns of the given level have outlived the lifetime set in the config.
     */
    private boolean isExpired(List<CampaignEx> campaigns, int tabType) {
        boolean isExpired = false;

        if (null != campaigns && campaigns.size() > 0) {
            long currentTime = System.currentTimeMillis();
            // The whole list is judged by its first entry's timestamp alone.
            long timeStamp = campaigns.get(0).getTimestamp();
            // For a tabType other than 1 or 2 the limit stays 0, so any list with a past timestamp
            // counts as expired.
            long expiration = 0L;
            if (tabType == 1) {
                // The config comes through ConfigCache. If none comes back, a default config from
                // ConfigDefaults is used.
                SdkConfig defaultConfig = android.support.v4.media.a_2.c(ConfigCache.getInstance());
                if (null == defaultConfig) {
                    ConfigCache.getInstance();
                    defaultConfig = ConfigDefaults.createDefaultConfig();
                }
                // The timeout is treated as seconds and is widened to long before multiplying. For
                // example, 1800 becomes 1,800,000 ms, so a list stamped 1,800,001 ms ago is
                // expired, while one exactly 1,800,000 ms old is not.
                expiration = (long) defaultConfig.getSessionTimeout() * 1000;
            } else if (tabType == 2) {
                SdkConfig defaultConfig = android.support.v4.media.a_2.c(ConfigCache.getInstance());
                if (null == defaultConfig) {
                    ConfigCache.getInstance();
                    defaultConfig = ConfigDefaults.createDefaultConfig();
                }
                expiration = (long) defaultConfig.getSessionDuration() * 1000;
            }
            if (currentTime - timeStamp > expiration) {
                isExpired = true;
            }
        }

        return isExpired;
    }

    @Override
    public final void deleteCampaign(String unitId, Campaign campaign, String backUrl) {
        boolean isBackUrl = false;
        if (!TextUtils.isEmpty(backUrl)) {
            isBackUrl = true;
        }
        // A null campaign or an empty unit ID is ignored. A campaign that is not a CampaignEx
        // fails the cast and, like any DAO error, is only printed.
        if (null != campaign && !TextUtils.isEmpty(unitId)) {
            try {
                CampaignEx campaignEx = (CampaignEx) campaign;
                // The DAO first decides whether the row may go, using the campaign's own id, tab,
                // cache level and type. Only then is the row deleted at that cache level under
                // this handler's type.
                if (campaignDb.canDeleteCampaign(campaignEx.getId(), campaignEx.getTab(), unitId, campaignEx.getCacheLevel(), campaignEx.getType(), isBackUrl)) {
                    campaignDb.deleteCampaign(campaignEx.getId(), unitId, campaignEx.getCacheLevel(), type, isBackUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
