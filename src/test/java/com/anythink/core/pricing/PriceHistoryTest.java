/*
 * Records three realised prices for one source and checks the price that a later candidate with
 * the same source code is given. source builds candidates that differ only in their code, and show
 * writes one price into the offer's extra params and hands it to PriceHistoryCache. The strategy
 * saved under the offer's request id sets a history size of 2, so only the two newest prices are
 * averaged. A candidate with an unseen code is left at price 0.
 */
package com.anythink.core.pricing;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.OfferInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Realised prices of a source are kept (newest first, up to the history size) and priced in as their mean. */
@RunWith(RobolectricTestRunner.class)
public class PriceHistoryTest {
    /**
     * Every candidate gets the same type, status and source type. Because "src-none" matches in
     * all of these, the history has to be found by the source code.
     */
    private static AdCandidate source(String code) {
        AdCandidate source = new AdCandidate(2);
        source.setSourceType(1);
        source.setStatus(2);
        source.setAdSourceCode(code);
        return source;
    }

    private static void show(OfferInfo offer, AdCandidate source, String revenuePerMille) {
        Map<String, Object> params = new HashMap<>();
        params.put("", revenuePerMille);
        // Each call replaces the offer's extra params, so each update sees a single price.
        offer.setExtraParams(params);
        PriceHistoryCache.getInstance().updateOfferPrice(offer, source);
    }

    @Test
    public void meanOfTheNewestPricesWithinTheHistorySize() throws Exception {
        // the App's start left the SDK on its hidden (empty) app id, under which no strategy is stored
        Singletons.reset(SdkManager.class, "instance");
        Singletons.reset(OfferConfigStore.class, "instance");
        Application app = RuntimeEnvironment.getApplication();
        // Initialising under app-p after the resets means the strategy saved next is stored where
        // the price lookup finds it.
        ATSDK.init(app, "app-p", "key-p");
        PlacementConfig2 config = PlacementConfig2.parse("req-p", new JSONObject("{\"history_size\":2}"));
        OfferConfigStore.getInstance(app).saveStrategy("req-p", config, null, 0);
        OfferInfo offer = new OfferInfo();
        offer.setRequestId("req-p");
        offer.setPlacementId("pl-p");
        // The offer's ecpm is fixed at 1 for all three shows.
        offer.setEcpm(1d);

        AdCandidate shown = source("src-p");
        show(offer, shown, "9000");
        show(offer, shown, "1000");
        // Newest first, the history reads 3000, 1000, 9000, and with a size of 2 the oldest, 9000,
        // drops out.
        show(offer, shown, "3000");

        AdCandidate next = source("src-p");
        PriceHistoryCache.getInstance().updateListPrices(offer, Collections.singletonList(next), config);
        // The mean of 3000 and 1000 is 2000, and the expected value is 2, a thousandth of that
        // mean.
        assertEquals(2d, next.getPrice(), 1e-9);
        // The bid ceiling is set to the same mean as the price.
        assertEquals(2d, next.getBidCeiling(), 1e-9);

        AdCandidate unknown = source("src-none");
        PriceHistoryCache.getInstance().updateListPrices(offer, Collections.singletonList(unknown), config);
        // A code with no history leaves the price at exactly 0.
        assertEquals(0d, unknown.getPrice(), 0d);
    }
}
