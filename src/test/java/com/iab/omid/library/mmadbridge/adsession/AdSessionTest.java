/*
 * Exercises the mmadbridge session in two configurations, plus the HTML script injector. An HTML
 * session wraps the app's own WebView, loads a URL starting with the session id into it when
 * started, and leaves impressions to the page. A native session creates its own WebView, loads the
 * service script into it, and accepts impressionOccurred only between start and finish. Each
 * session test calls Omid.activate before creating its session.
 */
package com.iab.omid.library.mmadbridge.adsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.iab.omid.library.mmadbridge.Omid;
import com.iab.omid.library.mmadbridge.ScriptInjector;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sessions as the mbridge code builds them (OmidSessionHelper, NativeAdvancedController), and the script injection of its loaders. */
@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {

    @Test
    public void htmlSessionRunsOnAdWebViewAndRefusesNativeImpression() {
        Omid.activate(RuntimeEnvironment.getApplication());
        WebView adWebView = new WebView(RuntimeEnvironment.getApplication());
        AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.DEFINED_BY_JAVASCRIPT, ImpressionType.BEGIN_TO_RENDER, Owner.JAVASCRIPT, Owner.NONE, false);
        // The context is built on the app's WebView, and the assertion below shows the session
        // keeps that same instance rather than making a new one.
        AdSession adSession = AdSession.createAdSession(config, AdSessionContext.createHtmlAdSessionContext(Partner.createPartner("", ""), adWebView, null, null));
        assertSame(adWebView, ((a_2) adSession).getWebView());

        adSession.registerAdView(adWebView);
        adSession.start();
        String id = ((a_2) adSession).getAdSessionId();
        // Starting the session loads a URL into the ad WebView whose first characters are the
        // session id; comparing a prefix of the id's length checks this without depending on what
        // follows.
        assertEquals(id, shadowOf(adWebView).getLastLoadedUrl().substring(0, id.length()));
        // the script on the page reports the impression of an HTML ad
        assertThrows(IllegalStateException.class, () -> AdEvents.createAdEvents(adSession).impressionOccurred());
        adSession.finish();
    }

    @Test
    public void nativeSessionHasItsOwnWebViewAndReportsImpressionWhileRunning() {
        Omid.activate(RuntimeEnvironment.getApplication());
        AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.NATIVE_DISPLAY, ImpressionType.LOADED, Owner.NATIVE, Owner.NATIVE, false);
        AdSession adSession = AdSession.createAdSession(config, AdSessionContext.createNativeAdSessionContext(Partner.createPartner("", ""), "service", Collections.<VerificationScriptResource>emptyList(), null, null));
        WebView own = ((a_2) adSession).getWebView();
        assertNotNull(own);
        // The native session's own WebView receives the service script string exactly as it was
        // passed in, "service" here.
        assertEquals("service", shadowOf(own).getLastLoadedUrl());

        AdEvents adEvents = AdEvents.createAdEvents(adSession);
        // Refused before start, accepted after start and refused again after finish, so the check
        // follows the session's running state rather than the existence of the AdEvents object.
        assertThrows(IllegalStateException.class, adEvents::impressionOccurred);
        adSession.start();
        adEvents.impressionOccurred();
        adSession.finish();
        assertThrows(IllegalStateException.class, adEvents::impressionOccurred);
    }

    @Test
    public void serviceScriptGoesIntoHeadOrHtmlOrFront() {
        // The expected wrapping: the script content placed inside a text/javascript script tag.
        String script = "<script type=\"text/javascript\">S</script>";
        // With a head tag present, the script goes directly after the head's opening tag; the
        // tag's attributes are kept and an upper-case HEAD is still found.
        assertEquals("<html><HEAD id=h>" + script + "<title>t</title></HEAD></html>",
                ScriptInjector.injectScriptContentIntoHtml("S", "<html><HEAD id=h><title>t</title></HEAD></html>"));
        // Without a head, the script goes directly after the opening html tag.
        assertEquals("<html>" + script + "<body>b</body></html>", ScriptInjector.injectScriptContentIntoHtml("S", "<html><body>b</body></html>"));
        // With neither a head nor an html tag, the script is put in front of the whole content.
        assertEquals(script + "<div>b</div>", ScriptInjector.injectScriptContentIntoHtml("S", "<div>b</div>"));
        // An empty script leaves the HTML unchanged, with no empty script tag added.
        assertEquals("<div>b</div>", ScriptInjector.injectScriptContentIntoHtml("", "<div>b</div>"));
    }
}
