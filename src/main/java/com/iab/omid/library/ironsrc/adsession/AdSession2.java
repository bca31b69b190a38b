package com.iab.omid.library.ironsrc.adsession;

import com.iab.omid.library.ironsrc.publisher.AdSessionStatePublisher;

/** The state of an ad session that the precondition checks read. */
public class AdSession2 {
    private final Owner impressionOwner;
    private final Owner mediaEventsOwner;
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();
    private boolean started;
    private boolean finished;

    public AdSession2(Owner impressionOwner, Owner mediaEventsOwner) {
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
    }

    public void start() {
        started = true;
    }

    public void finish() {
        finished = true;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }

    /** The impression is reported by the native side. */
    public boolean isAvailable() {
        return impressionOwner == Owner.NATIVE;
    }

    /** Finished. */
    public boolean isFinished() {
        return finished;
    }

    /** The media events are reported by the native side. */
    public boolean isReady() {
        return mediaEventsOwner == Owner.NATIVE;
    }

    /** Started. */
    public boolean isStarted() {
        return started;
    }
}
