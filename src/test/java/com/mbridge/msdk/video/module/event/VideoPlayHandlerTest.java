/*
 * Checks VideoPlayHandler, which passes player events on to a VideoListener, and JsEventSender,
 * which sends player status to a WebView page as script. The recording listener turns each event
 * into its type, plus ":payload" when the payload is an Integer. The handler test then compares
 * the whole event list. The page test decodes the last evaluated script as base64 JSON.
 */
package com.mbridge.msdk.video.module.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;
import android.webkit.WebView;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.video.module.MBridgeVideoView;
import com.mbridge.msdk.video.module.listener.VideoListener;
import com.mbridge.msdk.video.signal.bridge.JsEventSender;
import com.mbridge.msdk.videocommon.model.UnitSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Player events pass the tracking handler to the show's listener; player state goes to the template page. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayHandlerTest {
    private Application app;
    private final List<String> events = new ArrayList<>();
    private final VideoListener listener = new VideoListener() {
        @Override
        public void onEvent(int type, Object msg) {
            // Progress events carry a ProgressInfo rather than an Integer, so they are recorded by
            // type alone, for example "15".
            events.add(type + (msg instanceof Integer ? ":" + msg : ""));
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkController.getInstance().setContext(app);
    }

    @Test
    public void progressReachingTheCompleteTimeBecomesTheCompleteEventOnce() {
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-12");
        campaign.setCampaignUnitId("u-12");
        VideoPlayHandler handler = new VideoPlayHandler(campaign, new UnitSetting("coins", 1), null, "u-12", "u-12", listener, 1, true);
        // Events 130 and 7 are expected to pass through unchanged with their Integer payloads, as
        // "130:10" and "7:2".
        handler.onEvent(130, 10);

        handler.onEvent(7, 2);
        // The three progress events are expected to yield 15, 17 and 15 in all. The 17 appears
        // once, when progress first reaches 10 of 10, and not again for the repeated 10/10.
        handler.onEvent(15, new MBridgeVideoView.ProgressInfo(5, 10));
        handler.onEvent(15, new MBridgeVideoView.ProgressInfo(10, 10));
        handler.onEvent(15, new MBridgeVideoView.ProgressInfo(10, 10));

        assertEquals(java.util.Arrays.asList("130:10", "7:2", "15", "17", "15"), events);
    }

    @Test
    public void playerStatusIsFiredInTheTemplatePage() throws Exception {
        WebView page = new WebView(app);
        new JsEventSender(page).sendStatus(3);
        String script = Shadows.shadowOf(page).getLastEvaluatedJavascript();
        // The whole evaluated script is decoded, so the sender must evaluate just the base64 text.
        // The status 3 is expected under the empty key.
        JSONObject payload = new JSONObject(new String(Base64.decode(script, Base64.DEFAULT)));
        assertEquals(3, payload.getInt(""));
    }
}
