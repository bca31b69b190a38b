/*
 * Checks that removing a cached ad whose unit has status 4 starts AdLoader's batch load for that
 * placement and unit. It clears the store and SdkManager singletons, starts the SDK, stores a
 * strategy for "pl-own", then builds a cache item whose adapter carries the unit and an offer, and
 * hands it to AdCacheManager2.onAdRemoved.
 */
package com.anythink.core.basead;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.basead.loader2.AdLoader;
import com.anythink.basead.testutil.Sdk;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.bidding.TestBidAdapter;
import com.anythink.core.common.AdCacheManager2;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.OfferInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mediation core starts the own network's batch load for a removed ad of a unit group of status 4. */
@RunWith(RobolectricTestRunner.class)
public class OwnNetworkDispatchTest {
    @Test
    public void removedAdOfAStatus4UnitStartsABatchLoadOfItsPlacementAndUnit() throws Exception {
        // the App's start left the SDK on its hidden (empty) app id, under which no strategy is stored
        Singletons.reset(OfferConfigStore.class, "instance");
        Singletons.reset(SdkManager.class, "instance");
        Application app = Sdk.start();
        // The strategy holds only a "strategy" entry of "{}"; saving it gives "pl-own" a stored
        // strategy.
        OfferConfigStore.getInstance(app).saveStrategy("pl-own",
                PlacementConfig2.parse("pl-own", new JSONObject().put("strategy", "{}")), null, 0);

        AdCandidate unit = new AdCandidate(2);
        unit.setUnitId("unit-own");
        unit.setStatus(4);
        OfferInfo offerInfo = new OfferInfo();
        // The offer's request id is the placement id; the loading key joins it with the unit id,
        // giving "pl-own_unit-own".
        offerInfo.setRequestId("pl-own");
        TestBidAdapter adapter = new TestBidAdapter();
        adapter.setUnitGroupInfo(unit);
        adapter.setTrackingInfo(offerInfo);
        AdCacheItem item = new AdCacheItem();
        item.setAdapter(adapter);
        // The item carries only its adapter; onAdRemoved reaches the unit and the offer through
        // it.
        AdCacheManager2.getInstance().onAdRemoved(item);

        // Only the key's presence in loadingStatus is checked, not how the batch load ends.
        assertTrue(AdLoader.getInstance(app).loadingStatus.containsKey("pl-own_unit-own"));
    }
}
