/*
 * Checks that the tracking manager pings a URL and reports the outcome to its listener, with
 * LocalHttpServer supplying the answers. The listener turns each callback into a string in a
 * queue. The test can then wait for results coming from the manager's own thread and compare them
 * in order.
 */
package com.tp.adx.sdk.tracking;

import static org.junit.Assert.assertEquals;

import com.tp.adx.sdk.LocalHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InnerTrackingManagerTest {
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final InnerTrackingManager.InnerTrackingListener listener = new InnerTrackingManager.InnerTrackingListener() {
        @Override public void onFailed(int code, String msg) { results.add("failed " + code); }
        @Override public void onSuccess(String body) { results.add("ok " + body); }
    };

    /**
     * Null after ten seconds means no callback arrived.
     */
    private String next() throws InterruptedException {
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void pingReportsTheBody() throws Exception {
        try (LocalHttpServer server = new LocalHttpServer()) {
            // /pixel answers 200 with the body done, and /moved redirects to /pixel.
            server.answer("/pixel", 200, "done").redirect("/moved", server.url("/pixel"));
            InnerTrackingManager.getInstance().innerTracking(server.url("/pixel"), listener);
            assertEquals("ok done", next());
            // The redirect's header is read under a hidden name: the ping stops at the 302.
            InnerTrackingManager.getInstance().innerTracking(server.url("/moved"), listener);
            assertEquals("failed 302", next());
        }
    }

    @Test
    public void failedPingsReportTheirCode() throws Exception {
        try (LocalHttpServer server = new LocalHttpServer()) {
            server.answer("/gone", 404, "");
            InnerTrackingManager.getInstance().innerTracking(server.url("/gone"), listener);
            // The 404 status itself is passed through as the failure code.
            assertEquals("failed 404", next());
        }
        // An empty URL fails with code 2. A refused connection on port 1 fails with code 7.
        // Neither reaches the local server.
        InnerTrackingManager.getInstance().innerTracking("", listener);
        assertEquals("failed 2", next());
        InnerTrackingManager.getInstance().innerTracking("http://127.0.0.1:1/refused", listener);
        assertEquals("failed 7", next());
    }
}
