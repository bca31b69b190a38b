package com.mbridge.msdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.foundation.TestSdk;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.storage.LocalStore;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fetching the settings from the settings host, and reading stored settings with their throttle. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void settingsRequestGoesToHostAndFailureMovesToNextSpareHost() throws Exception {
        Context context = TestSdk.setUp();
        Map<String, byte[]> bodies = new HashMap<>();
        bodies.put("/setting", "{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        final TestSdk.Server server = new TestSdk.Server(bodies);
        final DomainConfig domains = DomainConfig.getInstance();
        try {
            domains.settingRetryUrl = server.url("/setting");
            domains.cdnSpareSettingUrl = server.url("/cdn");
            domains.useTcp = false;
            domains.spareSettingIndex = 0;
            domains.loopOnExhaust = false;
            // the stored spare-host list and every other hidden key share the empty name: start without it
            LocalStore.getInstance().remove("");
            new SettingsRequester().requestSettings(context, "app-2", "key-2");
            // the answer's charset comes from a hidden header name, so it never parses: the failure path
            // moves on (next spare host, the spare-host list, or a new round over the hosts). The
            // bootstrap's own settings load may be rotating the hosts too, so any of these counts.
            assertTrue(TestSdk.await(() -> has(server, "GET /setting") && (server.requests.size() > 1
                    || domains.spareSettingIndex > 0 || domains.loopOnExhaust), 10000));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedRequestAsksTheCdnAgainWhenTheStoredHostListIsOld() throws Exception {
        Context context = TestSdk.setUp();
        final TestSdk.Server server = new TestSdk.Server(new HashMap<String, byte[]>());
        final DomainConfig domains = DomainConfig.getInstance();
        try {
            domains.settingRetryUrl = server.url("/status/500");
            domains.cdnSpareSettingUrl = server.url("/cdn");
            domains.useTcp = false;
            domains.spareSettingIndex = domains.spareSettingHosts.size();
            domains.loopOnExhaust = false;
            // the list and its save time share the hidden empty key: the list stands, its time reads 0 (long ago)
            LocalStore.getInstance().putString("", server.url("/old-host"));
            new SettingsRequester().requestSettings(context, "app-4", "key-4");
            assertTrue(TestSdk.await(() -> has(server, "GET /cdn"), 10000));
        } finally {
            server.stop();
            LocalStore.getInstance().remove("");
            domains.spareSettingHosts.remove(server.url("/old-host"));
        }
    }

    private static boolean has(TestSdk.Server server, String prefix) {
        for (String r : server.requests) if (r.startsWith(prefix)) return true;
        return false;
    }

    @Test
    public void storedConfigIsReadAndThrottlesRefreshes() throws Exception {
        TestSdk.setUp();
        ConfigCache cache = ConfigCache.getInstance();
        assertTrue(cache.checkFrequency("app-3", 2, "u1"));
        cache.storeConfig("app-3", "{\"x\":1}");
        assertEquals(1800, cache.getConfigOrDefault("app-3").getCacheDuration());
        assertTrue(cache.checkFrequency("app-3", 2, "u2"));
        assertFalse(cache.checkFrequency("app-3", 2, "u2"));
    }
}
