package com.anythink.core.common.loadtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anythink.core.common.AdLoadManager;
import com.anythink.core.common.ExtrasStore;
import com.anythink.core.common.config.SdkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preload plan: parsed from the settings, handed to the manager, which prepares its sources. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadManagerTest {
    @Test
    public void planIsParsedAndItsSourcesArePrepared() throws Exception {
        SdkManager.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        // the plan's keys are hidden strings: each comes back empty, so every field reads the same entry
        LoadConfig config = LoadConfig.parse(new JSONObject("{\"\":[{\"\":3}]}"));
        assertEquals(30000L, config.getLoadTimeout());
        assertEquals(1, config.getLoadCount());
        assertEquals(1, config.getSourceItems().size());
        AdSourceItem item = config.getSourceMap().get("3");
        assertEquals(3, item.level);
        assertEquals(3, item.weight);
        assertEquals(3.0, item.price, 0.0);

        AdLoadManager manager = AdLoadManager.getInstance();
        manager.updateConfig(config);
        assertTrue(manager.isReady());
        assertTrue(manager.isPlacementReady("3"));
        assertFalse(manager.isPlacementReady("4"));
        for (long end = System.currentTimeMillis() + 10000; !ExtrasStore.getInstance().isPending("3") && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // prepared for its first load (after the plan's start delay), so the manager retries it itself
        assertTrue(ExtrasStore.getInstance().isPending("3"));
        assertFalse(manager.isBlocked("3"));
        SdkManager.getInstance().setMStart(true);
        assertTrue(manager.isBlocked("3"));
        SdkManager.getInstance().setMStart(false);
    }
}
