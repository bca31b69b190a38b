/*
 * Drives RewardAdController.processUnit with a CampaignUnit built in the test instead of a network
 * answer. It then checks the adapter callbacks, the download manager's task, the campaign DB and
 * the controller's readiness. A local HTTP server serves the VIDEO bytes at /v-1, so the
 * downloaded file can be compared byte for byte. The second test seeds two cap records in
 * CampaignDao2, processes a unit, and checks which of the two records remain.
 */
package com.mbridge.msdk.reward.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mbridge.msdk.Waits;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.CampaignDao2;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignRecord;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.download.DownloadTask;
import com.mbridge.msdk.videocommon.settings.CacheManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A rewarded load once the campaign request is answered: the campaigns are parsed, recorded in the DB and
 * cached, their video is downloaded, and the owner hears "campaigns loaded" then "resources ready".
 */
@RunWith(RobolectricTestRunner.class)
public class RewardLoadTest {
    /**
     * Distinct fixed bytes, so the file on disk can be matched against exactly what the server
     * sent.
     */
    private static final byte[] VIDEO = "video-bytes-of-campaign-1".getBytes();
    private HttpServer server;
    private Application app;
    /**
     * The adapter callbacks append here in order, and the assertions check both the entries and
     * their positions.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkController.getInstance().setContext(app);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v-1", exchange -> {
            exchange.sendResponseHeaders(200, VIDEO.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(VIDEO);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void answeredCampaignIsRecordedDownloadedAndReported() throws Exception {
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-1");
        campaign.setRequestId("r-1");
        // The video URL points at the local server, so the download task fetches VIDEO.
        campaign.setVideoUrlEncode("http://127.0.0.1:" + server.getAddress().getPort() + "/v-1");
        // Parsing an empty JSON object gives a unit whose ad list the test fills in by hand.
        CampaignUnit unit = CampaignUnit.parseCampaignUnit(new JSONObject(), "u-1");
        unit.getAds().add(campaign);

        RewardAdController controller = new RewardAdController(app, "p-1", "u-1");
        // The controller gets the unit setting that CacheManager returns for u-1 under the SDK's
        // app id.
        controller.setUnitSetting(CacheManager.getInstance().getCampaignOrDefault(SdkController.getInstance().getAppId(), "u-1", true));
        controller.setRewardAdapter(new RewardAdapter() {
            @Override
            public void onCampaignLoaded(String requestId, CampaignReport report) {
                calls.add("loaded");
            }

            @Override
            public void onLoadResult(List<CampaignEx> campaigns, MBridgeError error, CampaignReport report) {
                calls.add("failed");
            }

            @Override
            public void onResourceReady(CopyOnWriteArrayList<CampaignEx> campaigns, CampaignReport report) {
                calls.add("ready " + campaigns.get(0).getId());
            }
        });

        // processUnit is static and takes the controller as an argument, so the test can feed in
        // the unit directly.
        RewardAdController.processUnit(controller, unit);

        assertTrue(Waits.until(() -> calls.contains("ready c-1"), 10000));
        // "loaded" must be the first call, which puts it before "ready c-1".
        assertEquals("loaded", calls.get(0));
        // Processing the unit stamps the unit id u-1 onto its campaign.
        assertEquals("u-1", campaign.getCampaignUnitId());
        // The task is looked up by unit id and by the key that DownloadTask derives from the
        // campaign.
        DownloadTask task = DownloadManager.getInstance().getTask("u-1", DownloadTask.keyOf(campaign));
        assertEquals(DownloadTask.STATE_DONE, task.getState());
        // The file's bytes equal the served bytes, which shows that the whole video was
        // downloaded.
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(task.getFilePath()).toPath()));
        // The DB record is written asynchronously as well, so it gets its own wait.
        assertTrue(Waits.until(() -> CampaignDao2.getInstance(DbHelper.getInstance(app)).exists("c-1"), 10000));
        // With the video downloaded and the campaign cached, the controller reports ready.
        assertTrue(controller.isReady());
    }

    @Test
    public void nextLoadKeepsTheCapRecordsStillInTheirWindow() throws Exception {
        CampaignDao2 dao = CampaignDao2.getInstance(DbHelper.getInstance(app));
        CampaignRecord live = new CampaignRecord();
        live.setId("c-live");
        // c-live has fcb 3600 and is timestamped now; it is the record the test expects to keep.
        live.setFcb(3600);
        live.setTimestamp(System.currentTimeMillis());
        dao.insert(live);
        CampaignRecord old = new CampaignRecord();
        old.setId("c-old");
        // c-old has fcb 1 and is timestamped 10000 ms ago; it is the record the test expects to be
        // dropped.
        old.setFcb(1);
        old.setTimestamp(System.currentTimeMillis() - 10000);
        dao.insert(old);
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-next");
        campaign.setRequestId("r-2");
        CampaignUnit unit = CampaignUnit.parseCampaignUnit(new JSONObject(), "u-2");
        unit.getAds().add(campaign);
        RewardAdController controller = new RewardAdController(app, "p-2", "u-2");
        controller.setUnitSetting(CacheManager.getInstance().getCampaignOrDefault(SdkController.getInstance().getAppId(), "u-2", true));
        // An adapter that does nothing, because this test only looks at the DB.
        controller.setRewardAdapter(new RewardAdapter() {
            @Override
            public void onCampaignLoaded(String requestId, CampaignReport report) {
            }

            @Override
            public void onLoadResult(List<CampaignEx> campaigns, MBridgeError error, CampaignReport report) {
            }

            @Override
            public void onResourceReady(CopyOnWriteArrayList<CampaignEx> campaigns, CampaignReport report) {
            }
        });
        RewardAdController.processUnit(controller, unit);
        // the load drops the cap records whose window has passed, then records its own offer
        assertTrue(Waits.until(() -> dao.exists("c-next"), 10000));
        // The record c-next appearing shows that the load has finished its DB work, so the checks
        // on c-old and c-live see the result of the cleanup.
        assertFalse(dao.exists("c-old"));
        assertTrue(dao.exists("c-live"));
    }
}
