/*
 * Drives a campaign's page loader against a local HTTP server. Each test points the static base
 * URL at a server path, gets the loader for a campaign from the shared session cache, and calls
 * load with one callback that records every event as a tagged string. Assertions poll that list
 * because results arrive off the test thread. setUp must run first so the SDK is started and a
 * fresh server exists. tearDown stops the server and overwrites the static base URL so the address
 * does not carry into later tests.
 */
package com.anythink.expressad.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.anythink.basead.testutil.LocalServer;
import com.anythink.basead.testutil.Sdk;
import com.anythink.basead.testutil.Waits;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.out.ExpressSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A campaign's page (mini program) data is requested once per campaign and handed to its callback. */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {
    private LocalServer server;
    /**
     * Written from callback threads and read by polling lambdas; CopyOnWriteArrayList lets both
     * happen without locks, and its insertion order is the callback order that is checked by index
     * below.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    /**
     * Maps each callback method to one string: handleFinish to "start", handleUrl to "data:" plus
     * the payload, and handleStatus to "error:" plus the code, so a test can wait for one exact
     * entry.
     */
    private final AppletSchemeCallBack callback = new AppletSchemeCallBack() {
        @Override
        public void handleFinish() {
            answers.add("start");
        }

        @Override
        public void handleUrl(String res) {
            answers.add("data:" + res);
        }

        @Override
        public void handleStatus(int respCode, String errorMsg, String url) {
            answers.add("error:" + respCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        Sdk.start();
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
        ExpressSettings.baseUrl = "";
    }

    /**
     * Ids are derived from the argument, e.g. "p1" gives request_id "r-p1" and campaign_id "c-p1",
     * so each test uses a different campaign while unit_id and url stay fixed.
     */
    private static CampaignInfo campaign(String id) throws Exception {
        return CampaignInfo.fromJson(new JSONObject().put("id", id).put("request_id", "r-" + id)
                .put("unit_id", "u-15").put("campaign_id", "c-" + id).put("url", "https://mini.example/app?path=home&query=a"));
    }

    @Test
    public void pageDataReachesTheCallback() throws Exception {
        server.answer("/page", 200, new JSONObject().put("", "page-data").toString());
        ExpressSettings.baseUrl = server.url("/page");
        CampaignInfo campaign = campaign("p1");
        PageLoader loader = SessionCache.getInstance().getOrCreateEntry(campaign);
        assertNotNull(loader);
        // A second lookup with the same campaign must return the identical loader object, not a
        // new one.
        assertSame(loader, SessionCache.getInstance().getOrCreateEntry(campaign));

        loader.load(callback);
        // Waits rather than asserting at once because the response reaches the callback
        // asynchronously; "start" at index 0 then shows handleFinish fired before the data
        // arrived.
        assertTrue(Waits.until(() -> answers.contains("data:page-data")));
        assertEquals("start", answers.get(0));
        // Exactly one request reached the server, so a single load sent a single fetch.
        assertEquals(1, server.requests.size());
    }

    @Test
    public void serverErrorReachesTheCallback() throws Exception {
        // A 503 with a null body must reach handleStatus, recorded as "error:503".
        server.answer("/down", 503, null);
        ExpressSettings.baseUrl = server.url("/down");
        SessionCache.getInstance().getOrCreateEntry(campaign("p2")).load(callback);
        assertTrue(Waits.until(() -> answers.contains("error:503")));
    }
}
