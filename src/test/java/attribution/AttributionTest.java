/*
 * These tests drive AttributionTracker.Callback through a CallbackDispatcher. The first
 * attribution that has a network is kept in received and saved as network and adgroup joined by
 * "|", and later attributions do not replace it. A null network marks the callback reported but
 * keeps nothing. A campaign saved earlier blocks a new one.
 */
package attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.core.view.inputmethod.CallbackDispatcher;

import com.adjust.sdk.AdjustAttribution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The install attribution callback keeps the first campaign it is told of, once. */
@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    /**
     * Builds an attribution with only network and adgroup set; the callback reads these two
     * fields.
     */
    static AdjustAttribution attribution(String network, String adgroup) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = network;
        attribution.adgroup = adgroup;
        return attribution;
    }

    @Test
    public void firstCampaignIsKeptAndReportedOnce() {
        AttributionTracker.Callback callback = new AttributionTracker.Callback(RuntimeEnvironment.getApplication());
        CallbackDispatcher listener = new CallbackDispatcher(callback, 0);
        listener.onAttributionChanged(attribution("net", "group"));
        assertTrue(callback.isReported());
        assertEquals("net", callback.received.network);
        // The saved form joins the two fields with "|": "net" and "group" give "net|group".
        assertEquals("net|group", callback.getSavedNetwork());

        // A second attribution with another network leaves both the kept object and the saved
        // string unchanged.
        listener.onAttributionChanged(attribution("other", "x"));
        assertEquals("net", callback.received.network);
        assertEquals("net|group", callback.getSavedNetwork());
    }

    @Test
    public void noNetworkOrAKeptCampaignReportsNone() {
        AttributionTracker.Callback blank = new AttributionTracker.Callback(RuntimeEnvironment.getApplication());
        new CallbackDispatcher(blank, 0).onAttributionChanged(attribution(null, "g"));
        // The callback counts as reported even though a null network means nothing is kept or
        // saved.
        assertTrue(blank.isReported());
        assertNull(blank.received);
        assertNull(blank.getSavedNetwork());
    }

    @Test
    public void aCampaignKeptEarlierIsNotReplaced() {
        AttributionTracker.Callback callback = new AttributionTracker.Callback(RuntimeEnvironment.getApplication());
        // Saving "old|g" first means the following attribution is neither kept in received nor
        // saved over it.
        callback.saveCampaign("old|g");
        new CallbackDispatcher(callback, 0).onAttributionChanged(attribution("net", "g"));
        assertNull(callback.received);
        assertEquals("old|g", callback.getSavedNetwork());
    }
}
