package com.iab.omid.library.adcolony.publisher;

/** The event objects registered for a session (at most one of each). */
public class AdSessionStatePublisher {
    private Object adEvents;
    private Object mediaEvents;

    public Object c() {
        return adEvents;
    }

    public void a(Object adEvents) {
        this.adEvents = adEvents;
    }

    public Object d() {
        return mediaEvents;
    }
}
