/*
 * Covers SplashAdController's load checks and a full show of a cached campaign. A show listener
 * records every callback as a string in events, so the tests can check the exact order of show,
 * ticks and dismiss. Campaigns are put into SplashCampaignCache directly, so no network load is
 * needed before a show. Posted work and the countdown run only when a test drives the main looper
 * through Robolectric, with idle() for pending tasks and idleFor() to move the clock.
 */
package com.mbridge.msdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.splash.controller.SplashAdController;
import com.mbridge.msdk.splash.loader.SplashCampaignCache;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A splash ad: the load's checks, and the show of a loaded campaign through its countdown to the dismiss. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkController.getInstance().setContext(activity.getApplicationContext());
    }

    private MBSplashShowListener showListener() {
        return new MBSplashShowListener() {
            @Override
            public void onShowSuccessed(MBridgeIds ids) {
                // The show entry carries placement and unit, so the test can see that the listener
                // gets the controller's own ids.
                events.add("show " + ids.getPlacementId() + "/" + ids.getUnitId());
            }

            @Override
            public void onShowFailed(MBridgeIds ids, String message) {
                events.add("showFailed");
            }

            @Override
            public void onAdClicked(MBridgeIds ids) {
                events.add("click");
            }

            @Override
            public void onDismiss(MBridgeIds ids, int type) {
                events.add("dismiss " + type);
            }

            @Override
            public void onAdTick(MBridgeIds ids, long millisLeft) {
                events.add("tick " + millisLeft);
            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds ids) {
            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds ids) {
            }
        };
    }

    /** A controller for unit u-N of placement p-N, whose campaign c-N is cached, with a 2 s countdown. */
    private SplashAdController cachedCampaignController(String n) {
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-" + n);
        // The cache takes placement then unit, while the controller's constructor below takes unit
        // then placement.
        SplashCampaignCache.cacheCampaign("p-" + n, "u-" + n, campaign);
        SplashAdController controller = new SplashAdController(activity, "u-" + n, "p-" + n);
        controller.setShowListener(showListener());
        controller.setCountDownSeconds(2);
        return controller;
    }

    @Test
    public void loadWithACountdownOutOfRangeFailsWithItsIds() {
        SplashAdController controller = new SplashAdController(activity, "u-6", "p-6");
        controller.setLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds ids, int reqType) {
                events.add("loaded");
            }

            @Override
            public void onLoadFailed(MBridgeIds ids, String message, int reqType) {
                events.add("failed " + ids.getPlacementId() + "/" + ids.getUnitId() + " " + reqType);
            }
        });
        // Eleven seconds is out of range for the countdown. events.get(0) is read straight after
        // loadAd with no looper idling, so the failure must be reported within the call. The
        // reqType 1 is passed as it stands.
        controller.setCountDownSeconds(11);
        controller.loadAd("");
        assertEquals("failed p-6/u-6 1", events.get(0));
        // After the failure the controller must no longer count as requesting.
        assertTrue(!controller.isRequesting());
    }

    @Test
    public void narrowIconBesideTheSplashLeavesRoomToShow() {
        SplashAdController controller = cachedCampaignController("6i");
        // the icon takes 60 px of the width beside the splash (its 200 px height is over a quarter of the width)
        controller.setIconView(new View(activity), new RelativeLayout.LayoutParams(60, 200));

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        controller.showAdInContainer("", container);
        // idle() runs only the tasks already due and does not move the clock, so the show callback
        // arrives but no tick does.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show p-6i/u-6i", events.get(0));
    }

    @Test
    public void loadedCampaignShowsCountsDownAndIsDismissed() {
        SplashAdController controller = cachedCampaignController("6");
        // The campaign cached by the helper makes the ad ready before any load.
        assertTrue(controller.isAdReady(""));

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        controller.showAdInContainer("", container);
        // Moving the clock 3 s covers the 2 s countdown. It yields a tick at 1000 ms left, a tick
        // at 0, and then dismiss with type 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("show p-6/u-6", events.get(0));
        assertEquals("tick 1000", events.get(1));
        assertEquals("tick 0", events.get(2));
        assertEquals("dismiss 2", events.get(3));
        // Once the campaign has been shown and dismissed, the unit no longer counts as ready.
        assertTrue(!controller.isAdReady(""));
    }
}
