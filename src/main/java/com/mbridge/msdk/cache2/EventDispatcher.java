package com.mbridge.msdk.cache2;

/** Takes a unit's events: counts them (enqueue), stores and sends them (process). */
interface EventDispatcher {
    void enqueue(Event event);

    void process(Event event);

    /** {time of the last event, number of events}. */
    long[] getTimestamps();
}
