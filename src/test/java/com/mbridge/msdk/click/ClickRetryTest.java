/*
 * Checks that a tracking hit answered with HTTP 500 is fired again. The local server records each
 * request, and the test waits until a second GET to the same path arrives. The retry delay is cut
 * to 200 ms so that the wait stays short.
 */
package com.mbridge.msdk.click;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.click.retry.ClickManager;
import com.mbridge.msdk.foundation.TestSdk;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tracking URL that fails is kept and fired again after the retry delay. */
@RunWith(RobolectricTestRunner.class)
public class ClickRetryTest {
    @Test
    public void failedTrackingIsRetried() throws Exception {
        Context context = TestSdk.setUp();
        final TestSdk.Server server = new TestSdk.Server(new HashMap<String, byte[]>());
        try {
            ClickManager.getInstance();
            // A static field, so the 200 ms delay stays in force for any later test in the same
            // JVM.
            ClickManager.delayMillis = 200;
            ClickHandler.handleClick(context, null, "u10", server.url("/status/500"), false, true, ClickManager.STATE_TIMEOUT);
            // TestSdk.await advances the main looper's clock while it polls, so a delayed retry
            // posted there falls due within the 10 s limit.
            assertTrue(TestSdk.await(() -> server.requests.size() >= 2, 10000));
            assertTrue(server.requests.get(1).startsWith("GET /status/500"));
        } finally {
            server.stop();
        }
    }
}
