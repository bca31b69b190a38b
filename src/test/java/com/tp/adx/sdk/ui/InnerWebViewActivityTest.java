/*
 * Tests the landing page screen and its open event. Creating the screen from an intent carrying a
 * URL extra throws Resources.NotFoundException. The open event is then posted to a LocalHttpServer
 * set as the SDK event URL, and the test checks its JSON body for the event name, request id and
 * result.
 */
package com.tp.adx.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.content.res.Resources;

import com.tp.adx.open.InnerSdk;
import com.tp.adx.sdk.LocalHttpServer;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.event.InnerSendEventMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InnerWebViewActivityTest {
    @Test
    public void landingPageStopsAtItsHiddenLayoutAndItsOpenEventReachesTheEventServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerWebViewActivity.class).putExtra("", "https://example.org");
        assertThrows(Resources.NotFoundException.class, () -> Robolectric.buildActivity(InnerWebViewActivity.class, intent).create());

        try (LocalHttpServer server = new LocalHttpServer()) {
            // The event URL is a static field shared by every test, so the finally block clears it
            // again.
            InnerSdk.eventUrl = server.url("/event");
            InnerSendEventMessage.sendOpenAd(RuntimeEnvironment.getApplication(), "req-9", "unit-9", 1, new TPPayloadInfo());
            // next waits up to ten seconds for the post, and null then fails the assertNotNull
            // below.
            LocalHttpServer.Request request = server.next();
            assertNotNull(request);
            assertEquals("POST", request.method);
            // The body is read as UTF-8 JSON, and result carries the 1 passed to sendOpenAd.
            JSONObject event = new JSONObject(new String(request.body, "UTF-8"));
            assertEquals("open", event.getString("event"));
            assertEquals("req-9", event.getString("request_id"));
            assertEquals(1, event.getInt("result"));
        } finally {
            InnerSdk.eventUrl = "";
        }
    }
}
