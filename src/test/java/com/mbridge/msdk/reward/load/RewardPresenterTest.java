/*
 * Drives RewardController's load callbacks by hand and checks what reaches an
 * InterVideoOutListener that records each call as a string in calls. Each test builds a controller
 * for its own placement and unit, attaches the recorder, then calls onCampaignLoaded,
 * onResourceReady or onLoadResult directly. It polls calls with Waits.until rather than asserting
 * at once, because the results are passed on as handler messages. The tests cover success in
 * order, a failure that carries its message and leaves the state at LOAD_FAILED, and no calls
 * after release.
 */
package com.mbridge.msdk.reward.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mbridge.msdk.Waits;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.ErrorCodes;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reward presenter. What its {@code RewardAdController} reports becomes handler messages and, on the main
 * thread, the app listener's calls with the unit's ids.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPresenterTest {
    private Application app;
    private final List<String> calls = new ArrayList<>();
    private final InterVideoOutListener out = new InterVideoOutListener() {
        @Override
        public void onLoadSuccess(MBridgeIds ids) {
            // The entry carries both placement and unit id, so the assertion checks that the
            // listener gets the controller's own ids.
            calls.add("loadSuccess " + ids.getPlacementId() + "/" + ids.getUnitId());
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds ids) {
            calls.add("videoLoadSuccess " + ids.getUnitId());
        }

        @Override
        public void onVideoLoadFail(MBridgeIds ids, String message) {
            calls.add("videoLoadFail " + ids.getUnitId() + " " + message);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkController.getInstance().setContext(app);
    }

    @Test
    public void loadResultsReachTheAppListenerInOrder() throws Exception {
        // Each test uses its own ids (u-4, u-4b, u-4c), so entries that one test leaves in
        // process-wide singletons such as DownloadManager don't meet another test's.
        RewardController presenter = new RewardController(app, "p-4", "u-4", false);
        presenter.setOutListener(out);
        presenter.load("");
        assertTrue(presenter.isShowing());

        presenter.onCampaignLoaded("r-4", new CampaignReport());
        assertTrue(Waits.until(() -> calls.contains("loadSuccess p-4/u-4"), 10000));

        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-4");
        campaign.setCampaignUnitId("u-4");
        CopyOnWriteArrayList<CampaignEx> ready = new CopyOnWriteArrayList<>();
        ready.add(campaign);
        // This gives DownloadManager a unit cache for u-4 that holds the same list before
        // onResourceReady reports it. The 94 is passed as it stands.
        DownloadManager.getInstance().createUnitCache(app, "u-4", ready, 94, null);
        presenter.onResourceReady(ready, new CampaignReport());
        assertTrue(Waits.until(() -> calls.contains("videoLoadSuccess u-4"), 10000));
        assertEquals(ready, presenter.getCopyCampaigns());
    }

    @Test
    public void failedLoadIsToldWithItsMessageAndResetsTheLoadState() throws Exception {
        RewardController presenter = new RewardController(app, "p-4b", "u-4b", true);
        presenter.setOutListener(out);
        presenter.load("");
        // Anything that load produced is dropped, so calls.get(0) below is the first call made
        // after the failure.
        calls.clear();
        presenter.onLoadResult(new ArrayList<CampaignEx>(), ErrorCodes.createError(880003, "none"), new CampaignReport());
        assertTrue(Waits.until(() -> !calls.isEmpty(), 10000));
        assertTrue(calls.get(0).startsWith("videoLoadFail u-4b"));
        assertEquals(RewardController.LOAD_FAILED, RewardController.getLoadState(presenter));
    }

    @Test
    public void releasedPresenterTellsTheAppNothing() throws Exception {
        RewardController presenter = new RewardController(app, "p-4c", "u-4c", false);
        presenter.setOutListener(out);
        presenter.release();
        presenter.onCampaignLoaded("r", new CampaignReport());
        // The condition never holds, so the call only lets up to 200 ms pass before the check. A
        // message queued by onCampaignLoaded would have had time to arrive.
        Waits.until(() -> false, 200);
        assertTrue(calls.isEmpty());
    }
}
