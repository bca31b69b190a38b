/*
 * Tests send EventTracker requests to a LocalServer that answers /track with 200 and records each
 * request path, then check the path it saw. send starts a tracker and returns a latch counted down
 * on finish, error or cancel, so a wait ends however the load ends. Macro filling is checked with
 * values holding $ and a backslash, which have special meaning in java.util.regex replacement
 * strings. A tracker aimed at a closed port is expected to leave its url in CacheStore.
 */
package com.anythink.basead.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.anythink.basead.click.TrackUrlReporter;
import com.anythink.basead.model.StringMacro;
import com.anythink.basead.model.TrackingInfo;
import com.anythink.basead.testutil.LocalServer;
import com.anythink.basead.testutil.Waits;
import com.anythink.core.api.AdError;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.device.CacheStore;
import com.anythink.core.common.request.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import com.anythink.basead.testutil.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tracking url is sent with its placeholders filled; a failed one is kept for a later retry. */
@RunWith(RobolectricTestRunner.class)
public class TrackingEventTest {
    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = Sdk.start();
        server = new LocalServer().answer("/track", 200, "ok");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the load with request id 0. Any of the three terminal callbacks releases the latch,
     * so a caller can wait on it whether the send worked or not.
     */
    private static CountDownLatch send(EventTracker tracker) {
        final CountDownLatch done = new CountDownLatch(1);
        tracker.load(0, new Callback() {
            @Override
            public void onLoadStart(int requestId) {
            }

            @Override
            public void onLoadFinish(int requestId, Object result) {
                done.countDown();
            }

            @Override
            public void onLoadError(int requestId, String msg, AdError adError) {
                done.countDown();
            }

            @Override
            public void onLoadCanceled(int requestId) {
                done.countDown();
            }
        });
        return done;
    }

    @Test
    public void trackingUrlIsSentWithItsPlaceholdersFilled() throws Exception {
        Map<String, Object> placeholders = new HashMap<>();
        placeholders.put("CLICK_ID", "c42");
        EventTracker tracker = new EventTracker(8, server.url("/track?id=CLICK_ID"), new VideoOffer(), placeholders);
        assertTrue(Waits.until(send(tracker)));
        // The server records the request URI with its query, so the placeholder CLICK_ID must have
        // been replaced by c42.
        assertEquals("/track?id=c42", server.requests.get(0));
    }

    @Test
    public void macroValueWithDollarSignAndBackslashIsFilledIn() {
        TrackingInfo info = new TrackingInfo("", "");
        info.stringMacro = new StringMacro();
        // In an unquoted regex replacement, $1 would mean a group reference and a backslash an
        // escape. Here both are expected to come through literally.
        info.stringMacro.value = "a$1\\b";
        String url = TrackUrlReporter.fillMacros("/track", info, 0L);
        assertTrue(url.contains("$") && url.contains("\\"));
        Map<String, Object> placeholders = new HashMap<>();
        placeholders.put("CLICK_ID", "c$1\\");
        // As used here, getAdFormat returns the tracker's url with its placeholders filled, so
        // c$1\ must appear unchanged.
        assertEquals("/track?id=c$1\\", new EventTracker(8, "/track?id=CLICK_ID", new VideoOffer(), placeholders).getAdFormat());
    }

    @Test
    public void unreachableTrackingUrlIsKeptForRetry() throws Exception {
        // Port 1 on the loopback address normally has no listener, so the send fails quickly
        // instead of hanging.
        String url = "http://127.0.0.1:1/track?id=1";
        EventTracker tracker = new EventTracker(8, url, new VideoOffer(), null);
        tracker.setEnabled(true);
        send(tracker);
        Context context = SdkManager.getInstance().getAppContext();
        // Polls until the url appears as a key under mediation_offer_events; the null default
        // means it has not been saved yet.
        assertTrue(Waits.until(() -> CacheStore.getString(context, "mediation_offer_events", url, null) != null));
    }

    @Test
    public void errorReportBodyKeepsTheParamAddedBeforeSending() throws Exception {
        Map<String, Object> extras = new HashMap<>();
        extras.put("ext", 2);
        ErrorReporter reporter = new ErrorReporter(7, new VideoOffer(), "{\"tpl\":1}", extras);
        reporter.addBodyParam("touch");
        // Called after addBodyParam and before requestBody is read. The assertions then expect the
        // template field tpl, the extras entry ext and the added param all in the body.
        reporter.getAdFormat();
        assertEquals(1, reporter.requestBody.getInt("tpl"));
        assertEquals(2, reporter.requestBody.getInt("ext"));
        assertEquals("touch", reporter.requestBody.getString(""));
    }
}
