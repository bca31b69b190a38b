package com.anythink.core.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.anythink.core.api.ATSDK;
import com.anythink.core.common.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Start-up, id generation, foreground tracking, through the public init of the SDK. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    private Application app;

    @Before
    public void setUp() {
        Singletons.reset(SdkManager.class, "instance");
        Singletons.reset(com.anythink.core.ad.ConfigStore.class, "instance");
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void initKeepsTheIdsAndRegistersItsReceiverAndLifecycleCallbacks() {
        ATSDK.init(app, "app-1", "key-1");
        SdkManager sdk = SdkManager.getInstance();
        assertTrue(sdk.isInitialized());
        assertSame(app, sdk.getAppContext());
        assertEquals("app-1", sdk.getAppId());
        assertEquals("key-1", sdk.getAppKey());
        assertTrue(sdk.getFirstInstallTime() > 0L);
        assertEquals(1L, sdk.getInstallDays());

        boolean receiverRegistered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receiverRegistered |= wrapper.broadcastReceiver.getClass().getSimpleName().equals("AppEventReceiver");
        }
        assertTrue(receiverRegistered);

        // the foreground monitor sees the app's activities
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, sdk.getActivity());
        assertSame(activity, sdk.getActivityOrContext());
    }

    /**
     * Ids are digests of the device, the key, a salt and the time. (Their cache and the session's start time
     * are kept under the same hidden preference key, so the next session check starts a new session and drops
     * the cache: an id is stable only within one session check.)
     */
    @Test
    public void generatedIdsDependOnTheKey() {
        SdkManager sdk = SdkManager.getInstance();
        sdk.setAppContext(app);
        String first = sdk.getOrGenerateId("source-a");
        assertTrue(first.matches("[0-9a-f]{32}"));
        assertNotEquals(first, sdk.getOrGenerateId("source-b"));
        assertEquals("", sdk.getOrGenerateId(""));
    }

    /**
     * With the session timed out each check starts a new session with a new id. (A session still running
     * hands back the id kept in the preferences, whose key is a hidden string shared with the start time:
     * it reads back empty.)
     */
    @Test
    public void expiredSessionStartsANewOne() throws Exception {
        ATSDK.init(app, "app-3", "key-3");
        SdkManager sdk = SdkManager.getInstance();
        com.anythink.core.ad.ConfigStore.getInstance(app)
                .save("app-3", new org.json.JSONObject().put("", -1L));
        long before = System.currentTimeMillis();
        assertTrue(sdk.checkSessionExpire(app, "app-3", SdkManager.TYPE_INIT) >= before);
        String first = sdk.getSdkId();
        assertTrue(first.matches("[0-9a-f]{32}"));
        assertTrue(sdk.checkSessionExpire(app, "app-3", SdkManager.TYPE_INIT) >= before);
        assertNotEquals(first, sdk.getSdkId());
    }
}
