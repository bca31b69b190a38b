package com.anythink.core.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.config2.AdCandidate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Failure suppression: a source that failed with a capped platform code rests for the category's time. */
@RunWith(RobolectricTestRunner.class)
public class CapControllerTest {
    private static AdCandidate unit(String id, int category) {
        AdCandidate unit = new AdCandidate(0);
        unit.setUnitId(id);
        unit.setNetworkType(category);
        return unit;
    }

    @Test
    public void failedSourceRestsOnlyForCappedCodesAndAllowedLoadTypes() throws Exception {
        CapController caps = CapController.getInstance();
        caps.parseCaps("{\"5\":{\"nofill\":60000}}");
        PlacementConfig2 config = PlacementConfig2.parse("p-cap", new JSONObject("{\"allowed_types\":[3]}"));
        AdCandidate fresh = unit("cap-a", 5);
        assertFalse(caps.isSuppressed(1, config, fresh));

        long now = System.currentTimeMillis();
        // the error code that counts is a hidden string: it comes back empty
        caps.recordFailure("cap-a", now, ErrorCode.getErrorCode("", "nofill", "no fill"));
        assertTrue(caps.isSuppressed(1, config, fresh));
        // load type 8 maps to trigger type 2, which this placement does not cap
        assertFalse(caps.isSuppressed(8, config, fresh));
        // another category has no rest time for the code
        assertFalse(caps.isSuppressed(1, config, unit("cap-a", 6)));

        caps.recordFailure("cap-b", now - 61000, ErrorCode.getErrorCode("", "nofill", "no fill"));
        assertFalse(caps.isSuppressed(1, config, unit("cap-b", 5)));
        caps.recordFailure("cap-c", now, ErrorCode.getErrorCode("", "timeout", "slow"));
        assertFalse(caps.isSuppressed(1, config, unit("cap-c", 5)));
        caps.recordFailure("cap-d", now, ErrorCode.getErrorCode("other", "nofill", "no fill"));
        assertFalse(caps.isSuppressed(1, config, unit("cap-d", 5)));
    }
}
