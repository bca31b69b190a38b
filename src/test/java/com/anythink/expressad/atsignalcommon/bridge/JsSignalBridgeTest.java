/*
 * Checks what JsSignalBridge sends into a WindVaneWebView page and what a network change fires
 * there. lastAnswer reads the last script the page evaluated and takes the argument between its
 * first '(' and last ')'. That argument is unquoted through a JSON wrapper and Base64-decoded into
 * JSON. The data test shows that an update with a different token is ignored and that a clear
 * empties the answer. The network test only checks the start of the fired script.
 */
package com.anythink.expressad.atsignalcommon.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.anythink.basead.testutil.Sdk;
import com.anythink.expressad.advanced.device.NetworkStateReceiver;
import com.anythink.expressad.atsignalcommon.windvane.WindVaneWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The page's data token is kept and answered to the page; network changes are told to the page. */
@RunWith(RobolectricTestRunner.class)
public class JsSignalBridgeTest {
    private WindVaneWebView page;

    @Before
    public void setUp() {
        // A new page per test keeps evaluated scripts from leaking between tests.
        page = new WindVaneWebView(Sdk.start());
    }

    private JSONObject lastAnswer() throws Exception {
        // Running the main looper's pending work lets the posted script evaluation happen first.
        ShadowLooper.idleMainLooper();
        String script = shadowOf(page).getLastEvaluatedJavascript();
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        // The argument is a quoted JavaScript string, and wrapping it as a JSON value lets
        // JSONObject strip the quotes and escapes.
        String data = new JSONObject("{\"v\":" + quoted + "}").getString("v");
        return new JSONObject(new String(Base64.decode(data, Base64.DEFAULT)));
    }

    @Test
    public void dataIsUpdatedOnlyWithTheCurrentToken() throws Exception {
        JsSignalBridge bridge = JsSignalBridge.getInstance();
        // The bridge is a shared instance, so the test clears it before storing data.
        bridge.clearData(page, page, "");
        bridge.updateData(page, page, "", "{\"t\":1}");
        bridge.sendCurrentData(page);
        assertEquals("{\"t\":1}", lastAnswer().getJSONObject("").getString(""));

        // The token does not match, so the stored data stays at t = 1.
        bridge.updateData(page, page, "not-the-token", "{\"t\":2}");
        bridge.sendCurrentData(page);
        assertEquals("{\"t\":1}", lastAnswer().getJSONObject("").getString(""));

        // Clearing with the currently stored value as the argument leaves the answer empty.
        bridge.clearData(page, page, "{\"t\":1}");
        bridge.sendCurrentData(page);
        assertEquals("", lastAnswer().getJSONObject("").optString(""));
    }

    @Test
    public void networkChangeIsFiredIntoThePage() {
        // The intent goes straight to onReceive with no broadcast, so only the receiver's own code
        // runs.
        new NetworkStateReceiver(page).onReceive(page.getContext(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script.startsWith("window.WindVane&&window.WindVane.fireEvent("));
    }
}
