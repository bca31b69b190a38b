/*
 * Tests NativeAdManager against a local HTTP server that counts every request and answers with a
 * fixed JSON body; DomainConfig's apiUrl points at that server. A listener records each callback
 * as a string in events, so the tests compare the exact callback sequence. In the cached case a
 * campaign is saved for the unit first, and the load must answer without any server request. In
 * the uncached case the load must send exactly one request and end in an error callback.
 */
package com.mbridge.msdk.mbnative.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.mbridge.msdk.Waits;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.mbnative.cache.CampaignCacheHandler;
import com.mbridge.msdk.mbnative.callback.NativeAdCallback;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.NativeListener;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Classic native ads: a load is served from the unit's campaign cache, else asked of the server; a
 * registered view counts the impression once and passes its click on.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    private Application app;
    private HttpServer server;
    /**
     * Counts requests on every path, because the handler is registered on the root context.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Each listener callback appends one string; onAdFramesLoaded records only "frames".
     */
    private final List<String> events = new ArrayList<>();
    private final NativeListener listener = new NativeListener() {
        @Override
        public void onAdLoaded(List<Campaign> campaigns, int template) {
            events.add("loaded " + campaigns.get(0).getId());
        }

        @Override
        public void onAdLoadError(String message) {
            events.add("error");
        }

        @Override
        public void onAdClick(Campaign campaign) {
            events.add("click " + campaign.getId());
        }

        @Override
        public void onAdFramesLoaded(List<Frame> frames) {
            events.add("frames");
        }

        @Override
        public void onLoggingImpression(int adType) {
            events.add("impression " + adType);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkController.getInstance().setContext(app);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{\"\":1}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Pointing the API URL at the local server means any load that goes to the network reaches
        // the counting handler.
        DomainConfig.getInstance().apiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Each call makes a new manager wired to the shared listener, with the unit id passed in
     * through the init config map.
     */
    private NativeAdManager manager(String unitId) {
        Map<String, Object> config = new HashMap<>();
        config.put("", unitId);
        NativeAdManager manager = new NativeAdManager(new NativeAdCallback(listener), null);
        manager.init(app, app.getResources(), config);
        return manager;
    }

    @Test
    public void cachedCampaignsAnswerTheLoadAndTheRegisteredViewCountsAndClicks() throws Exception {
        // the impression reports the campaign's type (3), not its ad format (94)
        CampaignEx campaign = CampaignEx.parseCampaignWithBackData(new JSONObject().put("type", 3).put("adType", 94));
        campaign.setId("c-8");
        campaign.setCampaignUnitId("u-8");
        campaign.setTimestamp(System.currentTimeMillis());
        campaign.setOnlyImpressionURL("http://127.0.0.1:" + server.getAddress().getPort() + "/only-impression");
        // The campaign is stored under u-8, the same unit id the manager is later given, so the
        // load can find it.
        new CampaignCacheHandler(42).saveCampaigns("u-8", Collections.singletonList(campaign));

        NativeAdManager manager = manager("u-8");
        manager.load();
        assertEquals("loaded c-8", events.get(0));
        // Zero requests shows that the load was answered from the cache and never reached the
        // server.
        assertEquals(0, requests.get());

        View view = new View(app);
        manager.registerView(view, campaign);
        // The view is registered twice, yet the expected list below holds only one impression
        // entry.
        manager.registerView(view, campaign);
        // performClick fires the click listener that registerView installed, which produces "click
        // c-8".
        view.performClick();
        // Exact sequence expected: one load, one impression of type 3 and one click, with nothing
        // else in between.
        assertEquals(java.util.Arrays.asList("loaded c-8", "impression 3", "click c-8"), events);
    }

    @Test
    public void uncachedLoadAsksTheServerAndEndsInAnErrorWithTheHiddenAnswerKeys() throws Exception {
        // Unit u-8b has nothing cached, so the load sends its request to the local server.
        manager("u-8b").load();
        // The server's answer leads to onAdLoadError; the callback arrives asynchronously, so the
        // test waits up to 10 seconds.
        assertTrue(Waits.until(() -> events.contains("error"), 10000));
        // Exactly one request is made for the one load.
        assertEquals(1, requests.get());
    }
}
