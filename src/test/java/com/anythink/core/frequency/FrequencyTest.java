package com.anythink.core.frequency;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.config2.AdCandidate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J16: frequency caps per placement and per source, pacing after a show, show limits per window. */
@RunWith(RobolectricTestRunner.class)
public class FrequencyTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "app-f", "key-f");
    }

    @Test
    public void placementAndSourceCapsCountImpressions() throws Exception {
        FrequencyManager frequency = FrequencyManager.getInstance(app);
        PlacementConfig2 config = PlacementConfig2.parse("pl-f", new JSONObject("{\"day_cap\":2,\"priority\":1}"));
        AdCandidate source = new AdCandidate(3);
        source.setUnitId("u-f");
        source.setDailyCap(1);
        source.setHourlyCap(-1);

        assertFalse(frequency.isFrequencyCapped(config, "pl-f"));
        assertFalse(frequency.isOfferCapped("pl-f", source, 1));
        frequency.recordImpression("1", "pl-f", "u-f");
        assertFalse(frequency.isFrequencyCapped(config, "pl-f"));
        assertTrue(frequency.isOfferCapped("pl-f", source, 1));
        frequency.recordImpression("1", "pl-f", "u-other");
        assertTrue(frequency.isFrequencyCapped(config, "pl-f"));
        // a placement without caps is never capped
        assertFalse(frequency.isFrequencyCapped(PlacementConfig2.parse("pl-g", new JSONObject()), "pl-f"));
    }

    @Test
    public void pacingAndShowLimits() throws Exception {
        PlacementConfig2 paced = PlacementConfig2.parse("pl-p", new JSONObject("{\"pacing_ms\":60000,\"show_cap\":2}"));
        assertFalse(IntervalGuard.isInCooldown("pl-p", PlacementConfig2.parse("pl-p", new JSONObject())));
        IntervalGuard.saveLastTime("pl-p");
        assertTrue(IntervalGuard.isInCooldown("pl-p", paced));

        assertFalse(ShowCounter.isInPacing("pl-p", paced));
        ShowCounter.getInstance().countShow(app, "pl-p", paced);
        assertFalse(ShowCounter.isInPacing("pl-p", paced));
        ShowCounter.getInstance().countShow(app, "pl-p", paced);
        assertTrue(ShowCounter.isInPacing("pl-p", paced));
    }
}
