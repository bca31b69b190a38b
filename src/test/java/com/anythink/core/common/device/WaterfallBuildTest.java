package com.anythink.core.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.config2.WaterfallResult;
import com.anythink.core.frequency.FrequencyManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The waterfall of a load holds the placement's sources less those its caps hold back. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallBuildTest {
    @Test
    public void cappedSourcesAreDroppedFromTheWaterfall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "app-w", "key-w");
        // the source keys are hidden strings: each source's settings all come from its one (empty) key,
        // so source "1" has day and hour caps of 1 and source "2" caps of 2
        PlacementConfig2 config = PlacementConfig2.parse("pl-w", new JSONObject("{\"wf_list\":\"[{\\\"\\\":1},{\\\"\\\":2}]\"}"));
        OfferInfo offer = new OfferInfo();
        offer.setRequestId("pl-w");
        offer.setNetworkFirmId("1");
        FrequencyManager.getInstance(app).recordImpression("0", "pl-w", "1");

        WaterfallResult result = WaterfallHelper.buildWaterfallResult(config, offer);
        List<AdCandidate> units = result.getPrimaryUnits();
        assertEquals(1, units.size());
        assertEquals("2", units.get(0).getUnitId());
        assertTrue(result.getTopUnits().isEmpty());
        assertEquals(2, result.getSize());
    }

    @Test
    public void zeroWeightSourcesAreStillRanked() throws Exception {
        ATSDK.init(RuntimeEnvironment.getApplication(), "app-w", "key-w");
        // as above, every source setting comes from its one (empty) key; the weight is read from the content
        // JSON under that key too: sources whose content holds a weight of 0
        JSONArray sources = new JSONArray().put(new JSONObject().put("", "{\"\":0}")).put(new JSONObject().put("", "{\"\":\"0\"}"));
        PlacementConfig2 config = PlacementConfig2.parse("pl-z", new JSONObject().put("wf_list", sources.toString()));
        OfferInfo offer = new OfferInfo();
        offer.setRequestId("pl-z");
        offer.setNetworkFirmId("1");
        WaterfallResult result = WaterfallHelper.buildWaterfallResult(config, offer);
        assertEquals(2, result.getPrimaryUnits().size());
        assertEquals(2, WaterfallHelper.assignRanks(result, result.getPrimaryUnits()).size());
    }

    /** A request made without placement settings has no network firm id: its log takes the default type name. */
    @Test
    public void requestWithoutPlacementSettingsHasTheDefaultNetworkTypeName() {
        ATSDK.init(RuntimeEnvironment.getApplication(), "app-w", "key-w");
        OfferInfo offer = AdInfoHelper.createRequestInfo("unit-n", "pl-n", null, 1, 0, null, null);
        assertEquals("", offer.getNetworkTypeName());
    }
}
