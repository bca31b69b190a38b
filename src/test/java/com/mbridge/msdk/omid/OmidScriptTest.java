package com.mbridge.msdk.omid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.TestSdk;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The OMID service script is fetched from the configured URL. The answer's charset comes from a
 * hidden header name, so it is never decoded and the script stays unset (the fetch stops there).
 */
@RunWith(RobolectricTestRunner.class)
public class OmidScriptTest {
    @Test
    public void serviceScriptIsRequested() throws Exception {
        Context context = TestSdk.setUp();
        final TestSdk.Server server = new TestSdk.Server(
                Collections.singletonMap("/omid.js", "var omid;".getBytes(StandardCharsets.UTF_8)));
        try {
            MBridgeConstans.OMID_JS_SERVICE_URL = server.url("/omid.js");
            MBridgeConstans.OMID_JS_SERVICE_CONTENT = "";
            OmidSessionHelper.fetchServiceContent(context);
            assertTrue(TestSdk.await(() -> server.requests.size() == 1, 10000));
            assertTrue(server.requests.get(0).startsWith("GET /omid.js"));
            TestSdk.await(() -> false, 200);
            assertEquals("", MBridgeConstans.OMID_JS_SERVICE_CONTENT);
        } finally {
            MBridgeConstans.OMID_JS_SERVICE_URL = "";
            server.stop();
        }
    }
}
