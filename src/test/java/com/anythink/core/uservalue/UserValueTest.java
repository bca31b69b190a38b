package com.anythink.core.uservalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.placement.stat.StatValue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Impressions of a placement with user-value settings feed its statistic (mean impression price). */
@RunWith(RobolectricTestRunner.class)
public class UserValueTest {
    private static AdCandidate shown(double ecpm) {
        AdCandidate source = new AdCandidate(2);
        source.setUnitId("u-v");
        source.setEcpm(ecpm);
        return source;
    }

    @Test
    public void impressionsOfAnEnabledPlacementMakeTheStatistic() throws Exception {
        // the App's start left the SDK on its hidden (empty) app id, under which no strategy is stored
        Singletons.reset(SdkManager.class, "instance");
        Singletons.reset(OfferConfigStore.class, "instance");
        Application app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "app-v", "key-v");
        OfferConfigStore.getInstance(app).saveStrategy("pl-v", PlacementConfig2.parse("pl-v",
                new JSONObject("{\"uv\":{\"record\":{\"imp\":1,\"report\":1}}}")), null, 0);
        OfferConfigStore.getInstance(app).saveStrategy("pl-off", PlacementConfig2.parse("pl-off", new JSONObject()), null, 0);
        PlacementConfig stats = PlacementConfig.parse(new JSONObject("{\"days\":1,\"limit\":10}"));
        StatDelegate delegate = new StatDelegate();

        // the stored records are read first (none here), then new impressions join them
        assertNull(delegate.getRecordInfo("pl-v", 10, stats));
        delegate.recordImpression("pl-v", "req-1", 1, shown(1d));
        delegate.recordImpression("pl-v", "req-2", 2, shown(3d));
        StatValue value = delegate.getRecordInfo("pl-v", 10, stats);
        assertNotNull(value);
        assertEquals(2d, value.value, 1e-9);
        assertEquals("2", value.label);

        // a placement without user-value settings records nothing
        assertNull(delegate.getRecordInfo("pl-off", 10, stats));
        delegate.recordImpression("pl-off", "req-3", 1, shown(5d));
        assertNull(delegate.getRecordInfo("pl-off", 10, stats));
    }
}
