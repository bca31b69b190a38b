package com.anythink.core.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.anythink.core.common.config.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cross-app events switch on only when the other app's content provider says so; its URI and columns
 * are hidden strings, so the query finds nothing and the manager stays off (state -1, no receiver).
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastEventManagerTest {
    @Test
    public void withoutTheProviderNothingIsTracked() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().setAppContext(app);
        Singletons.reset(BroadcastEventManager.class, "instance");
        BroadcastEventManager manager = BroadcastEventManager.getInstance();
        manager.init(app);
        assertEquals(-1, manager.getEventState());
        assertEquals(null, manager.receiver);
        assertEquals("", BroadcastEventManager.getEvents());
    }
}
