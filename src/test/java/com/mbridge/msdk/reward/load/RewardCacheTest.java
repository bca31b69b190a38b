/*
 * Tests reward cache upkeep in three cases. CacheLoadTask rebuilds a unit's download cache from
 * the campaigns held in VideoCacheManager. Constructing a RewardController removes a stray file
 * from the SDK's DATA directory but keeps a file in the app's own files directory.
 * VideoCacheManager stops returning a unit's campaigns once their expiration has passed and the
 * unit is cleared.
 */
package com.mbridge.msdk.reward.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.core.common.Singletons;
import com.mbridge.msdk.Waits;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.videocommon.cache.VideoCacheManager;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.download.UnitCache;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reward cache upkeep rebuilds the video downloads of a unit's cached campaigns. */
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

        // run() is called directly on the test thread, so the results are checked without waiting.
        new CacheLoadTask(app, "u-5").run();

        UnitCache unit = DownloadManager.getInstance().getUnitCache("u-5");
        assertNotNull(unit);
        // The rebuilt unit cache records ad type 94 and holds the cached campaign.
        assertEquals(94, unit.getAdType());
        assertEquals("c-5", unit.getCampaigns().get(0).getId());
    }

    @Test
    public void upkeepOfANewPresenterLeavesTheAppsOwnFiles() throws Exception {
        // the SDK's directories as the app's start gives them
        Singletons.reset(DirectoryManager.class, "instance");
        app.onCreate();
        // A file the app itself wrote in its files directory; it must survive the upkeep.
        File download = new File(app.getFilesDir(), "downloads/page.html");
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), new byte[] {1});
        // A stray file in the SDK's DATA directory; it is expected to be removed.
        File stale = new File(DirectoryManager.getPath(DirectoryType.DATA), "stale.tmp");
        Files.write(stale.toPath(), new byte[] {1});

        // Constructing the controller is enough to start the upkeep, so the instance is not kept.
        new RewardController(app, "p-5c", "u-5c", false);

        // The deletion happens off the test thread, so the test waits for it.
        assertTrue(Waits.until(() -> !stale.exists(), 10000));
        assertTrue(download.exists());
    }

    @Test
    public void expiredCampaignsLeaveTheCache() {
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-5b");
        campaign.setCampaignUnitId("u-5b");
        VideoCacheManager cache = VideoCacheManager.getInstance();
        cache.cacheCampaigns("p-5", "u-5b", Collections.singletonList(campaign));
        // With a 60000 ms expiration the campaign is still returned.
        cache.setExpiration(60_000L, "u-5b");
        assertEquals(1, cache.getCampaigns("u-5b", 1).size());
        // The expiration is cut to 1 ms, and the 5 ms sleep below makes sure it has passed.
        cache.setExpiration(1L, "u-5b");
        try {
            Thread.sleep(5);
        } catch (InterruptedException ignored) {
        }
        // After clearUnit, the unit returns no campaigns.
        cache.clearUnit("u-5b");
        assertEquals(0, cache.getCampaigns("u-5b", 1).size());
    }
}
