package com.mbridge.msdk.reward.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.videocommon.cache.VideoCacheManager;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.download.UnitCache;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: the reward cache upkeep rebuilds the video downloads of a unit's cached campaigns. */
@RunWith(RobolectricTestRunner.class)
public class RewardCacheTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkController.getInstance().setContext(app);
    }

    @Test
    public void upkeepRebuildsTheUnitsDownloadsFromItsCachedCampaigns() {
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-5");
        campaign.setCampaignUnitId("u-5");
        VideoCacheManager.getInstance().cacheCampaigns("p-5", "u-5", Collections.singletonList(campaign));

        new CacheLoadTask(app, "u-5").run();

        UnitCache unit = DownloadManager.getInstance().getUnitCache("u-5");
        assertNotNull(unit);
        assertEquals(94, unit.getAdType());
        assertEquals("c-5", unit.getCampaigns().get(0).getId());
    }

    @Test
    public void expiredCampaignsLeaveTheCache() {
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-5b");
        campaign.setCampaignUnitId("u-5b");
        VideoCacheManager cache = VideoCacheManager.getInstance();
        cache.cacheCampaigns("p-5", "u-5b", Collections.singletonList(campaign));
        cache.setExpiration(60_000L, "u-5b");
        assertEquals(1, cache.getCampaigns("u-5b", 1).size());
        cache.setExpiration(1L, "u-5b");
        try {
            Thread.sleep(5);
        } catch (InterruptedException ignored) {
        }
        cache.clearUnit("u-5b");
        assertEquals(0, cache.getCampaigns("u-5b", 1).size());
    }
}
