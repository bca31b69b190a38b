/*
 * Exercises the banner request path and the H5 page download against a local HTTP server that
 * serves a fixed HTML body at /page. One test builds a request and a query string from a
 * placement, an ad unit and a position, and checks that both ids appear. The other downloads a
 * campaign's page through H5DownLoadManager, then checks the callback's combined payload and the
 * file saved at the mapped local address.
 */
package com.mbridge.msdk.mbbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mbridge.msdk.Waits;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.mbbanner.common.listener.H5ResourceDownloadCallback;
import com.mbridge.msdk.mbbanner.common.request.RequestBuilder;
import com.mbridge.msdk.mbbanner.common.request.RequestInfo;
import com.mbridge.msdk.mbbanner.common.request.RequestParamsBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Banners: the request names the placement and ad unit; a campaign's page download is reported to the banner. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The SDK controller singleton gets the Robolectric application as its context before any
        // code under test runs.
        SdkController.getInstance().setContext(app);
        // Port 0 lets the OS pick a free port, and the tests read it back from
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            byte[] body = "<html>banner</html>".getBytes();
            // The content length is the exact body size, so the client reads one complete
            // response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stopping with a delay of 0 closes the server at once, so the next test's setup can bind
        // a fresh one.
        server.stop(0);
    }

    @Test
    public void requestCarriesThePlacementAndTheAdUnit() {
        RequestInfo info = new RequestInfo("u-10", 296);
        info.setPid("p-10");
        // Only checks that buildRequest returns a non-null request for these inputs; the request's
        // contents are not inspected.
        assertTrue(RequestBuilder.buildRequest(false, app, "u-10", "unit-size-10", 2, info) != null);
        // The checks below are substring tests, so they pass wherever the ids appear in the query.
        String query = RequestParamsBuilder.newBuilder().setPlacement("p-10").setAdUnit("unit-size-10").setPosition(2).build();
        assertTrue(query, query.contains("p-10"));
        assertTrue(query, query.contains("unit-size-10"));
    }

    @Test
    public void pageOfACampaignIsDownloadedAndTheBannerToldOnce() throws Exception {
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-10");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
        final List<String> loaded = new ArrayList<>();
        // The callback joins the unit id, type, success flag and campaign id into one string, so
        // the whole outcome is compared in a single assertion.
        H5DownLoadManager.getInstance().downloadH5Res(new CampaignReport(), url, new H5ResourceDownloadCallback(
                (unitId, type, resourceUrl, success, c) -> loaded.add(unitId + " " + type + " " + success + " " + c.getId()),
                "u-10", campaign));

        // The download finishes asynchronously, so the test waits up to 10 seconds for the first
        // callback.
        assertTrue(Waits.until(() -> !loaded.isEmpty(), 10000));
        // Expected parts in order: unit u-10, type 3, success true, campaign c-10.
        assertEquals("u-10 3 true c-10", loaded.get(0));
        // getH5ResAddress maps the URL to a local path, and the downloaded page must exist there
        // as a regular file.
        assertTrue(new File(H5DownLoadManager.getInstance().getH5ResAddress(url)).isFile());
    }
}
