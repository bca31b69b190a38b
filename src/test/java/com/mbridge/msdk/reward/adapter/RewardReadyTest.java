/*
 * Tests RewardAdController.isReady and hasOffer against state placed directly in VideoCacheManager
 * and DownloadManager, and checks tryLoadBackup when the unit has no cached bids. A helper builds
 * each campaign and ties it to a unit id and a request id. For unit u-2, a cached campaign whose
 * video URL was never downloaded leaves the unit not ready. For unit u-2b, whose campaign has no
 * video URL, the unit is ready.
 */
package com.mbridge.msdk.reward.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.videocommon.cache.VideoCacheManager;
import com.mbridge.msdk.videocommon.download.DownloadManager;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Whether a rewarded unit has a campaign ready to show, and the bidding fallback without cached bids. */
@RunWith(RobolectricTestRunner.class)
public class RewardReadyTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkController.getInstance().setContext(app);
    }

    /**
     * The request id is "r-" plus the campaign id, so c-2 gets "r-c-2".
     */
    private static CampaignEx campaign(String id, String unitId, String videoUrl) {
        CampaignEx campaign = new CampaignEx();
        campaign.setId(id);
        campaign.setRequestId("r-" + id);
        campaign.setCampaignUnitId(unitId);
        campaign.setVideoUrlEncode(videoUrl);
        return campaign;
    }

    @Test
    public void readyOnlyWithACachedCampaignWhoseVideoIsOnDisk() {
        RewardAdController controller = new RewardAdController(app, "p-2", "u-2");
        // Nothing is cached for u-2 yet, so the controller is not ready.
        assertFalse(controller.isReady());

        CopyOnWriteArrayList<CampaignEx> loaded = new CopyOnWriteArrayList<>(
                Collections.singletonList(campaign("c-2", "u-2", "http://127.0.0.1:9/v-2")));
        VideoCacheManager.getInstance().cacheCampaigns("p-2", "u-2", loaded);
        DownloadManager.getInstance().createUnitCache(app, "u-2", loaded, 94, null);
        // c-2 is cached and registered with the download manager, but with no video on disk the
        // unit is still not ready.
        assertFalse(controller.isReady());

        CopyOnWriteArrayList<CampaignEx> withoutVideo = new CopyOnWriteArrayList<>(
                Collections.singletonList(campaign("c-2b", "u-2b", "")));
        VideoCacheManager.getInstance().cacheCampaigns("p-2", "u-2b", withoutVideo);
        DownloadManager.getInstance().createUnitCache(app, "u-2b", withoutVideo, 94, null);
        // A fresh controller for u-2b reads the state that was already cached for that unit.
        RewardAdController ready = new RewardAdController(app, "p-2", "u-2b");
        assertTrue(ready.isReady());
        assertTrue(ready.hasOffer());

        // a campaign whose resources timed out stays in the cache but is no offer any more
        ready.setAds(withoutVideo);
        ready.markLoadTimeout(true);
        assertFalse(ready.hasOffer());
        // isReady stays true because it reads the cache, which still holds the campaign, while
        // hasOffer has turned false.
        assertTrue(ready.isReady());
    }

    @Test
    public void backupLoadWithoutCachedBidsLoadsNothing() {
        RewardAdController controller = new RewardAdController(app, "p-2", "u-2c");
        // u-2c has no cached bids, so the backup load returns false.
        assertFalse(controller.tryLoadBackup(campaign("c-2c", "u-2c", ""), false, new MBridgeError(880003), 0, new CampaignReport()));
    }
}
