package com.iab.omid.library.ironsrc.publisher;

/** The event objects registered for a session (at most one of each). */
public class AdSessionStatePublisher {
    private Object adEvents;
    private Object mediaEvents;

    public Object getRegisteredHandler() {
        return adEvents;
    }

    public Object getRegisteredListener() {
        return mediaEvents;
    }
}
