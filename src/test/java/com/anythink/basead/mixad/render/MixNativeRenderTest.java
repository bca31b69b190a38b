/*
 * Tests build a MixNativeAdRenderer's ad info with a custom render callback that returns a
 * TextView owned by the test, then render it. createView is expected to return a
 * ThirdPartySelfRenderScreenATView holding that view. show is expected to mark the config as
 * mediation-rendered and to start a full-screen activity. The test launches that activity from the
 * captured intent and reads the order of events the RenderListener logged.
 */
package com.anythink.basead.mixad.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.anythink.basead.testutil.Sdk;
import com.anythink.basead.ui.BaseATActivity;
import com.anythink.basead.ui.ThirdPartySelfRenderScreenATView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.basead.config.AdShowConfig;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.nativead.AdSettings;
import com.anythink.core.common.nativead.AdSource;
import com.anythink.core.common.nativead.render.NativeAdRenderer;
import com.anythink.core.common.nativead.render.NativeAdView;
import com.anythink.core.common.nativead.render.RenderListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A mediated native ad the app renders itself is shown full screen and its events reach the app. */
@RunWith(RobolectricTestRunner.class)
public class MixNativeRenderTest {
    private Activity host;
    private TextView appView;
    /**
     * Names of listener events in the order received. JUnit makes a new test instance per test, so
     * the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Sdk.start();
        // setup() takes the activity through create, start and resume, so it can host views and
        // start other activities.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        appView = new TextView(host);
    }

    /**
     * Assembles the render params: ad info whose custom render returns appView, cache info with a
     * default AdSettings as parent unit, and a VideoOffer as ad source. The listener logs show,
     * click, close and failed, and ignores the video and deeplink callbacks.
     */
    private NativeAdRenderer.RenderParams params(MixNativeAdRenderer renderer) {
        ATNativeAdInfo info = renderer.createAdInfo(host, "pl-11", new AdCacheItem(), new ATNativeAdCustomRender() {
            @Override
            public View getMediationViewFromNativeAd(ATNativeAdInfo nativeAdInfo, ATAdInfo adInfo) {
                return appView;
            }
        });
        AdCacheInfo cacheInfo = new AdCacheInfo();
        cacheInfo.parentUnit = new AdSettings(new AdSource());
        return new NativeAdRenderer.RenderParams().setContext(host).setConfig(cacheInfo).setAdSource(new VideoOffer())
                .setAdInfo(info).setListener(new RenderListener() {
                    @Override
                    public void onAdShow() {
                        events.add("show");
                    }

                    @Override
                    public void onAdClick(View view) {
                        events.add("click");
                    }

                    @Override
                    public void onAdClosed() {
                        events.add("close");
                    }

                    @Override
                    public void onShowFailed(String code, String message) {
                        events.add("failed");
                    }

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoEnd() {
                    }

                    @Override
                    public void onDeeplinkCallback(boolean success) {
                    }
                });
    }

    @Test
    public void appRenderedViewIsTheAdView() {
        MixNativeAdRenderer renderer = new MixNativeAdRenderer();
        NativeAdView view = renderer.createView(params(renderer));
        assertTrue(view instanceof ThirdPartySelfRenderScreenATView);
        // The app's own view must end up as a direct child of the returned ad view.
        assertSame(view, appView.getParent());
    }

    @Test
    public void fullScreenShowReportsShowAndClose() {
        MixNativeAdRenderer renderer = new MixNativeAdRenderer();
        AdShowConfig config = new AdShowConfig();
        // A nanoTime suffix keeps this show's request id apart from any other.
        config.requestId = "mix-" + System.nanoTime();
        renderer.show(host, config, params(renderer));
        assertTrue(config.mediationViewRendered);

        // Robolectric records started activities instead of launching them. Building
        // BaseATActivity from the recorded intent runs the screen that show asked for.
        Intent next = shadowOf(host).getNextStartedActivity();
        ActivityController<BaseATActivity> screen = Robolectric.buildActivity(BaseATActivity.class, next).setup();
        assertEquals("show", events.get(0));
        // A back press on the full-screen activity is expected to close the ad, so close must be
        // the last event logged.
        screen.get().onBackPressed();
        assertEquals("close", events.get(events.size() - 1));
    }
}
