/*
 * Opens an ad's landing page through `LandingPageLauncher` and follows the started intent into
 * `WebLandPageActivity`. The test checks that the activity's web view loaded the URL with
 * JavaScript on. It then checks that `WebAdViewClient` keeps ordinary web links in the view and
 * hands a `market:` link to the system as an `ACTION_VIEW` intent.
 */
package com.anythink.core.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.basead.ui.web.WebAdConfig;
import com.anythink.core.basead.ui.web.WebAdViewClient;
import com.anythink.core.basead.ui.web.WebLandPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An ad's landing page opens in the SDK's web view; deep links there go to their app. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {
    @Test
    public void landingPageShowsTheUrlAndHandsDeepLinksOn() {
        Application app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "app-l", "key-l");
        LandingPageLauncher.openLandingPage(app, "https://example.test/ad");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebLandPageActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the captured intent so that it receives the URL the launcher
        // put there.
        WebLandPageActivity page = Robolectric.buildActivity(WebLandPageActivity.class, started).setup().get();
        WebView view = findWebView(page);
        assertEquals("https://example.test/ad", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        WebAdViewClient client = new WebAdViewClient(new WebAdConfig("https://example.test/ad"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.test/next"));
        // A true return means the client handled the link itself by starting an activity, which
        // the next line reads back.
        assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=x"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Assumes the web view is the first child of the content root; any other layout makes the cast
     * fail.
     */
    private static WebView findWebView(WebLandPageActivity page) {
        android.view.ViewGroup content = page.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }
}
