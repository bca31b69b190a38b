/*
 * Tests the full-screen ad screen from show through play, click, reward and close. setUp builds
 * one rewarded ad info whose burl and VAST trackers point at a LocalHttpServer and whose listener
 * records each callback, in order, in events. Each test has InnerFullScreenMgr.show start the
 * screen and takes the started intent. screen then copies the info into an activity built from
 * that intent and gives it plain views and a media view with a fixed 60 second duration. Pings are
 * read back from the server by path, and callbacks from events.
 */
package com.tp.adx.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tp.adx.open.InnerSdk;
import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.InnerFullScreenMgr;
import com.tp.adx.sdk.LocalHttpServer;
import com.tp.adx.sdk.bean.TPFullScreenInfo;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.vast.VastTracker;
import com.tp.vast.VastVideoConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InnerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private LocalHttpServer server;
    /**
     * Rebuilt in every setUp, so a test may change its trackers or URLs before the screen starts.
     */
    private TPFullScreenInfo info;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        InnerSdk.init(app);
        info = new TPFullScreenInfo();
        info.adUnitId = "unit-1";
        // 1 marks the ad as rewarded. The reward test sets the activity's copy to 0 for the
        // interstitial case.
        info.isRewared = 1;
        info.skipTime = 5;
        info.tpPayloadInfo = new TPPayloadInfo();
        info.bidInfo = new TPPayloadInfo.SeatBid.Bid();
        info.bidInfo.burl = server.url("/burl");
        info.vastVideoConfig = new VastVideoConfig();
        info.vastVideoConfig.impressionTrackers.add(new VastTracker(server.url("/imp")));
        info.vastVideoConfig.closeTrackers.add(new VastTracker(server.url("/close")));
        info.vastVideoConfig.clickTrackers.add(new VastTracker(server.url("/click")));
        info.vastVideoConfig.clickThroughUrl = "https://example.org/landing";
        info.innerSendEventMessage = new InnerSendEventMessage(app, "req-1", "unit-1", info.tpPayloadInfo);
        info.tpInnerAdListener = new TPInnerAdListener() {
            @Override public void onAdImpression() { events.add("impression"); }
            @Override public void onAdClicked() { events.add("clicked"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onVideoStart() { events.add("videoStart"); }
            @Override public void onVideoEnd() { events.add("videoEnd"); }
            @Override public void onReward() { events.add("reward"); }
        };
    }

    @After
    public void tearDown() {
        server.close();
        // show registers the info under this unit id, and unregistering keeps it from reaching the
        // next test.
        InnerFullScreenMgr.InnerFullscreenAdMessager.getInstance().unRegister("unit-1");
    }

    /** The screen of an ad that InnerFullScreenMgr started, with its views put in place by hand (the layout's name is hidden). */
    private InnerActivity screen(Intent intent) {
        // Only get is called, so no lifecycle method runs and every field the tests use must be
        // assigned here.
        InnerActivity activity = Robolectric.buildActivity(InnerActivity.class, intent).get();
        activity.adUnitId = info.adUnitId;
        activity.payloadInfo = info.tpPayloadInfo;
        activity.bidInfo = info.bidInfo;
        activity.vastConfig = info.vastVideoConfig;
        activity.rewardType = info.isRewared;
        activity.skipTime = info.skipTime;
        activity.eventMessage = info.innerSendEventMessage;
        activity.tpAdListener = info.tpInnerAdListener;
        activity.countdownText = new TextView(activity);
        activity.countdownContainer = new LinearLayout(activity);
        activity.skipText = new TextView(activity);
        activity.muteButton = new ImageView(activity);
        activity.closeButton = new ImageView(activity);
        activity.skipContainer = new LinearLayout(activity);
        activity.coverImage = new ImageView(activity);
        activity.blurredImage = new ImageView(activity);
        // Fixes the duration at 60,000 ms, the total against which the tests report progress.
        activity.mediaView = new TPInnerMediaView(activity) {
            @Override
            public int getDuration() {
                return 60_000;
            }
        };
        return activity;
    }

    private Intent startedIntent() {
        InnerFullScreenMgr.show(app, info);
        // Robolectric records the start instead of launching anything, so the intent is taken from
        // the application's shadow. Null means show started nothing.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Waits up to ten seconds for each of count requests and returns their URIs with queries.
     * Tests compare with containsAll because the pings may arrive in any order.
     */
    private List<String> paths(int count) throws InterruptedException {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LocalHttpServer.Request request = server.next();
            assertNotNull("missing ping " + i, request);
            paths.add(request.uri);
        }
        return paths;
    }

    @Test
    public void theVideoAddressIsEncodedIntoTheTrackerQuery() throws Exception {
        // Both trackers carry the [ASSETURI] macro, which recordImpression replaces with the
        // URL-encoded media file address. In that address ':' becomes %3A, '/' becomes %2F, '?'
        // becomes %3F, '=' becomes %3D and '&' becomes %26, while the tracker's own &n=1 stays as
        // it is.
        info.bidInfo.burl = server.url("/burl?asset=[ASSETURI]&n=1");
        info.vastVideoConfig.impressionTrackers.clear();
        info.vastVideoConfig.impressionTrackers.add(new VastTracker(server.url("/imp?asset=[ASSETURI]")));
        info.vastVideoConfig.networkMediaFileUrl = "https://cdn.example.org/v.mp4?a=1&b=2";
        screen(startedIntent()).recordImpression();
        assertTrue(paths(2).containsAll(List.of("/burl?asset=https%3A%2F%2Fcdn.example.org%2Fv.mp4%3Fa%3D1%26b%3D2&n=1",
                "/imp?asset=https%3A%2F%2Fcdn.example.org%2Fv.mp4%3Fa%3D1%26b%3D2")));
    }

    @Test
    public void showStartsTheScreenWithTheRegisteredAdAndPlaysItThroughToTheClose() throws Exception {
        Intent intent = startedIntent();
        assertEquals(InnerActivity.class.getName(), intent.getComponent().getClassName());
        // The unit id travels as an intent extra and must find the same info object that show
        // registered.
        String adUnitId = intent.getStringExtra(codec.StringDecoder.decode("", ""));
        assertSame(info, InnerFullScreenMgr.InnerFullscreenAdMessager.getInstance().getListener(adUnitId));
        // The screen's layout is looked up by a hidden name: onCreate stops at setContentView.
        assertThrows(Resources.NotFoundException.class, () -> Robolectric.buildActivity(InnerActivity.class, intent).create());

        InnerActivity activity = screen(intent);
        VideoPlayerListener player = new VideoPlayerListener(activity);
        // Starting playback shows the countdown and sends the impression and burl pings.
        player.onVideoPlayStart();
        assertEquals(View.VISIBLE, activity.countdownText.getVisibility());
        assertTrue(paths(2).containsAll(List.of("/imp", "/burl")));
        // Completion grants the reward, because this ad is rewarded.
        player.onVideoPlayCompletion();
        assertTrue(activity.rewarded);
        activity.closeAd();
        // Each callback fires once, in this order, across start, completion and close.
        assertEquals(List.of("videoStart", "impression", "videoEnd", "reward", "closed"), events);
        // The close tracker is pinged on close. The two start pings were already taken from the
        // queue above.
        assertEquals("/close", paths(1).get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clickThroughOpensTheLandingPageAndPingsTheClickTrackers() throws Exception {
        InnerActivity activity = screen(startedIntent());
        // With an empty argument the clickThroughUrl of the VAST config is opened, as the
        // assertion on the opened intent shows.
        activity.handleClickThrough("");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.org/landing", opened.getDataString());
        assertTrue(activity.mediaView.clicked);
        assertEquals(List.of("clicked"), events);
        assertEquals("/click", paths(1).get(0));
    }

    @Test
    public void rewardComesAfterThirtySecondsOrAtTheEndAndOnlyForRewardedAds() {
        InnerActivity activity = screen(startedIntent());
        VideoPlayerListener player = new VideoPlayerListener(activity);
        // 10 s of 60 s is before the thirty second mark, so there is no reward yet. 31 s passes
        // the mark.
        player.onVideoUpdateProgress(10_000, 60_000);
        assertFalse(activity.rewarded);
        player.onVideoUpdateProgress(31_000, 60_000);
        assertTrue(activity.rewarded);

        InnerActivity interstitial = screen(startedIntent());
        interstitial.rewardType = 0;
        // Playing to the very end gives no reward when rewardType is 0.
        new VideoPlayerListener(interstitial).onVideoUpdateProgress(60_000, 60_000);
        assertFalse(interstitial.rewarded);
        // Even with rewarded forced to true, closing a non-rewarded ad sends no reward callback.
        interstitial.rewarded = true;
        interstitial.closeAd();
        assertFalse(events.contains("reward"));
    }

    @Test
    public void anHtmlAdWithoutVastGetsItsViewabilitySessionStarted() {
        InnerActivity activity = screen(startedIntent());
        // Without a VAST config and with isHtmlAd set, the starter opens the viewability session
        // on htmlView.
        activity.vastConfig = null;
        activity.isHtmlAd = true;
        activity.htmlView = new app.text.AdWebView(activity);
        new AdSessionStarter(activity).run();
        assertNotNull(activity.adSession);
        assertNotNull(activity.adEvents);
        // Ends the session that the test opened.
        activity.adSession.finish();
    }

    @Test
    public void skippingARewardedAdWithoutTheRewardClosesWithoutIt() {
        InnerActivity activity = screen(startedIntent());
        // Continue leaves the ad playing. Skip without the reward closes the ad and finishes the
        // screen, with closed as the only callback.
        new SkipConfirmListener(activity).onContinue();
        assertFalse(activity.skipped);
        new SkipConfirmListener(activity).onSkip();
        assertEquals(List.of("closed"), events);
        assertTrue(activity.isFinishing());
    }
}
