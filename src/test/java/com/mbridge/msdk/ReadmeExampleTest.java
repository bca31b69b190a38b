/*
 * Runs the README's example of each ad format against the SDK classes, using Robolectric. It seeds
 * a campaign cache for the unit, then drives rewarded video, splash, native advanced, classic
 * native, bid and banner request calls, with proxy listeners that record which callbacks fire.
 * After idling the main looper, it checks that the rewarded show started MBRewardVideoActivity
 * with the show parameters. It then gives the native advanced WebView a nonzero frame and advances
 * time so that show finds its host on screen and an impression is reported.
 */
package com.mbridge.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.advanced.callback.AdvancedAdListener;
import com.mbridge.msdk.advanced.campaign.AdvancedNativeLoader;
import com.mbridge.msdk.advanced.campaign.NativeAdvancedController;
import com.mbridge.msdk.advanced.listener.AdvancedLoadListener;
import com.mbridge.msdk.advanced.view.MBNativeAdvancedView;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.mbbanner.common.request.RequestBuilder;
import com.mbridge.msdk.mbbanner.common.request.RequestInfo;
import com.mbridge.msdk.mbbid.common.bid.BidRequest;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbnative.callback.NativeAdCallback;
import com.mbridge.msdk.mbnative.loader.NativeAdManager;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.reward.load.RewardController;
import com.mbridge.msdk.reward.player.MBRewardVideoActivity;
import com.mbridge.msdk.splash.controller.SplashAdController;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example of the ad formats, as written there, on the SDK of the app's start: the rewarded show
 * carries what {@code setShowParams} set, the native advanced show is counted once its host is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExampleTest {
    /**
     * Shared by every proxy that listener() makes, so the final check can find a callback from any
     * of the listeners.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** A listener that notes the name of each call. */
    private <T> T listener(Class<T> type) {
        // The handler returns null for each call, which fits listener methods returning void or an
        // object; a method returning a primitive would throw NullPointerException on unboxing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            events.add(method.getName());
            return null;
        }));
    }

    @Test
    public void exampleRunsAsWritten() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity.getApplicationContext();
        String placementId = "p-readme";
        String unitId = "u-readme";
        String sessionId = "s-readme";
        String adUnit = "320x50";
        String rewardName = "coins";
        String userId = "user-readme";
        String extra = "extra-readme";
        Map<String, Object> config = new HashMap<>();
        config.put("", unitId);
        InterVideoOutListener interVideoOutListener = listener(InterVideoOutListener.class);
        MBSplashLoadListener splashLoadListener = listener(MBSplashLoadListener.class);
        MBSplashShowListener splashShowListener = listener(MBSplashShowListener.class);
        AdvancedLoadListener advancedLoadListener = listener(AdvancedLoadListener.class);
        AdvancedAdListener advancedAdListener = listener(AdvancedAdListener.class);
        NativeListener nativeListener = listener(NativeListener.class);
        BidListennning bidListener = listener(BidListennning.class);
        FrameLayout hostLayout = new FrameLayout(activity);
        activity.setContentView(hostLayout);
        // what a finished load leaves: the unit's campaign with its resources
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-readme");
        campaign.setRequestId("r-readme");
        // Puts one campaign into the download cache for unitId, so the show calls below find a
        // campaign for the unit.
        DownloadManager.getInstance().createUnitCache(context, unitId, new CopyOnWriteArrayList<>(Collections.singletonList(campaign)),
                94, null);

        // rewarded video (true = interstitial video): the presenter owns the RewardAdController
        RewardController reward = new RewardController(context, placementId, unitId, false);
        reward.setOutListener(interVideoOutListener);
        reward.load("");                                       // "" = plain load, else a bid token
        reward.setShowParams(rewardName, userId, extra, 2);    // reward name, user id, extra data, mute
        // The message only queues on the controller's handler; it runs when the main looper idles
        // further down, and the started activity is checked after that.
        RewardController.getHandler(reward).sendEmptyMessage(1001001);  // show: starts MBRewardVideoActivity

        // splash
        SplashAdController splash = new SplashAdController(activity, unitId, placementId);
        splash.setLoadListener(splashLoadListener);
        splash.setShowListener(splashShowListener);
        splash.loadAd("");
        splash.showAd("", activity);

        // HTML native ("native advanced")
        MBNativeAdvancedView adView = new MBNativeAdvancedView(activity);
        hostLayout.addView(adView);                            // a ViewGroup of the app's screen
        AdvancedNativeLoader advanced = new AdvancedNativeLoader(placementId, unitId, 30000);
        advanced.setAdView(adView);
        advanced.setAdListener(advancedLoadListener);          // onLoadSuccess(campaign, page) -> show:
        // The load listener records its callbacks like the others, but the show below runs
        // directly on the seeded campaign without waiting for them.
        advanced.requestAd("", 1);
        NativeAdvancedController controller = new NativeAdvancedController(activity, placementId, unitId);
        controller.setListener(advancedAdListener);            // impression, click, close
        controller.setHostContainer(() -> hostLayout);         // the ad shows while this view is visible
        controller.show(campaign, adView, true);               // retries every 200 ms until it is

        // classic native
        NativeAdManager nativeAds = new NativeAdManager(new NativeAdCallback(nativeListener), null);
        nativeAds.init(context, context.getResources(), config);
        nativeAds.load();

        // header-bid token
        BidRequest bid = new BidRequest(placementId, unitId, sessionId);
        bid.setListener(bidListener);
        bid.requestBid(false);

        // banner: the code holds the request building only
        RequestParams banner = RequestBuilder.buildRequest(false, context, unitId, adUnit, 0, new RequestInfo(unitId, 296));

        // This one idle runs the queued work of all the calls above, including the rewarded show
        // message.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the oldest started intent not yet read, which here is
        // expected to be the reward activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MBRewardVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(rewardName, started.getStringExtra(MBRewardVideoActivity.INTENT_REWARD));
        assertEquals(userId, started.getStringExtra(MBRewardVideoActivity.INTENT_USERID));
        assertEquals(extra, started.getStringExtra(MBRewardVideoActivity.INTENT_EXTRADATA));
        // The mute value 2 from setShowParams arrives as the int extra; the default of 0 would
        // show that it was missing.
        assertEquals(2, started.getIntExtra(MBRewardVideoActivity.INTENT_MUTE, 0));

        // on screen: the framework WebView takes its frame through its provider, which Robolectric leaves at 0x0
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out the decor at 320x480 gives the host layout, and the views in
        // it, a real size on screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 480);
        // The WebView's own frame stays 0x0 after layout, so reflection sets View's right and
        // bottom fields to 320 and 200, giving it a nonzero area.
        for (String[] edge : new String[][] {{"mRight", "320"}, {"mBottom", "200"}}) {
            Field field = View.class.getDeclaredField(edge[0]);
            field.setAccessible(true);
            field.setInt(adView.getAdvancedNativeWebview(), Integer.parseInt(edge[1]));
        }
        // Advancing 250 ms covers one 200 ms retry of show after the frame was set, so the retry
        // finds the host visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // One of the proxies recorded onImpression, so the native advanced show counted an
        // impression.
        assertTrue(events.contains("onImpression"));
    }
}
