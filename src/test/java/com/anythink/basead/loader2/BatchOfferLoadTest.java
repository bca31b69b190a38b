/*
 * Tests run the shared history cache and ad loader singletons against the application that setUp
 * gets from Sdk.start. The history test records three offers under one joined key and expects only
 * the two newest back, newest first. Each loader test gives its own placement and source pair to
 * an AdCacheInfo. A second loadAd made while the first is still in flight therefore meets that
 * key's busy state. The retry test instead waits for the first load to fail before it loads again.
 */
package com.anythink.basead.loader2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.basead.cache.HistoryCache;
import com.anythink.basead.model.StringPair;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.CachedAdOffer;
import com.anythink.core.common.config2.StrategyConfig2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import com.anythink.basead.testutil.Sdk;
import com.anythink.basead.testutil.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The batch load keeps recent offer names per placement and refuses a second load of a busy key. */
@RunWith(RobolectricTestRunner.class)
public class BatchOfferLoadTest {
    private Application app;

    @Before
    public void setUp() {
        app = Sdk.start();
    }

    /**
     * Builds a minimal offer with only a name and ad format 3; the history test reads nothing back
     * but names.
     */
    private static CachedAdOffer offer(String name) {
        CachedAdOffer offer = new CachedAdOffer();
        offer.setName(name);
        offer.setAdFormat(3);
        return offer;
    }

    /**
     * Adds each error pair to the caller's list and ignores success and ready. The caller picks
     * the list type, so tests that read errors raised on loader threads pass copy-on-write lists.
     */
    private static AdLoader.LoadListener collecting(final List<StringPair> errors) {
        return new AdLoader.LoadListener() {
            @Override
            public void onSuccess(CachedAdOffer ad) {
            }

            @Override
            public void onError(CachedAdOffer ad, StringPair res) {
                errors.add(res);
            }

            @Override
            public void onReady() {
            }
        };
    }

    @Test
    public void historyKeepsNewestNamesUpToTheStrategyLimit() throws Exception {
        // Parsing null gives a default strategy that the test then adjusts. With sort type 2,
        // recording a, b and c is expected to yield c, b: the oldest is dropped and the order is
        // newest first.
        StrategyConfig2 strategy = StrategyConfig2.parse(null);
        strategy.setSortType(2);
        String key = HistoryCache.join("pl-h", "src-h");
        HistoryCache.getInstance().record(app, key, offer("a"), strategy);
        HistoryCache.getInstance().record(app, key, offer("b"), strategy);
        HistoryCache.getInstance().record(app, key, offer("c"), strategy);
        assertArrayEquals(new String[] {"c", "b"}, HistoryCache.getInstance().load(app, key));
    }

    @Test
    public void secondLoadOfABusyKeyIsRefusedAtOnce() {
        AdCacheInfo info = new AdCacheInfo();
        info.placementId = "pl-busy";
        info.adSourceId = "src-busy";
        info.parentUnit = StrategyConfig2.parse(null);
        // The first load's errors go to a list that is thrown away; only the second call's refusal
        // is counted.
        AdLoader.getInstance(app).loadAd(info, "session", collecting(new ArrayList<StringPair>()));
        // The first load's own answer comes later on another thread; the refusal comes at once.
        List<StringPair> refused = new ArrayList<>();
        AdLoader.getInstance(app).loadAd(info, "session", collecting(refused));
        // Exactly one error right after loadAd returns shows that the refusal is reported
        // synchronously, inside the call.
        assertEquals(1, refused.size());
    }

    @Test
    public void busyKeyRefusesALoadWithoutListener() {
        AdCacheInfo info = new AdCacheInfo();
        info.placementId = "pl-quiet";
        info.adSourceId = "src-quiet";
        info.parentUnit = StrategyConfig2.parse(null);
        AdLoader.getInstance(app).loadAd(info, "session", collecting(new ArrayList<StringPair>()));
        // Nothing is asserted: the test passes if refusing a busy key with a null listener returns
        // without throwing.
        AdLoader.getInstance(app).loadAd(info, "session", null);
    }

    /** The batch address is a hidden (empty) default, so each load fails at "no protocol"; a failure ends the busy state. */
    @Test
    public void loadAfterAFailedOneGoesOutAgain() throws Exception {
        AdCacheInfo info = new AdCacheInfo();
        info.placementId = "pl-retry";
        info.adSourceId = "src-retry";
        info.parentUnit = StrategyConfig2.parse(null);
        final List<StringPair> first = new CopyOnWriteArrayList<>();
        AdLoader.getInstance(app).loadAd(info, "session", collecting(first));
        // The first failure is what ends the busy state. Loading again before it arrives would be
        // refused instead of sent.
        assertTrue(Waits.until(() -> first.size() == 1));
        final List<StringPair> second = new CopyOnWriteArrayList<>();
        AdLoader.getInstance(app).loadAd(info, "session", collecting(second));
        assertTrue(Waits.until(() -> second.size() == 1));
        assertTrue(first.get(0).second.startsWith("no protocol"));
        // Equal messages show that the second load went out and failed the same way, rather than
        // being refused as busy.
        assertEquals(first.get(0).second, second.get(0).second);
    }
}
