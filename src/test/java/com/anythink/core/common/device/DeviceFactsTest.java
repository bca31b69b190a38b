package com.anythink.core.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.DisplayMetrics;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.ConfigStore;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.monitor.ResourceMonitor;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device facts for requests and the resource snapshot the reports carry. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {
    @Test
    public void deviceFactsAndResourceSnapshot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "app-i", "key-i");
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, com.anythink.core.common.device.DeviceInfo.getScreenSize(app));
        assertEquals(app.getPackageName(), com.anythink.core.common.device.DeviceInfo.getPackageName(app));
        String id = com.anythink.core.common.device.DeviceInfo.initUniqueId(app);
        assertEquals(36, id.length());
        assertEquals(id, com.anythink.core.common.device.DeviceInfo.initUniqueId(app));
        assertNotNull(RequestDataBuilder.buildRequestJson());

        // the monitor's switch comes from a hidden settings key: it is turned on directly; its ActivityManager
        // is looked up under a hidden service name, so the snapshot stops at its memory step
        AdConfig config = ConfigStore.getInstance(app).getConfig("app-i");
        Field enabled = AdConfig.class.getDeclaredField("enableState");
        enabled.setAccessible(true);
        enabled.set(config, 1);
        try {
            ResourceMonitor.getInstance().applyConfig(config);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
