/*
 * Checks that a parameter cached on a CampaignReport under an event name ends up in the data of
 * the Event that ReportBuilder submits to a unit manager, as seen by the config's eventFilter. The
 * test builds a manager whose filter collects events, caches a "price" parameter under "show",
 * reports "show", then polls until the filter has seen the event.
 */
package com.mbridge.msdk.foundation.same.report.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.cache2.Event;
import com.mbridge.msdk.cache2.ServiceConfig;
import com.mbridge.msdk.cache2.UnitManager;
import com.mbridge.msdk.foundation.TestSdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A campaign report's cached parameters become an event of its endpoint, submitted to the unit's queue. */
@RunWith(RobolectricTestRunner.class)
public class ReportBuildTest {
    @Test
    public void cachedParamsTravelInTheEvent() throws Exception {
        Context context = TestSdk.setUp();
        // A copy-on-write list, because the filter can add events on a different thread while the
        // test reads the list during polling.
        final List<Event> seen = new CopyOnWriteArrayList<>();
        ServiceConfig config = new ServiceConfig.ConfigBuilder().build();
        config.eventFilter = event -> seen.add(event);
        UnitManager manager = UnitManager.getOrCreate("u7", context, config);
        manager.getSessionKey();

        CampaignReport report = new CampaignReport();
        report.setKeyPrefix("rid-7");
        ParamMap params = new ParamMap();
        params.put("price", 12);
        report.cacheParams("show", params);
        final boolean[] done = {false};
        // The completion callback is asserted as soon as this call returns, so reportEvent must
        // run it synchronously, while the event reaches the filter only later.
        new ReportBuilder().reportEvent("show", manager, report, () -> done[0] = true);

        assertTrue(done[0]);
        assertTrue(TestSdk.await(() -> !seen.isEmpty(), 10000));
        Event event = seen.get(0);
        assertEquals("show", event.getName());
        // The integer 12 put into the ParamMap comes back as the string "12", because optString
        // converts non-string JSON values to text.
        assertEquals("12", event.getData().optString("price"));
    }
}
