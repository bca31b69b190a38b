/*
 * Each of the ad formats shows a loaded offer and reports to an AdShowListener. InterstitialAd,
 * RewardedVideoAd, FullscreenLoader and RewardedVideoLoader start BaseATActivity. BannerAd returns
 * its express source as its view, and SplashAdAdapter places its express view in a container.
 * Full-screen shows only start an intent from host; startedAd takes that intent and builds the
 * activity, so the callbacks tied to the activity's lifecycle fire. setUp starts the SDK and a
 * fresh host activity before each test.
 */
package com.anythink.basead.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.basead.ad.AdEvent;
import com.anythink.basead.ad.AdRegistry;
import com.anythink.basead.ad.AdShowListener;
import com.anythink.basead.loader3.FullscreenLoader;
import com.anythink.basead.loader3.RewardedVideoLoader;
import com.anythink.basead.model.StringPair;
import com.anythink.basead.testutil.Waits;
import com.anythink.basead.ui.BaseATActivity;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.StrategyConfig2;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.expressad.foundation.entity.CampaignUnit;
import com.anythink.expressad.out.TemplateBannerView;
import com.anythink.expressad.reward.view.RewardAdView;
import com.anythink.expressad.splash.view.SplashView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.anythink.basead.testutil.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each own ad format shows its loaded ad and tells its listener of show, reward, click and close. */
@RunWith(RobolectricTestRunner.class)
public class AdFormatShowTest {
    private Activity host;
    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty recorder.
     */
    private final Recorder events = new Recorder();

    /**
     * Records each callback's name in arrival order. shown keeps the last AdEvent so tests can
     * check its offerName and showType.
     */
    static final class Recorder implements AdShowListener {
        final List<String> calls = new ArrayList<>();
        AdEvent shown;

        @Override
        public void onAdShow(AdEvent adEvent) {
            shown = adEvent;
            calls.add("show");
        }

        @Override
        public void onAdClick(AdEvent adEvent) {
            calls.add("click");
        }

        @Override
        public void onAdClosed() {
            calls.add("close");
        }

        @Override
        public void onShowFailed(StringPair error) {
            calls.add("failed");
        }

        @Override
        public void onDeeplinkCallback(boolean success) {
        }

        @Override
        public void onVideoAdPlayStart() {
            calls.add("videoStart");
        }

        @Override
        public void onVideoAdPlayEnd() {
            calls.add("videoEnd");
        }

        @Override
        public void onRewarded() {
            calls.add("reward");
        }
    }

    @Before
    public void setUp() {
        Sdk.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AdCacheInfo info() {
        AdCacheInfo info = new AdCacheInfo();
        info.placementId = "pl-5";
        info.requestId = "req-5";
        info.parentUnit = StrategyConfig2.parse(null);
        return info;
    }

    private static VideoOffer offer() {
        VideoOffer offer = new VideoOffer();
        offer.setName("Shown Offer");
        return offer;
    }

    /**
     * Wraps one creative fragment into a campaign unit with request id r5 and a single campaign
     * c5. For example, unit("\"image_url\":\"u\"") parses
     * {"request_id":"r5","campaigns":[{"id":"c5","image_url":"u"}]}.
     */
    static CampaignUnit unit(String creative) {
        return CampaignUnit.parse("{\"request_id\":\"r5\",\"campaigns\":[{\"id\":\"c5\"," + creative + "}]}");
    }

    /**
     * A one-entry map passed as show's extras; the orientation test passes null and empty maps
     * instead.
     */
    private static Map<String, Object> localMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("", 1);
        return map;
    }

    /**
     * Takes the next activity started from host, asserts it is BaseATActivity, and builds it with
     * that intent so the ad screen runs through setup. If show started nothing, the test fails
     * here.
     */
    private ActivityController<BaseATActivity> startedAd() {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(BaseATActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BaseATActivity.class, next).setup();
    }

