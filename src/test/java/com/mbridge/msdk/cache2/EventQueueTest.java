package com.mbridge.msdk.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.foundation.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A unit's event queue keeps only the events its filter accepts and takes events once a session
 * has started (the queue's database and table names are hidden, so the rows themselves are not checked).
 */
@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {
    @Test
    public void filterDecidesAndSessionStartsOnce() throws Exception {
        Context context = TestSdk.setUp();
        ServiceConfig config = new ServiceConfig.ConfigBuilder().build();
        config.eventFilter = event -> !"blocked".equals(event.getName());
        UnitManager manager = UnitManager.getOrCreate("u6", context, config);
        assertSame(manager, UnitManager.getOrCreate("u6", context, config));

        assertTrue(manager.isAllowed("shown"));
        assertFalse(manager.isAllowed("blocked"));
        assertFalse(manager.isAllowed(""));

        assertTrue(UnitManager.getController(manager).isReady());
        String session = manager.getSessionKey();
        assertFalse(session.isEmpty());
        assertFalse(UnitManager.getController(manager).isReady());
        assertEquals(session, manager.getSessionKey());
    }
}
