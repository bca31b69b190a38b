/*
 * Checks that SignalReporter posts a statistics signal to DomainConfig's analyticsHost. It uses a
 * TestSdk server with no canned bodies that records each request line. One item array is reported
 * with a count of 1, and the test waits for a single POST on /analytics.
 */
package com.mbridge.msdk.mbsignalcommon;

import static org.junit.Assert.assertTrue;

import com.mbridge.msdk.foundation.TestSdk;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.mbsignalcommon.report.SignalReporter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page's statistics signal is posted to the analytics host (event names are hidden: "" is the stat one). */
@RunWith(RobolectricTestRunner.class)
public class SignalReportTest {
    @Test
    public void statSignalIsPosted() throws Exception {
        TestSdk.setUp();
        // The server gets an empty path map, so it has no canned body for any path and only
        // records the requests it receives.
        final TestSdk.Server server = new TestSdk.Server(new HashMap<String, byte[]>());
        try {
            DomainConfig.getInstance().analyticsHost = server.url("/analytics");
            JSONArray items = new JSONArray().put(new JSONObject().put("", "v"));
            SignalReporter.getInstance().report(null, "", items, 1);
            assertTrue(TestSdk.await(() -> server.requests.size() == 1, 10000));
            // Request lines are recorded as text, so the method and path are checked with
            // startsWith.
            assertTrue(server.requests.get(0).startsWith("POST /analytics"));
        } finally {
            // The server is stopped in finally, so it shuts down even when an assertion fails.
            server.stop();
        }
    }
}