    @Test
    public void interstitialShowsTheOfferFullScreenAndReportsClose() {
        InterstitialAd ad = new InterstitialAd(host, new BaseAd.Params(), info());
        // The offer must be loaded before show, otherwise there is nothing to display.
        ad.handleOfferLoaded(offer());
        ad.setAdListener(events);
        ad.show(host, localMap());

        ActivityController<BaseATActivity> screen = startedAd();
        assertEquals("Shown Offer", events.shown.offerName);
        // A shown ad is no longer ready, so it cannot be shown twice.
        assertTrue(!ad.isReady());
        // Pressing back on the ad screen closes it, and "close" is the last event recorded.
        screen.get().onBackPressed();
        assertEquals("close", events.calls.get(events.calls.size() - 1));
    }

    @Test
    public void fullScreenAdsShowWithoutAnOrientation() {
        InterstitialAd interstitial = new InterstitialAd(host, new BaseAd.Params(), info());
        interstitial.handleOfferLoaded(offer());
        // Null and empty extras are both accepted. Each show is followed by startedAd, which fails
        // unless BaseATActivity was started.
        interstitial.show(host, null);
        startedAd();
        RewardedVideoAd rewarded = new RewardedVideoAd(host, new BaseAd.Params(), info());
        rewarded.handleOfferLoaded(offer());
        rewarded.show(host, new HashMap<>());
        startedAd();
        new FullscreenLoader(host, info(), "o-5", false).show(host, new HashMap<>());
        startedAd();
        new RewardedVideoLoader(host, info(), "o-5", false).show(host, new HashMap<>());
        startedAd();
    }

    @Test
    public void rewardedExpressVideoRewardsWhenClosed() {
        RewardAdView express = new RewardAdView();
        express.setPlacement("", "unit-5");
        express.load(unit("\"image_url\":\"http://127.0.0.1:9/x.png\""));
        RewardedVideoAd ad = new RewardedVideoAd(host, new BaseAd.Params(), info());
        ad.handleOfferLoaded(offer());
        // Attaches the express reward view as the ad's source; after the close the ad clears it,
        // which the final assertion checks.
        BaseAd.setAdSource(ad, express);
        ad.setAdListener(events);
        ad.show(host, localMap());

        ActivityController<BaseATActivity> screen = startedAd();
        // The express reward view is reported with show type 9.
        assertEquals(9, events.shown.showType);
        screen.get().onBackPressed();
        assertTrue(events.calls.contains("videoStart"));
        // The reward is reported before the close.
        assertTrue(events.calls.indexOf("reward") < events.calls.indexOf("close"));
        assertNull(ad.adSource);
    }

    @Test
    public void expressBannerIsTheViewAndReportsShowAndClick() throws Exception {
        TemplateBannerView express = new TemplateBannerView(host);
        express.init(null, "", "unit-5b");
        express.load(unit("\"template_url\":\"http://127.0.0.1:9/t.html\""));
        BannerAd ad = new BannerAd(host, new BaseAd.Params(), info());
        ad.handleOfferLoaded(offer());
        BaseAd.setAdSource(ad, express);
        ad.setAdListener(events);

        View view = ad.getView();
        assertSame(express, view);
        // Attaching the view to the window leads to the "show" callback, which arrives
        // asynchronously, hence the wait.
        host.setContentView(view);
        assertTrue(Waits.until(() -> events.calls.contains("show")));
        view.performClick();
        assertTrue(Waits.until(() -> events.calls.contains("click")));
    }

    @Test
    public void splashShowsInTheContainerAndClosesAfterItsCountdown() throws Exception {
        SplashView express = new SplashView(host, "", "unit-5s");
        // With a countdown set, the splash closes on its own after showing, which the later
        // "close" wait depends on.
        express.setCountdown(2);
        express.load(unit("\"playable_url\":\"http://127.0.0.1:9/p.html\""));
        SplashAdAdapter adapter = new SplashAdAdapter(host, events, info());
        adapter.offer = offer();
        adapter.loadedAd = express;
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);

        // show puts the express view into the given container, which the parent check confirms.
        adapter.show(container);
        assertTrue(Waits.until(() -> events.calls.contains("show")));
        assertSame(container, express.getParent());
        assertTrue(Waits.until(() -> events.calls.contains("close")));
        // After the splash closes, the adapter is no longer ready to show.
        assertTrue(!adapter.isReadyToShow());
    }
}
