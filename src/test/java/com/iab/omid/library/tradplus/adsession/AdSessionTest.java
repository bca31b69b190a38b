/*
 * Drives a tradplus video session through its lifecycle and checks when events are refused and
 * what script each one runs. Events and media events must be created before start, are refused
 * until start, run scripts on the session's own WebView while the session is in SessionRegistry,
 * and are refused again after finish. The second test checks which owner and creative combinations
 * a configuration accepts. The third test checks that a media view's start event reports its
 * duration in seconds.
 */
package com.iab.omid.library.tradplus.adsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.iab.omid.library.tradplus.Omid;
import com.iab.omid.library.tradplus.adsession.media.MediaEvents;
import com.iab.omid.library.tradplus.adsession.media.Position;
import com.iab.omid.library.tradplus.adsession.media.VastProperties;
import com.iab.omid.library.tradplus.internal.SessionRegistry;

import java.net.URL;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Through the session flow that AdSessionStarter/InnerActivity run: the checks refuse events in the wrong state
 * and let them through in the right one, and each event runs its script on the session's WebView.
 * (Hidden parts of a script are empty: an event is its arguments run together, less the last character.)
 */
@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {

    /**
     * Activates Omid, then builds a VIDEO session with a native impression owner and the given
     * media-events owner. The session carries one verification script and the "service" script,
     * and is not yet started.
     */
    private static AdSession session(Owner mediaEventsOwner) throws Exception {
        Omid.activate(RuntimeEnvironment.getApplication());
        AdSessionContext context = AdSessionContext.createNativeAdSessionContext(Partner.createPartner("", ""), "service",
                Collections.singletonList(VerificationScriptResource.createVerificationScriptResourceWithoutParameters(new URL("https://verify.test/v.js"))), null, null);
        return AdSession.createAdSession(AdSessionConfiguration.createAdSessionConfiguration(CreativeType.VIDEO, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, mediaEventsOwner, false), context);
    }

    private static String last(WebView webView) {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void eventsRunOnlyWhileSessionRuns() throws Exception {
        // A real activity whose content holds a container and a child view, so the container can
        // be registered as the ad view and the child as an obstruction.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View closeButton = new View(activity);
        container.addView(closeButton);
        activity.setContentView(container);

        AdSession adSession = session(Owner.NATIVE);
        a_2 state = (a_2) adSession;
        WebView webView = state.getWebView();
        String id = state.getAdSessionId();
        // An event with no arguments of its own is the session id without its last character,
        // since the id is the final argument and loses its last character.
        String idEvent = id.substring(0, id.length() - 1);
        AdEvents adEvents = AdEvents.createAdEvents(adSession);
        MediaEvents mediaEvents = MediaEvents.createMediaEvents(adSession);
        // A second AdEvents for the same session is refused, and both event objects refuse events
        // until the session starts.
        assertThrows(IllegalStateException.class, () -> AdEvents.createAdEvents(adSession));
        assertThrows(IllegalStateException.class, adEvents::impressionOccurred);
        assertThrows(IllegalStateException.class, mediaEvents::skipped);

        adSession.registerAdView(container);
        adSession.addFriendlyObstruction(closeButton, FriendlyObstructionPurpose.CLOSE_AD, null);
        adSession.start();
        // start puts the session into the shared registry and sends a script that begins with the
        // session id.
        assertTrue(SessionRegistry.getInstance().getActiveSessions().contains(state));
        assertTrue(last(webView).startsWith(id));
        // Once the session has started, MediaEvents can no longer be created, which is why it was
        // made before start above.
        assertThrows(IllegalStateException.class, () -> MediaEvents.createMediaEvents(adSession));

        // the view walk sends the geometry of the running session's windows
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, the last script sent is a JSON object.
        assertTrue(last(webView).startsWith("{"));

        // The skip offset of 5000 ms passes unchanged into the loaded event's JSON.
        adEvents.loaded(VastProperties.createVastPropertiesForSkippableMedia(5000, true, Position.STANDALONE));
        assertTrue(last(webView).contains("\"skipOffset\":5000"));
        adEvents.impressionOccurred();
        assertEquals(idEvent, last(webView));
        mediaEvents.skipped();
        // The event name comes before the trimmed id: "skipped" followed by the id less its last
        // character.
        assertEquals("skipped" + idEvent, last(webView));
        SessionRegistry.getInstance().a(0.25f);
        // The registry call reaches this running session, and its WebView gets "0.25" followed by
        // the trimmed id.
        assertEquals("0.25" + idEvent, last(webView));

        adSession.removeAllFriendlyObstructions();
        assertTrue(state.getFriendlyObstructions().isEmpty());
        adSession.finish();
        // finish takes the session out of the registry, and both kinds of event are refused again.
        assertFalse(SessionRegistry.getInstance().getActiveSessions().contains(state));
        assertThrows(IllegalStateException.class, adEvents::impressionOccurred);
        assertThrows(IllegalStateException.class, mediaEvents::skipped);
    }

    @Test
    public void configurationAndOwnershipAreChecked() throws Exception {
        // A VIDEO creative with no impression owner is refused.
        assertThrows(IllegalArgumentException.class, () -> AdSessionConfiguration.createAdSessionConfiguration(CreativeType.VIDEO, ImpressionType.LOADED, Owner.NONE, Owner.NONE, false));
        // A DEFINED_BY_JAVASCRIPT creative is refused when the impression owner is NATIVE.
        assertThrows(IllegalArgumentException.class, () -> AdSessionConfiguration.createAdSessionConfiguration(CreativeType.DEFINED_BY_JAVASCRIPT, ImpressionType.LOADED, Owner.NATIVE, Owner.NONE, false));
        // A DEFINED_BY_JAVASCRIPT impression type is refused with a NATIVE impression owner.
        assertThrows(IllegalArgumentException.class, () -> AdSessionConfiguration.createAdSessionConfiguration(CreativeType.VIDEO, ImpressionType.DEFINED_BY_JAVASCRIPT, Owner.NATIVE, Owner.NONE, false));
        // With creative type, impression type and impression owner all set to JavaScript, the
        // configuration is accepted.
        AdSessionConfiguration.createAdSessionConfiguration(CreativeType.DEFINED_BY_JAVASCRIPT, ImpressionType.DEFINED_BY_JAVASCRIPT, Owner.JAVASCRIPT, Owner.NONE, false);

        // media events need a session whose media events the native side reports
        AdSession adSession = session(Owner.NONE);
        assertThrows(IllegalStateException.class, () -> MediaEvents.createMediaEvents(adSession));
        adSession.finish();
    }

    @Test
    public void mediaViewStartReportsTheDurationInSeconds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getDuration is overridden to 30 000 ms so the start event has a known duration.
        com.tp.adx.open.TPInnerMediaView mediaView = new com.tp.adx.open.TPInnerMediaView(activity) {
            @Override
            public int getDuration() {
                return 30_000;
            }
        };
        activity.setContentView(mediaView);
        AdSession adSession = session(Owner.NATIVE);
        MediaEvents mediaEvents = MediaEvents.createMediaEvents(adSession);
        adSession.registerAdView(mediaView);
        adSession.start();
        // The media view gets the session and media events after start, and onStarted then sends
        // the start event through them.
        mediaView.setMediaEvent(adSession, mediaEvents);
        mediaView.onStarted();
        // The script is read right after onStarted, before release and finish run, so the value
        // checked is the one onStarted sent.
        String script = last(((a_2) adSession).getWebView());
        mediaView.release();
        adSession.finish();
        shadowOf(Looper.getMainLooper()).idle();
        // 30 000 ms is reported as 30 seconds, and the trailing comma shows that another key
        // follows the duration.
        assertTrue(script, script.contains("\"duration\":30,"));
    }
}
