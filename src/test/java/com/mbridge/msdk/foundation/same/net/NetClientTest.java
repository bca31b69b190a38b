/*
 * Covers two network pieces. First, DomainConfig's rotation through spare settings hosts, with its
 * fields set directly and partly restored afterward, since the config is a shared singleton.
 * Second, BaseParams posts to 404 and 503 paths; the server's request count shows how many
 * attempts were made, and the listener records the error type reported at the end.
 */
package com.mbridge.msdk.foundation.same.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mbridge.msdk.foundation.TestSdk;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The spare settings hosts rotate; the HTTP layer retries client errors and not server errors. */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
    /**
     * Error types in the order reported, one entry per post across the whole test.
     */
    private final List<Integer> errors = new ArrayList<>();

    private BaseRequest<JSONObject> listener() {
        return new BaseRequest<JSONObject>() {
            @Override
            public void onError(RequestError error) {
                errors.add(error.errorType);
            }
        };
    }

    @Test
    public void spareHostsRotateAndResetWhenExhausted() throws Exception {
        TestSdk.setUp();
        DomainConfig d = DomainConfig.getInstance();
        d.useTcp = false;
        // Starts rotation from a known state: one spare host and index 0.
        d.spareSettingHosts.clear();
        d.spareSettingHosts.add("http://spare-a");
        d.spareSettingIndex = 0;
        assertTrue(d.advanceHost());
        assertEquals("http://spare-a", d.settingHost);
        assertTrue(d.settingRetryUrl.startsWith("http://spare-a"));
        // Index 1 is past the end of a one-entry list; with loopOnExhaust on, advanceHost returns
        // false and sets the index back to 0.
        d.spareSettingIndex = 1;
        d.loopOnExhaust = true;
        assertFalse(d.advanceHost());
        assertEquals(0, d.spareSettingIndex);
        // Restores the flag and empties the list, so the singleton does not carry this state into
        // later tests.
        d.loopOnExhaust = false;
        d.spareSettingHosts.clear();
    }

    @Test
    public void clientErrorsAreRetriedServerErrorsAreNot() throws Exception {
        TestSdk.setUp();
        final TestSdk.Server server = new TestSdk.Server(new HashMap<String, byte[]>());
        try {
            BaseParams params = new BaseParams(TestSdk.setUp());
            params.post(2, server.url("/status/404"), new RequestParams(), listener());
            assertTrue(TestSdk.await(() -> errors.size() == 1, 10000));
            // The 404 path was hit three times (one try and two retries) before the error of type
            // 6 was reported.
            assertEquals(3, server.requests.size());
            assertEquals(6, (int) errors.get(0));

            // Cleared so the next count covers only the 503 post.
            server.requests.clear();
            params.post(2, server.url("/status/503"), new RequestParams(), listener());
            assertTrue(TestSdk.await(() -> errors.size() == 2, 10000));
            // The 503 path was hit once, with no retry, and the error type is 7.
            assertEquals(1, server.requests.size());
            assertEquals(7, (int) errors.get(1));
        } finally {
            server.stop();
        }
    }
}
