/*
 * Creates a session's impression event object and sends the impression through the session, with
 * each step first run through AdSessionValidator checks on the session's state.
 */
package com.iab.omid.library.mmadbridge.adsession;

import com.iab.omid.library.mmadbridge.utils.AdSessionValidator;

/** The impression event of a session whose impression the native side reports. */
public final class AdEvents {
    private final a_2 adSession;

    private AdEvents(a_2 adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        AdSessionValidator.checkNotNull(adSession, "AdSession is null");
        // The cast holds for sessions made by AdSession.createAdSession, which only returns a_2
        // instances.
        a_2 session = (a_2) adSession;
        AdSessionValidator.checkPublisherNotSet(session);
        AdSessionValidator.checkNotFinished(session);
        AdEvents adEvents = new AdEvents(session);
        session.getAdSessionStatePublisher().a(adEvents);
        return adEvents;
    }

    public void impressionOccurred() {
        AdSessionValidator.checkReady(adSession);
        AdSessionValidator.validateSession(adSession);
        // publishImpression sends only the first impression, so later calls do nothing.
        adSession.publishImpression();
    }
}
