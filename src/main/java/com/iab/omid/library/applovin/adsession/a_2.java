package com.iab.omid.library.applovin.adsession;

import com.iab.omid.library.applovin.publisher.AdSessionStatePublisher;

/** The state of an ad session that the precondition checks read. */
public class a_2 {
    private final Owner impressionOwner;
    private final Owner mediaEventsOwner;
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();
    private boolean started;
    private boolean finished;

    public a_2(Owner impressionOwner, Owner mediaEventsOwner) {
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
    }

    public void start() {
        started = true;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }

    /** Finished. */
    public boolean g() {
        return finished;
    }

    /** The impression is reported by the native side. */
    public boolean h() {
        return impressionOwner == Owner.NATIVE;
    }

    /** The media events are reported by the native side. */
    public boolean i() {
        return mediaEventsOwner == Owner.NATIVE;
    }

    /** Started. */
    public boolean j() {
        return started;
    }
}
