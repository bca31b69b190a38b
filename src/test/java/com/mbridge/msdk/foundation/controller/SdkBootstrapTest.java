/*
 * Runs the public init with a one-entry id map. It checks that init reaches COMPLETED, that the
 * single value becomes both the app id and the app key, and that the context is kept. It then
 * checks that the key-value directory exists and that the local store can put, read and remove a
 * string.
 */
package com.mbridge.msdk.foundation.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.foundation.TestSdk;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.storage.LocalStore;
import com.mbridge.msdk.out.MBridgeSDKFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK init fills the controller; the directory tree and the local store work after it. */
@RunWith(RobolectricTestRunner.class)
public class SdkBootstrapTest {
    @Test
    public void initFillsControllerAndStoresValues() throws Exception {
        Context context = TestSdk.setUp();
        Map<String, Object> ids = new HashMap<>();
        // According to the assertions below, this one value is read back as both the app id and
        // the app key.
        ids.put("", "app-1");
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        sdk.init(ids, context);

        assertEquals(MBridgeSDK.PLUGIN_LOAD_STATUS.COMPLETED, sdk.getStatus());
        assertEquals("app-1", SdkController.getInstance().getAppId());
        assertEquals("app-1", SdkController.getInstance().getAppKey());
        assertEquals(context, SdkController.getInstance().getContext());
        // TestSdk.setUp prepared the tree, so the KV_STORE path resolves to a real directory.
        assertTrue(new File(DirectoryManager.getPath(DirectoryType.KV_STORE)).isDirectory());

        LocalStore.getInstance().putString("unit_key", "v1");
        assertEquals("v1", LocalStore.getInstance().getString("unit_key"));
        LocalStore.getInstance().remove("unit_key");
        // A removed key reads back as an empty string, not null.
        assertEquals("", LocalStore.getInstance().getString("unit_key"));
    }
}
