/*
 * Tests the unit settings cache against a local HTTP server that counts every request and always
 * answers 200 with a small JSON body. setUp binds the server to a free loopback port and points
 * the SDK's fallback settings URL at it, so settings requests from the code under test land there.
 * tearDown stops the server. Each test calls the cache or the requester and then waits up to ten
 * seconds for the request counter to move.
 */
package com.mbridge.msdk.videocommon.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mbridge.msdk.Waits;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.storage.LocalStore;
import com.mbridge.msdk.videocommon.settings.CacheManager;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unit settings cache: defaults for an unknown unit while its settings are requested, and the app settings request. */
@RunWith(RobolectricTestRunner.class)
public class UnitSettingsTest {
    private Application app;
    private HttpServer server;
    /**
     * The server's thread increments this and the test thread reads it inside the wait conditions,
     * so it is atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Gives the SDK controller the Robolectric application as its context before the cache or
        // requester is used.
        SdkController.getInstance().setContext(app);
        // Port 0 lets the system choose a free port, and getAddress reads the chosen port back
        // when the fallback URL is built below.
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
        // Every settings request these tests cause is served by the counting handler above,
        // whatever unit or app it names.
        DomainConfig.getInstance().settingFallbackUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/setting";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void unknownUnitGetsDefaultsAndItsSettingsAreRequested() throws Exception {
        VideoUnitSettings defaults = CacheManager.getInstance().getCampaignOrDefault("app-14", "u-14", true);
        assertNotNull(defaults);
        // The defaults are already returned at this point, but the request is sent from another
        // thread, so the test polls the counter.
        assertTrue(Waits.until(() -> requests.get() >= 1, 10000));
    }

    @Test
    public void appSettingsRequestGoesOutOnce() throws Exception {
        UnitRequester requester = new UnitRequester();
        requester.loadUnitSetting(app, "app-14b", "key-14");
        assertTrue(Waits.until(() -> requests.get() == 1, 10000));
        // the answer's charset header name is hidden, so the answer is not decoded and no config is stored
        Waits.until(() -> false, 300);
        // The call above uses a condition that never holds, so it gives any second request 300 ms
        // to arrive. The count must still be exactly one afterwards.
        assertEquals(1, requests.get());
    }

    @Test
    public void expiredStoredSettingsAreReturnedAndRequestedAgain() throws Exception {
        // with the hidden keys the stored unit list is also the version name and its time reads as 0 (expired)
        String stored = "[{\"\":\"u-72\"}]";
        LocalStore.getInstance().putString("app-72u-72", "{\"\":" + stored + "}");
        // Puts a default config in the static field so the cache reads it. The finally block sets
        // it back to null so later tests start without it.
        CacheManager.cachedConfig = CacheManager.getInstance().createDefaultConfig();
        try {
            VideoUnitSettings settings = CacheManager.getInstance().getCampaignOrDefault("app-72", "u-72", true);
            // The stored unit list string comes back unchanged as the version name.
            assertEquals(stored, settings.getVersionName());
            // Stored settings that count as expired are still returned, and a fresh request
            // follows them.
            assertTrue(Waits.until(() -> requests.get() >= 1, 10000));
        } finally {
            CacheManager.cachedConfig = null;
        }
    }
}
