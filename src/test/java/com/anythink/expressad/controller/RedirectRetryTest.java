/*
 * Checks the retry path for campaign requests. A RequestHelper request whose send fails must
 * report the failure to its TaskCallback, leave an entry for that url in OfferCacheManager's
 * private LRU cache, and later show a count of at least one on that entry. The cache is reached by
 * reflection, and both checks poll with Waits because sending happens off the test thread.
 */
package com.anythink.expressad.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.anythink.basead.testutil.LocalServer;
import com.anythink.basead.testutil.Sdk;
import com.anythink.basead.testutil.Waits;
import com.anythink.core.common.config.SdkManager;
import com.anythink.expressad.cache.CacheEntry;
import com.anythink.expressad.cache.LruCache;
import com.anythink.expressad.cache.OfferCacheManager;
import com.anythink.expressad.foundation.entity.CampaignInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A campaign url that could not be sent is kept in the retry cache and sent again after the retry
 * delay. (The fetch's HTTP method name is a hidden string, so every send fails before it connects.)
 */
@RunWith(RobolectricTestRunner.class)
public class RedirectRetryTest {
    private LocalServer server;
    private final List<String> failures = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Sdk.start();
        server = new LocalServer().answer("/imp", 200, "ok");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the private lruCache field of the OfferCacheManager singleton; setAccessible is needed
     * because the field is not public, and a renamed field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    private static LruCache retryCache() throws Exception {
        Field field = OfferCacheManager.class.getDeclaredField("lruCache");
        field.setAccessible(true);
        return (LruCache) field.get(OfferCacheManager.getInstance());
    }

    @Test
    public void failedImpressionIsKeptAndRetried() throws Exception {
        // The full url, query included, is the key the cache is read with below.
        final String url = server.url("/imp?c=14");
        CampaignInfo campaign = CampaignInfo.fromJson(new JSONObject().put("id", "c14"));
        // The unit id passed here is the one the cache entry must carry, and
        // OfferCacheManager.TYPE_IMPRESSION is passed as the last argument.
        new RequestHelper(SdkManager.getInstance().getAppContext())
                .startRequest(url, new TaskCallback() {
                    @Override
                    public void onSuccess(String u) {
                    }

                    @Override
                    public void onFailure(String u, String message) {
                        failures.add(u);
                    }
                }, false, "unit-14", "", "r14", null, campaign, false, true, OfferCacheManager.TYPE_IMPRESSION);

        // Exactly one failure must arrive before the cache is read.
        assertTrue(Waits.until(() -> failures.size() == 1));
        CacheEntry entry = retryCache().get(url);
        assertEquals("unit-14", entry.getUnitId());
        // The newly kept entry starts in the pending state.
        assertEquals(CacheEntry.STATE_PENDING, entry.getState());

        // Polls because the resend comes after a delay; the lambda catches reflection exceptions
        // and returns false, so a missing entry or a failed read just means keep waiting.
        assertTrue(Waits.until(() -> {
            try {
                return retryCache().get(url) != null && retryCache().get(url).getCount() >= 1;
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
