/*
 * Starts a rewarded show through RewardAdController.startRewardActivity and follows it into the
 * player. With campaigns cached for the unit in DownloadManager, the call starts
 * MBRewardVideoActivity with the unit, reward, user and IV flag as extras. Robolectric then builds
 * that activity from the recorded intent. The activity is expected to put an MBTempContainer into
 * BTHelper's view map under the unit and the campaign's request id, and VideoUtils.isShowing holds
 * until it is destroyed. With nothing cached, the report listener gets one error and no activity
 * starts.
 */
package com.mbridge.msdk.reward.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.reward.adapter.RewardAdController;
import com.mbridge.msdk.video.bt.jsbridge.BTHelper;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.report.BaseListener;
import com.mbridge.msdk.videocommon.VideoUtils;
import com.mbridge.msdk.videocommon.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Showing a loaded rewarded video: the player Activity is started with its extras and shows the campaign. */
@RunWith(RobolectricTestRunner.class)
public class RewardShowTest {
    private Application app;
    /**
     * Collects each message passed to onReportError, so a test can count the reported failures.
     */
    private final List<String> errors = new ArrayList<>();
    private final BaseListener reportListener = new BaseListener() {
        @Override
        public void onReportError(CampaignReport report, String message) {
            errors.add(message);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkController.getInstance().setContext(app);
    }

    @Test
    public void showStartsThePlayerWithTheUnitAndRewardAndThePlayerShowsTheCampaign() {
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-3");
        campaign.setRequestId("r-3");
        CopyOnWriteArrayList<CampaignEx> loaded = new CopyOnWriteArrayList<>();
        loaded.add(campaign);
        // The campaign's request id r-3 becomes the second key of the view map that is read after
        // the player starts.
        DownloadManager.getInstance().createUnitCache(app, "u-3", loaded, 94, null);
        RewardAdController controller = new RewardAdController(app, "p-3", "u-3");
        // This flag is read back below as the INTENT_ISIV extra, which is expected to be true.
        controller.setIvFlag(true);

        controller.startRewardActivity(reportListener, "coins", "user-3", 1, "extra-3", new CampaignReport());

        // Robolectric's shadow application records started intents without running them. This
        // takes the one that startRewardActivity issued.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MBRewardVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u-3", started.getStringExtra(MBRewardVideoActivity.INTENT_UNITID));
        assertEquals("coins", started.getStringExtra(MBRewardVideoActivity.INTENT_REWARD));
        assertEquals("user-3", started.getStringExtra(MBRewardVideoActivity.INTENT_USERID));
        assertTrue(started.getBooleanExtra(MBRewardVideoActivity.INTENT_ISIV, false));
        assertTrue(errors.isEmpty());

        // setup() runs the activity through create, start and resume with the recorded intent, so
        // the extras above reach the player.
        ActivityController<MBRewardVideoActivity> player = Robolectric.buildActivity(MBRewardVideoActivity.class, started).setup();
        View shown = null;
        // The loop leaves shown holding the last view in the map for u-3/r-3.
        for (View v : BTHelper.Holder.getInstance().getViewMap("u-3", "r-3").values()) {
            shown = v;
        }
        assertTrue(shown instanceof MBTempContainer);
        assertEquals("user-3", ((MBTempContainer) shown).getUserId());
        assertTrue(VideoUtils.isShowing("u-3"));
        // Destroying the player must clear the showing mark for u-3.
        player.destroy();
        assertTrue(!VideoUtils.isShowing("u-3"));
    }

    @Test
    public void showWithoutLoadedCampaignsTellsTheReportListener() {
        // No unit cache was created for u-3b, so the show has no campaigns to play.
        RewardAdController controller = new RewardAdController(app, "p-3b", "u-3b");
        controller.startRewardActivity(reportListener, "coins", "", 2, "", new CampaignReport());
        assertEquals(1, errors.size());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
