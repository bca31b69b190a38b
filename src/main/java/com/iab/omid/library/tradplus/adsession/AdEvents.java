/*
 * Creates a session's event object and passes impression and loaded events to the session, with
 * each event first run through two SessionValidator checks on the session. The loaded variant with
 * VAST properties sends their JSON form; the plain variant passes null.
 */
package com.iab.omid.library.tradplus.adsession;

import com.iab.omid.library.tradplus.adsession.media.VastProperties;
import com.iab.omid.library.tradplus.utils.SessionValidator;

/** Impression and loaded events of a session whose impression the native side reports. */
public final class AdEvents {
    private final a_2 adSession;

    private AdEvents(a_2 adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        SessionValidator.checkNotNull(adSession, "AdSession is null");
        a_2 session = (a_2) adSession;
        // The event object registers with the session's publisher only after both checks have run.
        SessionValidator.checkNoPublisherStateOne(session);
        SessionValidator.checkNotFinished(session);
        AdEvents adEvents = new AdEvents(session);
        session.getAdSessionStatePublisher().a(adEvents);
        return adEvents;
    }

    public void impressionOccurred() {
        SessionValidator.checkSessionLoaded(adSession);
        SessionValidator.validateSession(adSession);
        adSession.publishImpression();
    }

    public void loaded() {
        SessionValidator.checkSessionLoaded(adSession);
        SessionValidator.validateSession(adSession);
        adSession.publishLoaded(null);
    }

    public void loaded(VastProperties vastProperties) {
        // The properties are checked before the session, so a null argument is reported first.
        SessionValidator.checkNotNull(vastProperties, "VastProperties is null");
        SessionValidator.checkSessionLoaded(adSession);
        SessionValidator.validateSession(adSession);
        adSession.publishLoaded(vastProperties.toJsonObject());
    }
}
